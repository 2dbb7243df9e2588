package com.braberel.xbg.utils;

import com.braberel.xbg.R;

/**
 * Image addresses for the sample rows of the index list and the sample comments. They point at
 * the app's own default image, which Universal Image Loader opens through its drawable:// scheme.
 */
public class ImageUrls {

	public static final String[] URLS = new String[10];

	static {
		for (int i = 0; i < URLS.length; i++) {
			URLS[i] = "drawable://" + R.drawable.img_default_max;
		}
	}
}
