/*
 * Image-load listener tied to one banner page's progress bar. It shows the bar when loading starts
 * and hides it on success or failure, so the spinner goes away whichever way the load ends.
 */
package com.braberel.xbg.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ProgressLoadingListener extends SimpleImageLoadingListener
{
    final HomeBannerAdapter  adapter;
    private final ProgressBar        progressBar;

    ProgressLoadingListener( final HomeBannerAdapter adapter, final ProgressBar progressBar )
    {
        this.adapter = adapter;
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingStarted( final String imageUri, final View view )
    {
        progressBar.setVisibility( View.VISIBLE );
    }

    @Override
    public void onLoadingFailed( final String imageUri, final View view, final FailReason failReason )
    {
        switch ( failReason.getType() )
        {
            default:
                break;
        }

        // Hidden on failure as well, otherwise the spinner would keep turning over a page that
        // never gets its image.
        progressBar.setVisibility( View.GONE );
    }

    @Override
    public void onLoadingComplete( final String imageUri, final View view, final Bitmap loadedImage )
    {
        progressBar.setVisibility( View.GONE );
    }
}
