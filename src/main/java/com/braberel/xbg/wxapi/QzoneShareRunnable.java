package com.braberel.xbg.wxapi;

import android.os.Bundle;

/**
 * Sends the share to Qzone on the main thread; the result goes to the activity's
 * tencentListener.
 */
class QzoneShareRunnable implements Runnable {

	final WXEntryActivity activity;
	private final Bundle params;

	QzoneShareRunnable(WXEntryActivity activity, Bundle params) {
		this.activity = activity;
		this.params = params;
	}

	@Override
	public void run() {
		WXEntryActivity.tencentApi.shareToQzone(activity, params, activity.tencentListener);
	}
}
