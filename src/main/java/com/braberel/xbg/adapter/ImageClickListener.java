/*
 * Click handler that forwards a tap on a banner page to its adapter's openImagePage, using the
 * page index fixed when the listener was created.
 */
package com.braberel.xbg.adapter;

import android.view.View;

class ImageClickListener implements View.OnClickListener
{
    final HomeBannerAdapter homeAdapter;
    private final int              position;

    ImageClickListener( final HomeBannerAdapter homeAdapter, final int position )
    {
        this.homeAdapter = homeAdapter;
        this.position = position;
    }

    public void onClick( final View v )
    {
        homeAdapter.openImagePage( position );
    }
}
