package com.braberel.xbg.wxapi;

import android.app.Dialog;
import android.view.View;

import com.braberel.xbg.utils.PreferenceStore;

/**
 * "Update later" in the settings screen's update dialog: records when the update was put off and
 * closes the dialog.
 */
class UpdateCancelListener implements View.OnClickListener {

	final WXEntryActivity activity;
	private final Dialog dialog;
	private final PreferenceStore preferences;

	UpdateCancelListener(WXEntryActivity activity, Dialog dialog, PreferenceStore preferences) {
		this.activity = activity;
		this.dialog = dialog;
		this.preferences = preferences;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null && dialog.isShowing()) {
			preferences.putLong("update_service", System.currentTimeMillis());
			dialog.dismiss();
		}
	}
}
