/*
 * Handles a dialog button click by closing the dialog and then starting either a cancel task or a
 * delete task on the adapter for one order, chosen by the action code.
 */
package com.braberel.xbg.adapter;

import android.app.Dialog;
import android.view.View;

class OrderActionListener2 implements View.OnClickListener {
	final OrderAdapter adapter;
	private final Dialog dialog;
	private final int action;
	private final String orderId;
	
	OrderActionListener2(OrderAdapter adapter, Dialog dialog, int action, String orderId) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.action = action;
		this.orderId = orderId;
	}

	@Override
	public void onClick(View v) {
		// Acts only while the dialog is still showing, so a repeated tap starts no second task.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			// 1 cancels the order, 2 deletes it
			if(action == 1){
				adapter.new OrderCancelTask().execute(orderId);
			}else if(action == 2){
				adapter.new OrderDeleteTask().execute(orderId);
			}
		}
	}
}
