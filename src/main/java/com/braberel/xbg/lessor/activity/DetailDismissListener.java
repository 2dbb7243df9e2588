/*
 * Click handler on the order detail screen that closes its dialog, but only if one was given and
 * it is currently showing.
 */
package com.braberel.xbg.lessor.activity;

import android.app.Dialog;
import android.view.View;

class DetailDismissListener implements View.OnClickListener {

    private final Dialog dialog;
    final LeaseOrderDetailActivity activity;

    DetailDismissListener(LeaseOrderDetailActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // A null or already hidden dialog is skipped without error.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
