/*
 * Confirms deleting a remark from a LeaseRemarkFinishAdapter dialog. The row position arrives as a
 * string, is parsed and written to the adapter's selectedPosition, and the dialog is dismissed.
 * The row's "id" value is then passed to DelteRemarkTask.
 */
package com.braberel.xbg.lessor.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import java.util.HashMap;

class RemarkDeleteListener implements OnClickListener {
    private final Dialog dialog;
    private final String position;
	final LeaseRemarkFinishAdapter adapter;

    RemarkDeleteListener(LeaseRemarkFinishAdapter adapter, Dialog dialog, String position) {
        this.adapter = adapter;
    	this.dialog = dialog;
    	this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(dialog != null && dialog.isShowing()){
        	// Integer.valueOf throws NumberFormatException for non-numeric text, and items.get
        	// throws for an index outside the list.
        	int tempPosition = Integer.valueOf(position);
        	adapter.selectedPosition = tempPosition;
        	dialog.dismiss();
        	HashMap<String,String> map = adapter.items.get(adapter.selectedPosition);
        	adapter.new DelteRemarkTask().execute(new String[]{map.get("id")});
        }
    }

}
