/*
 * Click handler that acts only when the dialog exists and is showing: it then closes the dialog
 * and starts the adapter's CancelCollectTask with the stored code.
 */
package com.braberel.xbg.adapter;

import android.app.Dialog;
import android.view.View;

class MyCollectCancelListener implements
		android.view.View.OnClickListener {
	private final Dialog dialog;
	private final String code;
	final MyCollectAdapter adapter;

	MyCollectCancelListener(MyCollectAdapter adapter,Dialog dialog,
			String code) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.code = code;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			// Skipped entirely if the dialog was null or already closed.
			adapter.new CancelCollectTask().execute(code);
		}

	}

}
