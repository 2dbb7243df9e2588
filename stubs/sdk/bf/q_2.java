/*
 * Stand-in for the Weibo SDK (not served by any registry; the app names some of its classes by
 * their obfuscated names), written from this app's call sites.
 */
package bf;

import java.util.UUID;

/**
 * Weibo SDK helpers.
 */
public final class q_2 {

	private q_2() {
	}

	/** A new unique id. */
	public static String a() {
		return UUID.randomUUID().toString();
	}
}
