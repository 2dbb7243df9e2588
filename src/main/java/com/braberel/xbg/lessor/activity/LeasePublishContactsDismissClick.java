/*
 * Cancel button of a dialog in the contacts list; it closes the dialog if it is present and
 * showing, and starts no task.
 */
package com.braberel.xbg.lessor.activity;

import android.app.Dialog;
import android.view.View;

class LeasePublishContactsDismissClick implements android.view.View.OnClickListener{
	
	final LeasePublishContactsActivity.ContactAdapter adapter;
	private final Dialog dialog;

	LeasePublishContactsDismissClick(LeasePublishContactsActivity.ContactAdapter adapter, Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The null check lets the listener run without failing when it was built with no dialog.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
