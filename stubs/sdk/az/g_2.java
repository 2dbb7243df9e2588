/*
 * Stand-in for the Weibo SDK (not served by any registry; the app names some of its classes by
 * their obfuscated names), written from this app's call sites.
 */
package az;

import android.app.Activity;
import android.content.Intent;

/**
 * The app's handle on Weibo sharing.
 */
public interface g_2 {

	/** Registers the app with Weibo. */
	boolean d();

	/** Sends a share request; listener hears how the sign-in it needs ended. */
	boolean a(Activity activity, n_2 request, bb.a_2 authInfo, String token, bb.c_2 listener);

	/** Hands an intent Weibo sent back to the handler; false when it holds no answer. */
	boolean a(Intent intent, f_2.b_2 handler);
}
