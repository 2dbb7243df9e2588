/*
 * Stand-in for the Weibo SDK (not served by any registry; the app names some of its classes by
 * their obfuscated names), written from this app's call sites.
 */
package com.sina.weibo.sdk.api;

/**
 * The text of a Weibo post.
 */
public class TextObject {

	/** The text. */
	public String n;
}
