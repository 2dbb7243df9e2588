/*
 * Stand-in for the Weibo SDK (not served by any registry; the app names some of its classes by
 * their obfuscated names), written from this app's call sites.
 */
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/**
 * The image of a Weibo post.
 */
public class ImageObject {

	Bitmap image;

	/** Sets the image. */
	public void b(Bitmap bitmap) {
		image = bitmap;
	}
}
