/*
 * Broadcast receiver that keeps the BaseActivity it was built for; each received intent only has
 * its action read in onReceive.
 */
package com.braberel.xbg.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BaseActivityReceiver extends BroadcastReceiver {

    final BaseActivity activity;

    BaseActivityReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getAction();
    }

}
