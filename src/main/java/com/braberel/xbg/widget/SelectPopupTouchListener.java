/*
 * Touch listener for SelectPopupWindow's list layout. It dismisses the popup when a touch is
 * released at a y above the top offset of the pop_layout view.
 */
package com.braberel.xbg.widget;

import android.view.MotionEvent;
import android.view.View;

import com.braberel.xbg.R;

class SelectPopupTouchListener implements View.OnTouchListener {
    final SelectPopupWindow popup;

    SelectPopupTouchListener(SelectPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height = popup.layout.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {
                popup.dismiss();
            }
        }
        // Returns true for every event, so the layout consumes all the touches it receives.
        return true;
    }
}
