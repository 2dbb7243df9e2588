/*
 * Click handler that closes the given dialog if it exists and is showing; the stored adapter is
 * not used.
 */
package com.braberel.xbg.adapter;

import android.app.Dialog;
import android.view.View;

class OrderDismissListener implements View.OnClickListener {

	private final Dialog dialog;
	final OrderAdapter adapter;
	
	OrderDismissListener(OrderAdapter adapter,Dialog dialog){
		this.adapter = adapter;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
