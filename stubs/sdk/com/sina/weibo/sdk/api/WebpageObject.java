/*
 * Stand-in for the Weibo SDK (not served by any registry; the app names some of its classes by
 * their obfuscated names), written from this app's call sites.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/**
 * A web page attached to a Weibo post.
 */
public class WebpageObject {

	/** The page's address. */
	public String h;

	/** A unique id of this object. */
	public String j;

	/** The title. */
	public String k;

	/** The description. */
	public String l;

	/** The text shown by default. */
	public String o;

	Bitmap thumb;

	/** Sets the thumbnail. */
	public void a(Bitmap bitmap) {
		thumb = bitmap;
	}
}
