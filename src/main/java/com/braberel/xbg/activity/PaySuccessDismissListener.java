/*
 * Click handler that closes the given dialog; because of the null and isShowing check, a missing
 * dialog or a repeat click after dismissal does nothing.
 */
package com.braberel.xbg.activity;

import android.app.Dialog;
import android.view.View;

/**
 *
 * 对话框关闭事件
 *
 */
class PaySuccessDismissListener implements View.OnClickListener {

    final PaySuccessActivity activity;
    private final Dialog dialog;

    PaySuccessDismissListener(PaySuccessActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
