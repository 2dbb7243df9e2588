/*
 * Click handler that only closes the given dialog, if it exists and is showing; the stored adapter
 * is never read here.
 */
package com.braberel.xbg.adapter;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener2 implements android.view.View.OnClickListener{

	
	private final Dialog dialog;
	final IndexAdapter adapter;
	
	DismissDialogListener2(IndexAdapter adapter, Dialog dialog){
		this.adapter = adapter;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
