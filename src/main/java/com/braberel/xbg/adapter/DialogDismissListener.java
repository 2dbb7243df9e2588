/*
 * Dismisses the given dialog on click, but only when it is non-null and still showing, so later
 * taps do nothing.
 */
package com.braberel.xbg.adapter;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements android.view.View.OnClickListener {

	final OrderUnpayAdapter adapter;

	private final Dialog dialog;

	DialogDismissListener(OrderUnpayAdapter adapter, Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
