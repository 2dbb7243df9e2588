/*
 * Click handler that dismisses the given dialog, first checking that it exists and is still
 * showing, so repeat clicks or a null dialog do nothing.
 */
package com.braberel.xbg.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭弹出的对话框
 * 
 */
class InvoiceTitleCloseListener implements View.OnClickListener {
	final InvoiceTitleFragment fragment;
	
	private final Dialog dialog;

    InvoiceTitleCloseListener(InvoiceTitleFragment invoiceFragment, Dialog alertDialog) {
        this.fragment = invoiceFragment;
        
        dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
    	if (dialog != null && dialog.isShowing())
    		dialog.dismiss();
    }
}
