/*
 * Closes the order-detail dialog on click; a null dialog or one that is already closed is left
 * alone.
 */
package com.braberel.xbg.activity;

import android.app.Dialog;
import android.view.View;

class OrderDetailDismissListener implements View.OnClickListener{

	final OrderDetailActivity activity;
	OrderDetailDismissListener(OrderDetailActivity activity,Dialog dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	private final Dialog dialog;
	
	@Override
	public void onClick(View v) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
