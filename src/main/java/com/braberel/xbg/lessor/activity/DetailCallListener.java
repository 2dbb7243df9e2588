/*
 * Click handler on the order detail screen that closes an optional dialog and then starts a phone
 * call to the stored number through the activity.
 */
package com.braberel.xbg.lessor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DetailCallListener implements View.OnClickListener {

    private final Dialog dialog;
    private final String phoneNumber;
    final LeaseOrderDetailActivity activity;

    DetailCallListener(LeaseOrderDetailActivity activity, Dialog dialog, String s)
    {
        this.activity = activity;
        this.dialog = dialog;
        phoneNumber = s;
    }

    @Override
    public void onClick(View view)
    {
        // The null check lets the listener work without a dialog.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // The number is placed after a tel: scheme, and ACTION_CALL dials at once instead of only
        // opening the dialer.
        Intent intent = new Intent("android.intent.action.CALL", Uri.parse((new StringBuilder("tel:")).append(phoneNumber).toString()));
        activity.startActivity(intent);
    }
}
