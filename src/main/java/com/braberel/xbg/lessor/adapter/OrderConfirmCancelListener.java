/*
 * Handles the confirm button of LeaseOrderConfirmAdapter's cancel dialog. If the dialog is still
 * showing, it dismisses it and starts OrderCancelTask with the order id as a one-element String
 * array, so repeated taps start only one task.
 */
package com.braberel.xbg.lessor.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class OrderConfirmCancelListener implements OnClickListener {
	private final Dialog dialog;
	private final String orderId;
	final LeaseOrderConfirmAdapter adapter;

	OrderConfirmCancelListener(LeaseOrderConfirmAdapter adapter, Dialog dialog, String orderId) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.orderId = orderId;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			adapter.new OrderCancelTask().execute(new String[]{orderId});
		} 
	}
}
