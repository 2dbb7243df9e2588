/*
 * Touch listener that dismisses an IndexedChoicePopup on any touch it receives and consumes the
 * event by returning true.
 */
package com.braberel.xbg.utils;

import android.view.MotionEvent;
import android.view.View;

class PopupDismissListener implements View.OnTouchListener {
    final IndexedChoicePopup popup;

    PopupDismissListener(IndexedChoicePopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        popup.dismiss();
        return true;
    }
}
