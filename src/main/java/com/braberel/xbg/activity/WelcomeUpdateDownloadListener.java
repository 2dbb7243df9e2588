/*
 * Starts an app update download: it clears the stored "update_service" time, closes the dialog,
 * and starts UpdateService with the URL in the "downloadUrl" extra.
 */
package com.braberel.xbg.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.braberel.xbg.service.UpdateService;
import com.braberel.xbg.utils.PreferenceStore;

public class WelcomeUpdateDownloadListener implements View.OnClickListener {
	final Activity activity;
	private final PreferenceStore preferences;
	private final Dialog dialog;
	private final String downloadUrl;
	
	public WelcomeUpdateDownloadListener(Activity activity
			,PreferenceStore preferences
			,Dialog dialog
			,String downloadUrl){
		this.activity = activity;
		this.preferences = preferences;
		this.dialog = dialog;
		this.downloadUrl = downloadUrl;
	}
	
	@Override
	public void onClick(View v) {
		// The key is removed on every click, even when the dialog is not showing, unlike the close
		// path, which writes it only when showing.
		preferences.remove("update_service");
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The service receives the URL; this listener returns as soon as the start request is
		// sent.
		Intent updateIntent = new Intent(activity, UpdateService.class);
		updateIntent.putExtra("downloadUrl", downloadUrl);
		activity.startService(updateIntent);
	}
}
