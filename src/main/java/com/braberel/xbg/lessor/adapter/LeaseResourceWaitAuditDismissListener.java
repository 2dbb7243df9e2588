/*
 * Click handler for a dialog button that only closes the dialog; it does nothing when that dialog
 * is null or already hidden.
 */
package com.braberel.xbg.lessor.adapter;

import android.app.Dialog;
import android.view.View;

class LeaseResourceWaitAuditDismissListener implements View.OnClickListener {

	final LeaseResourceWaitAuditAdapter adapter;
	
	private final Dialog dialog;
	
	LeaseResourceWaitAuditDismissListener(LeaseResourceWaitAuditAdapter adapter, Dialog dialog) {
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
