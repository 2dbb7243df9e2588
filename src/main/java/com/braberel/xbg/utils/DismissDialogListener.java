package com.braberel.xbg.utils;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the given dialog when its button is clicked, if it is still showing.
 */
class DismissDialogListener implements View.OnClickListener {

	private final Dialog dialog;

	DismissDialogListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
