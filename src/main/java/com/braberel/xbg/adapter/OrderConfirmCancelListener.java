/*
 * Handles a dialog button click by closing the dialog and starting the confirm adapter's cancel
 * task for one order.
 */
package com.braberel.xbg.adapter;

import android.app.Dialog;
import android.view.View;

class OrderConfirmCancelListener implements View.OnClickListener {
	final OrderConfirmAdapter adapter;
	private final Dialog dialog;
	private final String orderId;
	
	OrderConfirmCancelListener(OrderConfirmAdapter adapter, Dialog dialog, String orderId) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.orderId = orderId;
	}

	@Override
	public void onClick(View v) {
		// The isShowing check means a repeated tap after dismissal starts no second cancel task.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			adapter.new OrderCancelTask().execute(orderId);
		}
	}
}
