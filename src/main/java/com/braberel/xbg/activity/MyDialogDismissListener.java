/*
 * Closes the given dialog on click; the null and isShowing checks make a click on a missing or
 * closed dialog do nothing.
 */
package com.braberel.xbg.activity;

import android.app.Dialog;
import android.view.View;

class MyDialogDismissListener implements View.OnClickListener {

	final MyActivity activity;
	private final Dialog dialog;
	MyDialogDismissListener(MyActivity activity,Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
