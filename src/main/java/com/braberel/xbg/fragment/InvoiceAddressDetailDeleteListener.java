/*
 * Confirm-button handler on the address detail screen: a click dismisses the dialog and runs the
 * detail fragment's inner delete task with the stored id.
 */
package com.braberel.xbg.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * 删除收件地址
 * 
 */
class InvoiceAddressDetailDeleteListener implements View.OnClickListener {
	final InvoiceAddressDetailFragment fragment;
	
	private final Dialog dialog;

	private final String invoiceId;

    InvoiceAddressDetailDeleteListener(InvoiceAddressDetailFragment invoiceAddressDetailFragment, Dialog alertDialog, String invoiceId) {
    	this.fragment = invoiceAddressDetailFragment;
    	
        dialog = alertDialog;
        this.invoiceId = invoiceId;
    }

    @Override
    public void onClick(View v) {
    	// Guarded by the showing check and dismissed before the task starts, so a later click on
    	// the closed dialog launches nothing.
    	if (dialog != null && dialog.isShowing()) {
    		dialog.dismiss();
    		//执行删除发票
    		fragment.new InvoiceDelTask().execute(invoiceId);
    	}
    }
}
