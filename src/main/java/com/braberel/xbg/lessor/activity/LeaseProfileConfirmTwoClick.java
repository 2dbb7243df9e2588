/*
 * Second confirm button of the profile dialog: it closes the dialog, sets updateType to 3 and
 * starts UpdateProfileTask with KEY_GENDER and value "2".
 */
package com.braberel.xbg.lessor.activity;

import android.app.Dialog;
import android.view.View;

class LeaseProfileConfirmTwoClick implements android.view.View.OnClickListener{
	
	final LeaseProfileActivity activity;
	private final Dialog dialog;

	LeaseProfileConfirmTwoClick(LeaseProfileActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// After the first tap dismisses the dialog, later taps fail this guard and start no second
		// task.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			activity.updateType = 3;
			activity.new UpdateProfileTask().execute(activity.KEY_GENDER, "2");
		}
	}
}
