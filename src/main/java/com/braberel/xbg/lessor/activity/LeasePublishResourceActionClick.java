/*
 * Confirm button of a resource dialog on the publish-resource screen: after closing the dialog, it
 * runs either a delete task or a take-down task on resourceId, chosen by action.
 */
package com.braberel.xbg.lessor.activity;

import android.app.Dialog;
import android.view.View;

class LeasePublishResourceActionClick implements android.view.View.OnClickListener{
	
	final LeasePublishResourceActivity activity;
	private final Dialog dialog;
	private final String resourceId;
	/**
	 * 1 starts ResourceDeleteTask, 2 starts ResourceDownTask, and any other value only closes the
	 * dialog.
	 */
	private final int action;

	LeasePublishResourceActionClick(LeasePublishResourceActivity activity, Dialog dialog, int action, String resourceId) {
		this.activity = activity;
		this.dialog = dialog;
		this.action = action;
		this.resourceId = resourceId;
	}

	@Override
	public void onClick(View v) {
		// The guard stops a repeated tap from starting the task twice.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			if (action == 1) {
				activity.new ResourceDeleteTask().execute(resourceId);
			} else if (action == 2) {
				activity.new ResourceDownTask().execute(resourceId);
			}
		}
	}
}
