/*
 * Closes the dialog if it is showing, then calls the given number with ACTION_CALL, which dials at
 * once.
 */
package com.braberel.xbg.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OrderDetailCallListener implements View.OnClickListener {
	final OrderDetailActivity activity;
	OrderDetailCallListener(OrderDetailActivity activity
			,Dialog dialog,String phoneNumber){
		this.activity = activity;
		this.dialog = dialog;
		this.phoneNumber = phoneNumber;
	}
	
	/**
	 * These fields are declared after the constructor but are still set there; Java requires every
	 * final field to be assigned in each constructor.
	 */
	private final Dialog dialog;
	private final String phoneNumber;
	@Override
	public void onClick(View v) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		Intent callIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phoneNumber));
		activity.startActivity(callIntent);
	}
}
