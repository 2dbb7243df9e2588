/*
 * Click listener that dismisses the PhotoPopupWindow it was built with; PhotoPopupWindow attaches
 * it to its cancel button.
 */
package com.braberel.xbg.widget;

import android.view.View;

class PhotoCancelListener implements View.OnClickListener {
    final PhotoPopupWindow photoPopup;

    PhotoCancelListener(PhotoPopupWindow photoPopup) {
        this.photoPopup = photoPopup;
    }

    @Override
    public void onClick(View v) {
        photoPopup.dismiss();
    }
}
