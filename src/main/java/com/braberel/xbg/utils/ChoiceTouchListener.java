/*
 * Closes the ChoicePopup on any touch it receives and consumes the event, leaving selectedValue
 * and the callback untouched.
 */
package com.braberel.xbg.utils;

import android.view.MotionEvent;
import android.view.View;

class ChoiceTouchListener implements View.OnTouchListener {
	final ChoicePopup popup;

	ChoiceTouchListener(ChoicePopup popup) {
		this.popup = popup;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		popup.dismiss();
		return true;
	}
}
