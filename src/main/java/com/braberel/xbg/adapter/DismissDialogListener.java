/*
 * Click handler that closes the given dialog, and does nothing when the dialog is null or already
 * hidden.
 */
package com.braberel.xbg.adapter;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener
{
    final RemarkFinishAdapter adapter;
    private final Dialog      dialog;

    DismissDialogListener( final RemarkFinishAdapter adapter, final Dialog dialog )
    {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    public void onClick( final View v )
    {
        if ( dialog != null && dialog.isShowing() )
        {
            dialog.dismiss();
        }
    }
}
