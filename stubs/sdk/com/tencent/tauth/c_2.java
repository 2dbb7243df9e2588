/*
 * Stand-in for the Tencent QQ open SDK (not served by any registry; the app names its classes by
 * their obfuscated names), written from this app's call sites.
 * There is no QQ here: each share is reported to its listener as cancelled.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The app's handle on QQ: shares to a QQ chat or to Qzone.
 */
public class c_2 {

	final String appId;

	private c_2(String appId) {
		this.appId = appId;
	}

	/** Makes the handle for an app id. */
	public static c_2 a(String appId, Context context) {
		return new c_2(appId);
	}

	public void shareToQQ(Activity activity, Bundle params, b_2 listener) {
		cancel(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, b_2 listener) {
		cancel(listener);
	}

	private void cancel(final b_2 listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onCancel());
	}
}
