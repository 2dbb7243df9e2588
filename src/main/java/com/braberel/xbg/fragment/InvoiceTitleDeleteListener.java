/*
 * Confirm-button handler for deleting an invoice title: a click dismisses the dialog and starts
 * the fragment's inner title delete task with the stored id.
 */
package com.braberel.xbg.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * 删除发票设置
 * 
 */
class InvoiceTitleDeleteListener implements View.OnClickListener {
	final InvoiceTitleFragment fragment;
	
	private final Dialog dialog;

	private final String invoiceId;

    InvoiceTitleDeleteListener(InvoiceTitleFragment invoiceFragment, Dialog alertDialog, String invoiceId) {
    	this.fragment = invoiceFragment;
        dialog = alertDialog;
        this.invoiceId = invoiceId;
    }

    @Override
    public void onClick(View v) {
    	// Starting only while the dialog is showing, after dismissing it, keeps one confirmation
    	// from launching two deletes.
    	if (dialog != null && dialog.isShowing()) {
    		dialog.dismiss();
    		//执行删除发票
    		fragment.new InvoiceDelTitleTask().execute(invoiceId);
    	}
    }
}
