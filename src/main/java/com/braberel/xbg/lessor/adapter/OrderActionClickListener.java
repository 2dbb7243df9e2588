/*
 * Handles the confirm button of an order action dialog. It dismisses the dialog, then starts
 * LeaseOrderAllAdapter's cancel task when the type is 1 or its delete task when it is 2, passing
 * the order id; any other type only dismisses.
 */
package com.braberel.xbg.lessor.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class OrderActionClickListener implements OnClickListener {
	private final Dialog dialog;
	private final int actionType;
	private final String orderId;
	final LeaseOrderAllAdapter adapter;

	OrderActionClickListener(LeaseOrderAllAdapter adapter, Dialog dialog, int actionType,String orderId) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.actionType = actionType;
		this.orderId = orderId;
	}

	@Override
	public void onClick(View v) {
		// After dismissal isShowing is false, so a second tap does nothing and the task starts at
		// most once per dialog.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			// 1: cancel the order, 2: delete the order
			if (actionType == 1) {
				adapter.new OrderCancelTask().execute(new String[]{orderId});
			} else if (actionType == 2) {
				adapter.new OrderDeleteTask().execute(new String[]{orderId});
			}
		}
	}
}
