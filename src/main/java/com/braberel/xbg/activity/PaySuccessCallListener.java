/*
 * Click handler for the pay-success dialog's call button: it closes the dialog if it is still
 * showing, then places a call to the stored phone number.
 */
package com.braberel.xbg.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 呼叫客户服务
 *
 */
class PaySuccessCallListener implements View.OnClickListener {

    final PaySuccessActivity activity;
    private final Dialog dialog;
    private final String phone;

    PaySuccessCallListener(PaySuccessActivity activity, Dialog dialog, String phone) {
        this.activity = activity;
        this.dialog = dialog;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // ACTION_CALL dials at once and needs the CALL_PHONE permission; a null phone becomes the
        // text "tel:null".
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }
}
