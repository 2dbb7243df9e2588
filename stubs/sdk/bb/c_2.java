/*
 * Stand-in for the Weibo SDK (not served by any registry; the app names some of its classes by
 * their obfuscated names), written from this app's call sites.
 */
package bb;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Hears how a Weibo sign-in ended.
 */
public interface c_2 {

	/** Signed in; the bundle holds the token. */
	void a(Bundle values);

	/** Cancelled. */
	void a();

	/** Failed. */
	void a(WeiboException e);
}
