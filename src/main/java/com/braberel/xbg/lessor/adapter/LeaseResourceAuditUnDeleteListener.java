/*
 * Confirm handler that closes a showing dialog and then starts a new ResourceDeleteTask, bound to
 * the adapter, with the resource id. A null or hidden dialog makes the click a no-op.
 */
package com.braberel.xbg.lessor.adapter;

import android.app.Dialog;
import android.view.View;

class LeaseResourceAuditUnDeleteListener implements View.OnClickListener {

	final LeaseResourceAuditUnAdapter adapter;
	
	private final Dialog dialog;
	private final String resourceId;
	
	LeaseResourceAuditUnDeleteListener(LeaseResourceAuditUnAdapter adapter, Dialog dialog, String resourceId) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.resourceId = resourceId;
	}
	
	@Override
	public void onClick(View v) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			adapter.new ResourceDeleteTask().execute(resourceId);
		}
	}

}
