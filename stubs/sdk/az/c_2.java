/*
 * Stand-in for the Weibo SDK (not served by any registry; the app names some of its classes by
 * their obfuscated names), written from this app's call sites.
 */
package az;

/**
 * Weibo's answer to a share request.
 */
public class c_2 {

	/** 0 shared, 1 cancelled, 2 failed. */
	public int b;
}
