/*
 * Stand-in for the Tencent QQ open SDK (not served by any registry; the app names its classes by
 * their obfuscated names), written from this app's call sites.
 */
package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * QQ SDK thread helpers.
 */
public final class m_2 {

	private m_2() {
	}

	/** A handler on the main thread. */
	public static Handler b() {
		return new Handler(Looper.getMainLooper());
	}
}
