/*
 * Handles the close button of the update dialog: it records when the dialog was dismissed, then
 * either closes the welcome screen or moves on to the guide, as set by exitOnClose.
 */
package com.braberel.xbg.activity;

import android.app.Dialog;
import android.view.View;

import com.braberel.xbg.utils.PreferenceStore;

class WelcomeUpdateDismissListener implements View.OnClickListener {

	final WelcomeActivity activity;
	private final Dialog dialog;
	private final PreferenceStore preferences;
	private final boolean exitOnClose;
	WelcomeUpdateDismissListener(WelcomeActivity activity
			,Dialog dialog
			,PreferenceStore preferences
			,boolean exitOnClose){
		this.activity = activity;
		this.dialog = dialog;
		this.preferences = preferences;
		this.exitOnClose = exitOnClose;
	}
	
	@Override
	public void onClick(View v) {
		if (dialog != null && dialog.isShowing()) {
			// The dismissal time is stored under "update_service" only when the dialog was
			// actually showing.
			preferences.putLong("update_service", System.currentTimeMillis());
			dialog.dismiss();
		}
		// When exitOnClose is true, the welcome screen finishes and the guide is not shown.
		if(exitOnClose)activity.finish();
		else activity.showGuide();
	}
}
