/*
 * Confirm-button handler that dismisses the dialog and then runs the adapter's cancel or delete
 * task for the order id.
 */
package com.braberel.xbg.adapter;

import android.app.Dialog;
import android.view.View;

class OrderActionListener implements android.view.View.OnClickListener {

	final OrderUnpayAdapter adapter;

	private final Dialog dialog;
	// 1 cancels the order, 2 deletes it
	private final int action;

	private final String orderId;

	OrderActionListener(OrderUnpayAdapter adapter, Dialog dialog, int action, String orderId) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.action = action;
		this.orderId = orderId;
	}

	@Override
	public void onClick(View view) {
		// Work runs only while the dialog is showing, so a second tap cannot start the task twice;
		// other action values just dismiss.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();

			if (action == 1) {
				adapter.new OrderCancelTask().execute(new String[] { orderId });
			} else if (action == 2) {
				adapter.new OrderDeleteTask().execute(new String[] { orderId });
			}
		}
	}
}
