/*
 * Confirm button of a profile dialog: it closes the dialog, sets the activity's updateType to 2
 * and starts an async UpdateProfileTask that sends KEY_GENDER with value "1".
 */
package com.braberel.xbg.lessor.activity;

import android.app.Dialog;
import android.view.View;

class LeaseProfileConfirmClick implements android.view.View.OnClickListener{
	
	final LeaseProfileActivity activity;
	private final Dialog dialog;

	LeaseProfileConfirmClick(LeaseProfileActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Once the dialog is dismissed, isShowing is false, so further taps do nothing and only
		// one task starts per showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			activity.updateType = 2;
			activity.new UpdateProfileTask().execute(activity.KEY_GENDER, "1");
		}
	}
}
