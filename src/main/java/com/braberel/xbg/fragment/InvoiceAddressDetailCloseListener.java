/*
 * Click handler for the address detail screen that dismisses the given dialog, but only when it
 * exists and is still showing, so repeat clicks or a null dialog do nothing.
 */
package com.braberel.xbg.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭弹出的对话框
 * 
 */
class InvoiceAddressDetailCloseListener implements View.OnClickListener {
	final InvoiceAddressDetailFragment fragment;
	
	private final Dialog dialog;

    InvoiceAddressDetailCloseListener(InvoiceAddressDetailFragment invoiceAddressDetailFragment, Dialog alertDialog) {
        this.fragment = invoiceAddressDetailFragment;
        
        dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
    	if (dialog != null && dialog.isShowing())
    		dialog.dismiss();
    }
}
