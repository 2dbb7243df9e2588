/*
 * Touch listener that dismisses the given PhotoPopupWindow on any touch event it receives, and
 * reports every event as consumed.
 */
package com.braberel.xbg.widget;

import android.view.MotionEvent;
import android.view.View;

class PhotoPopupTouchListener implements View.OnTouchListener {
    final PhotoPopupWindow photoPopup;

    PhotoPopupTouchListener(PhotoPopupWindow photoPopup) {
        this.photoPopup = photoPopup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        photoPopup.dismiss();
        return true;
    }
}
