package com.braberel.xbg.wxapi;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.braberel.xbg.service.UpdateService;
import com.braberel.xbg.utils.PreferenceStore;

/**
 * "Update now" in the settings screen's update dialog: clears the put-off time, closes the dialog
 * and starts UpdateService with the download address.
 */
class UpdateConfirmListener implements View.OnClickListener {

	final WXEntryActivity activity;
	private final PreferenceStore preferences;
	private final Dialog dialog;
	private final String downloadUrl;

	UpdateConfirmListener(WXEntryActivity activity, PreferenceStore preferences, Dialog dialog, String downloadUrl) {
		this.activity = activity;
		this.preferences = preferences;
		this.dialog = dialog;
		this.downloadUrl = downloadUrl;
	}

	@Override
	public void onClick(View v) {
		preferences.remove("update_service");
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		Intent updateIntent = new Intent(activity, UpdateService.class);
		updateIntent.putExtra("downloadUrl", downloadUrl);
		activity.startService(updateIntent);
	}
}
