/*
 * Click handler that dismisses the dialog given at construction; the click does not use the
 * activity reference.
 */
package com.braberel.xbg.lessor.activity;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {

    private final Dialog dialog;
    final LeaseHouseBasicInfoActivity activity;

    CancelDialogListener(LeaseHouseBasicInfoActivity activity, Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        // The dialog is dismissed without a null check, so a non-null dialog must be passed in.
        dialog.dismiss();
    }
}
