/*
 * Stand-in for the Weibo SDK (not served by any registry; the app names some of its classes by
 * their obfuscated names), written from this app's call sites.
 */
package az;

/**
 * A request to post a message on Weibo.
 */
public class n_2 {

	/** The transaction id. */
	public String a;

	/** The message. */
	public com.sina.weibo.sdk.api.i_2 c;
}
