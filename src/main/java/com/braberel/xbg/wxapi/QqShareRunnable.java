package com.braberel.xbg.wxapi;

import android.os.Bundle;

/**
 * Sends the share to a QQ friend on the main thread; the result goes to the activity's
 * tencentListener.
 */
class QqShareRunnable implements Runnable {

	final WXEntryActivity activity;
	private final Bundle params;

	QqShareRunnable(WXEntryActivity activity, Bundle params) {
		this.activity = activity;
		this.params = params;
	}

	@Override
	public void run() {
		WXEntryActivity.tencentApi.shareToQQ(activity, params, activity.tencentListener);
	}
}
