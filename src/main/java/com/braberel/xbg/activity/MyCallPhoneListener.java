/*
 * Closes the confirm dialog if it is showing, then starts a phone call to the given number through
 * a tel: URI.
 */
package com.braberel.xbg.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class MyCallPhoneListener implements View.OnClickListener {

	final MyActivity activity;
	private final Dialog dialog;
	private final String phoneNumber;
	MyCallPhoneListener(MyActivity activity,Dialog dialog,String phoneNumber){
		this.activity = activity;
		this.dialog = dialog;
		this.phoneNumber = phoneNumber;
	}
	
	@Override
	public void onClick(View v) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// ACTION_CALL dials at once instead of opening the dialer, and it needs the call-phone
		// permission.
		Intent callIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phoneNumber));
		activity.startActivity(callIntent);
	}

}
