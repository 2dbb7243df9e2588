/*
 * Click handler on the order detail screen that dismisses the dialog it was given; the activity
 * field is not used here.
 */
package com.braberel.xbg.lessor.activity;

import android.app.Dialog;
import android.view.View;

class DetailCancelListener implements View.OnClickListener {

    private final Dialog dialog;
    final LeaseOrderDetailActivity activity;

    DetailCancelListener(LeaseOrderDetailActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // There is no null check, so the constructor must receive a real dialog.
        dialog.dismiss();
    }
}
