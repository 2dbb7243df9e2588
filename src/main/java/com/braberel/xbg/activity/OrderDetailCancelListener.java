/*
 * Confirms an order cancel: a click closes the dialog and starts a new cancel task for the given
 * order number.
 */
package com.braberel.xbg.activity;

import android.app.Dialog;
import android.view.View;

class OrderDetailCancelListener implements View.OnClickListener{
	
	final OrderDetailActivity activity;
	OrderDetailCancelListener(OrderDetailActivity activity,Dialog dialog,String orderNo){
		this.activity = activity;
		this.dialog = dialog;
		this.orderNo = orderNo;
	}
	
	private final Dialog dialog;
	private final String orderNo;
	
	@Override
	public void onClick(View v) {
		// The cancel task runs only when the dialog was showing, so a click on a closed dialog
		// sends no cancel request.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			activity.new OrderCancelTask().execute(orderNo);
		}
	}
}
