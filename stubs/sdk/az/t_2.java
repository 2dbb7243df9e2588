/*
 * Stand-in for the Weibo SDK (not served by any registry; the app names some of its classes by
 * their obfuscated names), written from this app's call sites.
 * There is no Weibo here: each share request is reported to its listener as cancelled.
 */
package az;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Makes the Weibo sharing handle.
 */
public final class t_2 {

	private t_2() {
	}

	public static g_2 a(Context context, String appKey) {
		return new g_2() {

			@Override
			public boolean d() {
				return true;
			}

			@Override
			public boolean a(Activity activity, n_2 request, bb.a_2 authInfo, String token, final bb.c_2 listener) {
				new Handler(Looper.getMainLooper()).post(() -> listener.a());
				return true;
			}

			@Override
			public boolean a(Intent intent, f_2.b_2 handler) {
				return false;
			}
		};
	}
}
