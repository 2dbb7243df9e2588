/*
 * Click handler for a call dialog: it closes the dialog if it is still showing, then asks the
 * system, through the owning fragment, to place a call to the stored number.
 */
package com.braberel.xbg.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class CallPhoneListener implements android.view.View.OnClickListener
{
    final OrderWaitFragment fragment;
    private final Dialog dialog;
    private final String phoneNumber;

    CallPhoneListener(OrderWaitFragment orderwaitfragment, Dialog dialog1, String s)
    {
        fragment = orderwaitfragment;
        dialog = dialog1;
        phoneNumber = s;
    }

    public void onClick(View view)
    {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // ACTION_CALL dials at once and needs the call-phone permission; the URI is "tel:"
        // followed by the raw number.
        Intent intent = new Intent("android.intent.action.CALL", Uri.parse((new StringBuilder("tel:")).append(phoneNumber).toString()));
        fragment.startActivity(intent);
    }
}
