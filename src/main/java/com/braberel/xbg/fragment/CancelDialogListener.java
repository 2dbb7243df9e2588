/*
 * Click handler that closes its dialog if the dialog is still showing; a null or already closed
 * dialog makes the click a no-op.
 */
package com.braberel.xbg.fragment;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements android.view.View.OnClickListener
{
    final PaySuccessFragment fragment;
    private final Dialog dialog;

    CancelDialogListener(PaySuccessFragment paysuccessfragment, Dialog dialog1)
    {
        fragment = paysuccessfragment;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
