/*
 * Confirm button of a delete-building dialog in the building list: it closes the dialog and runs
 * the adapter's BuildDelTask for the captured buildId.
 */
package com.braberel.xbg.lessor.activity;

import android.app.Dialog;
import android.view.View;

class LeasePulishIndexBuildDeleteClick implements android.view.View.OnClickListener {

	final LeasePulishIndexActivity.BuildAdapter adapter;
	private final Dialog dialog;
	private final String buildId;

	LeasePulishIndexBuildDeleteClick(LeasePulishIndexActivity.BuildAdapter adapter, Dialog dialog, String buildId) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.buildId = buildId;
	}

	@Override
	public void onClick(View v) {
		// Only the first tap while the dialog is showing starts a delete; later taps are ignored.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			adapter.new BuildDelTask().execute(buildId);
		}
	}
}
