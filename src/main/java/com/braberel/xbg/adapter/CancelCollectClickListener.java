/*
 * Click handler for a dialog button. It closes the dialog if the dialog exists and is showing,
 * then starts the adapter's CancelCollectTask with the stored code, even when the dialog was null
 * or already closed.
 */
package com.braberel.xbg.adapter;

import android.app.Dialog;
import android.view.View;

class CancelCollectClickListener implements
		android.view.View.OnClickListener {

	private final Dialog dialog;
	private final String code;
	final IndexAdapter adapter;

	CancelCollectClickListener(IndexAdapter adapter, Dialog dialog,
			String code) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.code = code;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		adapter.new CancelCollectTask().execute(code);
	}

}
