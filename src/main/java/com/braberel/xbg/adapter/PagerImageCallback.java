/*
 * Callback for an image loaded through DrawableCache. It sets the drawable as the background of
 * the image view in the page at the stored position and records that view as the adapter's current
 * image. It then removes the page from the container and adds it back.
 */
package com.braberel.xbg.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braberel.xbg.R;

class PagerImageCallback implements DrawableCache.DrawableCallback {

	private final int position;
	private final ViewGroup container;
	final ImageViewPagerAdapter adapter;
	
	PagerImageCallback(ImageViewPagerAdapter adapter, int position,
			ViewGroup container) {
		this.adapter = adapter;
		this.position = position;
		this.container = container;
	}

	@Override
	public void onDrawableLoaded(Drawable drawable, String tag) {
		View v = adapter.views.get(position);
		adapter.currentImage = (ImageView) v.findViewById(R.id.image_pager_item_home);
		adapter.currentImage.setBackgroundDrawable(drawable);
		// re-attach the page so the new background is shown
		container.removeView(adapter.views.get(position));
		container.addView(adapter.views.get(position));
	}

}
