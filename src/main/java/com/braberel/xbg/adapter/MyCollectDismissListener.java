/*
 * Click handler that closes the given dialog when it exists and is showing; the adapter reference
 * is stored but not used here.
 */
package com.braberel.xbg.adapter;

import android.app.Dialog;
import android.view.View;

class MyCollectDismissListener implements
		android.view.View.OnClickListener {

	final MyCollectAdapter adapter;
	private final Dialog dialog;

	MyCollectDismissListener(MyCollectAdapter adapter,Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

  
	@Override
	public void onClick(View v) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
