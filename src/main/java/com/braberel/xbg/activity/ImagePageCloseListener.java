/*
 * Closes the image viewer screen on click, reaching it through the pager adapter's pageActivity
 * field.
 */
package com.braberel.xbg.activity;

import android.view.View;

class ImagePageCloseListener implements View.OnClickListener {

	final ImagePageActivity.ImagePagerAdapter activity;
	ImagePageCloseListener(ImagePageActivity.ImagePagerAdapter activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.pageActivity.finish();
	}
}
