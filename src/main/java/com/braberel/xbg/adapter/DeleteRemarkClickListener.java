/*
 * Click handler for a remark-delete dialog. When the dialog is showing, it stores the clicked row
 * index on the adapter and closes the dialog. It then reads that row's "remark_id" and passes it
 * to the adapter's delete task.
 */
package com.braberel.xbg.adapter;

import android.app.Dialog;
import android.view.View;

import java.util.HashMap;

class DeleteRemarkClickListener implements View.OnClickListener
{
    final RemarkFinishAdapter adapter;
    private final Dialog      dialog;
    private final String      pos;

    DeleteRemarkClickListener( final RemarkFinishAdapter adapter, final Dialog dialog, final String pos )
    {
        this.adapter = adapter;
        this.dialog = dialog;
        this.pos = pos;
    }

    public void onClick( final View v )
    {
        // A click after the dialog has closed does nothing, so this guard blocks a second delete
        // from one dialog.
        if ( dialog != null && dialog.isShowing() )
        {
            adapter.selectedPosition = Integer.valueOf( pos );
            dialog.dismiss();
            final String remarkId = ( String ) ( ( HashMap ) adapter.data.get( adapter.selectedPosition ) ).get( "remark_id" );
            adapter.new DelteRemarkTask().execute( remarkId );
        }
    }
}
