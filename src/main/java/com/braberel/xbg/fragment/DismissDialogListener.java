/*
 * Closes its dialog on click when the dialog exists and is showing, and otherwise does nothing; it
 * is built with the order-wait fragment.
 */
package com.braberel.xbg.fragment;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements android.view.View.OnClickListener
{
    final OrderWaitFragment fragment;
    private final Dialog dialog;

    DismissDialogListener(OrderWaitFragment orderwaitfragment, Dialog dialog1)
    {
        fragment = orderwaitfragment;
        dialog = dialog1;
    }

    public void onClick(View view)
    {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
