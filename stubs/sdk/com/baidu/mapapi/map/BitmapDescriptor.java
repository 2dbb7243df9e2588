/*
 * Stand-in for the Baidu Map SDK (not served by any registry), written from this app's call sites.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * An icon for the map: a drawable resource id or a bitmap.
 */
public class BitmapDescriptor {

	final int resourceId;

	Bitmap bitmap;

	BitmapDescriptor(int resourceId, Bitmap bitmap) {
		this.resourceId = resourceId;
		this.bitmap = bitmap;
	}

	/** Lets go of the bitmap; the caller's bitmap itself is left alone. */
	public void recycle() {
		bitmap = null;
	}
}
