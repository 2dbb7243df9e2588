/*
 * Confirm handler shared by two dialog kinds. It closes a showing dialog and then starts one of
 * the adapter's tasks on the stored URL, chosen by the action code.
 */
package com.braberel.xbg.lessor.adapter;

import android.app.Dialog;
import android.view.View;

class LeaseResourceAllActionListener implements View.OnClickListener {

	final LeaseResourceAllAdapter adapter;
	
	private final Dialog dialog;
	private final int action;
	private final String resourceUrl;
	
	LeaseResourceAllActionListener(LeaseResourceAllAdapter adapter, Dialog dialog, int action, String resourceUrl) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.action = action;
		this.resourceUrl = resourceUrl;
	}
	
	@Override
	public void onClick(View v) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			// Action 1 starts a delete task and action 2 a down task; any other code only closes
			// the dialog.
			if (action == 1) {
				adapter.new ResourceDeleteTask().execute(resourceUrl);
			} else if (action == 2) {
				adapter.new ResourceDownTask().execute(resourceUrl);
			}
		}
	}

}
