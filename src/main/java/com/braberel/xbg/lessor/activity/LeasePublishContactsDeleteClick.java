/*
 * Confirm button of a delete-contact dialog in the contacts list: it closes the dialog and runs
 * the adapter's ContactsDelTask with the contactId captured at construction.
 */
package com.braberel.xbg.lessor.activity;

import android.app.Dialog;
import android.view.View;

class LeasePublishContactsDeleteClick implements android.view.View.OnClickListener{
	
	final LeasePublishContactsActivity.ContactAdapter adapter;
	private final Dialog dialog;
	private final String contactId;

	LeasePublishContactsDeleteClick(LeasePublishContactsActivity.ContactAdapter adapter, Dialog dialog, String contactId) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.contactId = contactId;
	}

	@Override
	public void onClick(View v) {
		// Only a tap while the dialog is showing starts a delete, so a double tap cannot send two
		// requests.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			adapter.new ContactsDelTask().execute(contactId);
		}
	}
}
