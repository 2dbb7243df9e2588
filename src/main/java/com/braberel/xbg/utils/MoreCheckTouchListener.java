/*
 * Closes the MoreCheckPopup on any touch event it receives and reports the event as consumed, so
 * the confirm callback is not called.
 */
package com.braberel.xbg.utils;

import android.view.MotionEvent;
import android.view.View;

class MoreCheckTouchListener implements View.OnTouchListener {
	final MoreCheckPopup popup;

	MoreCheckTouchListener(MoreCheckPopup popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		popup.dismiss();
		return true;
	}
}
