/*
 * Click handler for the invoice title detail screen that dismisses the given dialog, but only when
 * it exists and is still showing, so repeat clicks do nothing.
 */
package com.braberel.xbg.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭弹出的对话框
 * 
 */
class InvoiceTitleDetailCloseListener implements View.OnClickListener {
	final InvoiceTitleDetailFragment fragment;
	
	private final Dialog dialog;

    InvoiceTitleDetailCloseListener(InvoiceTitleDetailFragment invoiceTitleDetailFragment, Dialog alertDialog) {
    	this.fragment = invoiceTitleDetailFragment;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
    	if (dialog != null && dialog.isShowing())
        	dialog.dismiss();
    }
}
