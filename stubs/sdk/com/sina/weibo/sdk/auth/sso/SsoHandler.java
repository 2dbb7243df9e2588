/*
 * Stand-in for the Weibo SDK (not served by any registry; the app names some of its classes by
 * their obfuscated names), written from this app's call sites.
 * There is no Weibo here: every sign-in is reported to the listener as cancelled.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Signs the user in to Weibo.
 */
public class SsoHandler {

	public SsoHandler(Activity activity, bb.a_2 authInfo) {
	}

	/** Starts the sign-in; the listener hears, on the main thread, that it was cancelled. */
	public void a(final bb.c_2 listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.a());
	}

	/** Takes the sign-in screen's result from onActivityResult; the stand-in opens none. */
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
