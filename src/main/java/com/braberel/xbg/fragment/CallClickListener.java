/*
 * Places a phone call when its view is clicked, after first dismissing the given dialog if it is
 * still on screen. The call is launched through the owning fragment with a "tel:" URI built from
 * the stored number.
 */
package com.braberel.xbg.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallClickListener implements View.OnClickListener{
	final PaySuccessFragment fragment;
	private final Dialog dialog;
	private final String phoneNumber;

	CallClickListener(PaySuccessFragment paramPaySuccessFragment, Dialog dialog,
			String phone){
		this.fragment = paramPaySuccessFragment;
		this.dialog = dialog;
		this.phoneNumber = phone;
	}

	public void onClick(View paramView){
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
		// ACTION_CALL dials straight away instead of opening the dialer, so the app needs the
		// CALL_PHONE permission; the number is appended unchanged after the "tel:" scheme.
		Intent localIntent = new Intent("android.intent.action.CALL",
				Uri.parse("tel:" + this.phoneNumber));
		this.fragment.startActivity(localIntent);
	}
}
