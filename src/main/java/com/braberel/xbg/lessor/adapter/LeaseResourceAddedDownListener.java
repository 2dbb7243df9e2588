/*
 * Confirm handler that closes a showing dialog and then starts a new ResourceDownTask, bound to
 * the adapter, with the stored URL. A null or hidden dialog makes the click do nothing, so no task
 * starts.
 */
package com.braberel.xbg.lessor.adapter;

import android.app.Dialog;
import android.view.View;

class LeaseResourceAddedDownListener implements View.OnClickListener {

	final LeaseResourceAddedAdapter adapter;
	
	private final Dialog dialog;
	private final String resourceUrl;
	
	LeaseResourceAddedDownListener(LeaseResourceAddedAdapter adapter, Dialog dialog, String resourceUrl) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.resourceUrl = resourceUrl;
	}
	
	@Override
	public void onClick(View v) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			adapter.new ResourceDownTask().execute(resourceUrl);
		}
	}

}
