/*
 * Closes a LeaseOrderConfirmAdapter dialog when its button is tapped. A null or already closed
 * dialog is left alone, so repeated taps are harmless; the adapter field is not read here.
 */
package com.braberel.xbg.lessor.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class OrderConfirmDismissListener implements OnClickListener {
    private final Dialog dialog;
	final LeaseOrderConfirmAdapter adapter;

    OrderConfirmDismissListener(LeaseOrderConfirmAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
    	this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if(dialog != null && dialog.isShowing()){
        	 dialog.dismiss();
        }
    }

}
