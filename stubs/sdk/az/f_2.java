/*
 * Stand-in for the Weibo SDK (not served by any registry; the app names some of its classes by
 * their obfuscated names), written from this app's call sites.
 */
package az;

/**
 * Handlers of what Weibo sends back.
 */
public interface f_2 {

	/** Receives Weibo's answer to a share request. */
	interface b_2 {
		void a(c_2 response);
	}
}
