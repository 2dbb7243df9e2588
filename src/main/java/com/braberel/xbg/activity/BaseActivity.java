package com.braberel.xbg.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.braberel.xbg.R;

/**
 * Base for the app's screens. It keeps a BaseActivityReceiver registered while the screen exists
 * and provides a single loading dialog, the same way BaseFragment does.
 */
public class BaseActivity extends Activity
{

    protected ProgressDialog pd;
    private BaseActivityReceiver receiver;

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        receiver = new BaseActivityReceiver(this);
        // The receiver listens for the app's own broadcasts only, so it is not exported.
        IntentFilter filter = new IntentFilter(getPackageName());
        if(Build.VERSION.SDK_INT >= 33)
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy()
    {
        hideLoading();
        if(receiver != null)
        {
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    public void showLoading()
    {
        // One dialog is reused until hideLoading; the user cannot cancel it.
        if(pd == null)
        {
            pd = new ProgressDialog(this);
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
            pd = null;
        }
    }
}
