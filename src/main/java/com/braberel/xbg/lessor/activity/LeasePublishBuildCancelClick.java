/*
 * Cancel button for a dialog on the building publish screen; a tap only closes the dialog and
 * stores nothing.
 */
package com.braberel.xbg.lessor.activity;

import android.app.Dialog;
import android.view.View;

class LeasePublishBuildCancelClick implements android.view.View.OnClickListener{
	
	final LeasePublishBuildActivity activity;
	private final Dialog dialog;

	LeasePublishBuildCancelClick(LeasePublishBuildActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// There is no null or isShowing check, so the dialog passed in must not be null.
		dialog.dismiss();
	}
}
