/*
 * Cancel button of a resource dialog on the publish-resource screen; it closes the dialog only
 * when it exists and is showing.
 */
package com.braberel.xbg.lessor.activity;

import android.app.Dialog;
import android.view.View;

class LeasePublishResourceDismissClick implements android.view.View.OnClickListener{
	
	final LeasePublishResourceActivity activity;
	private final Dialog dialog;

	LeasePublishResourceDismissClick(LeasePublishResourceActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Taps after dismissal fail this check and do nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
