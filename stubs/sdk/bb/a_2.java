/*
 * Stand-in for the Weibo SDK (not served by any registry; the app names some of its classes by
 * their obfuscated names), written from this app's call sites.
 */
package bb;

import android.content.Context;

/**
 * The app's Weibo registration: app key, redirect address and the scope asked for.
 */
public class a_2 {

	final String appKey;

	final String redirectUrl;

	final String scope;

	public a_2(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}
}
