/*
 * Background thread that fetches one drawable through its DrawableCache and stores it in the cache
 * map under its URL as a soft reference. It then posts the drawable to the handler in a message
 * with what 0, so the callback runs on the handler's thread. Caching first lets lookups made after
 * the callback find the drawable.
 */
package com.braberel.xbg.adapter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

class ImageLoadThread extends Thread
{
    final DrawableCache cache;
    private final String url;
    private final Handler handler;

    ImageLoadThread( final DrawableCache cache, final String url, final Handler handler )
    {
        super();
        this.cache = cache;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run()
    {
        final Drawable drawable = cache.fetchDrawable( url );
        cache.drawableCache.put( url, new SoftReference< Drawable >( drawable ) );
        // Create the message to offload the loaded drawable to the handler.
        final Message message = handler.obtainMessage( 0, drawable );
        handler.sendMessage( message );
    }
}
