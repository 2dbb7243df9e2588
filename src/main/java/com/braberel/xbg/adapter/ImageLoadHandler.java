/*
 * Handler that receives a drawable loaded off the main thread and hands it, with its URL, to the
 * DrawableCache callback. The no-argument Handler constructor binds it to the looper of the
 * creating thread, so handleMessage runs there.
 */
package com.braberel.xbg.adapter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class ImageLoadHandler extends Handler
{
    final DrawableCache         cache;
    private final DrawableCache.DrawableCallback callback;
    private final String           url;

    ImageLoadHandler( final DrawableCache cache, final DrawableCache.DrawableCallback callback, final String url )
    {
        super();
        this.cache = cache;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void handleMessage( final Message message )
    {
        callback.onDrawableLoaded( ( Drawable ) message.obj, url );
    }
}
