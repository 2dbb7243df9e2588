/*
 * Stand-in for the Weibo SDK (not served by any registry; the app names some of its classes by
 * their obfuscated names), written from this app's call sites.
 */
package com.sina.weibo.sdk.api;

/**
 * A Weibo post made of a text, an image and a web page.
 */
public class i_2 {

	public TextObject a;

	public ImageObject b;

	public WebpageObject c;
}
