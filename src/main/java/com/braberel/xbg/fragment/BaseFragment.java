/*
 * Base class for the app's fragments. It holds the shared image loader, an optional blocking
 * progress dialog and no-op message hooks that subclasses may override, and it makes each
 * fragment's root view swallow touches. Subclasses must implement onIntent and must call
 * initDisplayOptions before they use options.
 */
package com.braberel.xbg.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.braberel.xbg.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;

public abstract class BaseFragment extends Fragment
    implements View.OnTouchListener
{

    protected ImageLoaderConfiguration config;
    protected ImageLoader imageLoader;
    protected ProgressDialog pd;
    protected DisplayImageOptions options;

    public BaseFragment()
    {
        imageLoader = ImageLoader.getInstance();
    }

    public void showLoading()
    {
        // The dialog is built lazily and reused until hideLoading discards it. The user can't
        // dismiss it, so every showLoading needs a matching hideLoading.
        if(pd == null)
        {
            pd = new ProgressDialog(getActivity());
            pd.setMessage(getResources().getString(R.string.loading));
            pd.setIndeterminate(true);
            pd.setCancelable(false);
        }
        pd.show();
    }

    public void hideLoading()
    {
        if(pd != null)
        {
            pd.cancel();
            // Dropping the reference makes the next showLoading build a new dialog for the
            // activity current at that time.
            pd = null;
        }
    }

    public abstract void onIntent(Intent intent);

    public void onMessage(String s)
    {
    }

    public void onMessages(String... as)
    {
    }

    public void onMessageMap(String s, HashMap<String, String> hashmap)
    {
    }

    public void onViewCreated(View view, Bundle bundle)
    {
        // Registers onTouch, which returns true, so touches on empty parts of this layout are
        // consumed here and do not reach views behind it.
        view.setOnTouchListener(this);
        super.onViewCreated(view, bundle);
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
    }

    public boolean onTouch(View view, MotionEvent motionevent)
    {
        return true;
    }

    public void onPause()
    {
        super.onPause();
    }

    public void onDestroy()
    {
        super.onDestroy();
        // The loader is the library's process-wide singleton, so this empties the memory and disk
        // caches for every screen, not only this one.
        imageLoader.clearMemoryCache();
        imageLoader.clearDiskCache();
    }

    protected void initDisplayOptions()
    {
        // The same placeholder drawable is used while loading, for an empty URI and on failure.
        // RGB_565 uses two bytes per pixel, and each load waits 100 ms before it starts.
        options = (new DisplayImageOptions.Builder()).showImageOnLoading(R.drawable.img_default_max).showImageForEmptyUri(R.drawable.img_default_max).showImageOnFail(R.drawable.img_default_max).cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).delayBeforeLoading(100).build();
    }
}
