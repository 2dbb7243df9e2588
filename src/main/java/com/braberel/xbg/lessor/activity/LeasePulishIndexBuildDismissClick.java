/*
 * Cancel button of a dialog in the building list; it closes the dialog if it is present and
 * showing, and deletes nothing.
 */
package com.braberel.xbg.lessor.activity;

import android.app.Dialog;
import android.view.View;

class LeasePulishIndexBuildDismissClick implements android.view.View.OnClickListener{
	
	final LeasePulishIndexActivity.BuildAdapter adapter;
	private final Dialog dialog;

	LeasePulishIndexBuildDismissClick(LeasePulishIndexActivity.BuildAdapter adapter, Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// A repeated tap after dismissal does nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
