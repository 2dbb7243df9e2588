/*
 * Confirm-button handler on the invoice title detail screen: a click dismisses the dialog and runs
 * the detail fragment's inner title delete task with the stored id.
 */
package com.braberel.xbg.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * 删除发票设置
 * 
 */
class InvoiceTitleDetailDeleteListener implements View.OnClickListener {
	final InvoiceTitleDetailFragment fragment;
	
	private final Dialog dialog;

	private final String invoiceId;

    InvoiceTitleDetailDeleteListener(InvoiceTitleDetailFragment invoiceTitleDetailFragment, Dialog alertDialog, String invoiceId) {
    	this.fragment = invoiceTitleDetailFragment;
        dialog = alertDialog;
        this.invoiceId = invoiceId;
    }

    @Override
    public void onClick(View v) {
    	// The showing check plus dismissal before the task means a click after the dialog closed
    	// starts no second delete.
    	if (dialog != null && dialog.isShowing()) {
    		dialog.dismiss();
    		//执行删除发票
    		fragment.new InvoiceDelTitleTask().execute(invoiceId);
    	}
    }
}
