/*
 * Touch listener that dismisses an ItemPickerPopup on any touch it receives and returns true to
 * consume the event.
 */
package com.braberel.xbg.utils;

import android.view.MotionEvent;
import android.view.View;

class PickerDismissListener implements View.OnTouchListener {
    final ItemPickerPopup picker;

    PickerDismissListener(ItemPickerPopup picker) {
        this.picker = picker;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        picker.dismiss();
        return true;
    }
}
