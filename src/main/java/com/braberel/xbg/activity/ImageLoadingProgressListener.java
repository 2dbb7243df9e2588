/*
 * Shows a progress bar while one image loads and hides it again when that load completes or fails,
 * so each bar follows a single image request.
 */
package com.braberel.xbg.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadingProgressListener extends SimpleImageLoadingListener {

	final ImagePageActivity.ImagePagerAdapter activity;
	private final ProgressBar progressBar;
	ImageLoadingProgressListener(ImagePageActivity.ImagePagerAdapter activity,ProgressBar progressBar){
		super();
		this.activity = activity;
		this.progressBar = progressBar;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	    // Every failure type falls into the default branch, so any failure hides the bar the same
	    // way.
	    switch (failReason.getType()) {
			default:
			    progressBar.setVisibility(View.GONE);
	      }
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		progressBar.setVisibility(View.GONE);
	}
}
