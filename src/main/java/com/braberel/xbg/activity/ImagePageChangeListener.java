/*
 * Keeps the image viewer's position and caption in step with the selected page, writing
 * "index/count" plus an area label chosen from that page's image type.
 */
package com.braberel.xbg.activity;

import android.support.v4.view.ViewPager;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

	final ImagePageActivity activity;
	ImagePageChangeListener(ImagePageActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		try {
			activity.position = position;
			if(activity.imageTypes != null){
				// Types are parsed from strings: 1 gives the office-area label, 2 the public-area
				// label, and any other number the rendering label; position 0 of 5 with type "2"
				// shows "1/5  公共区域".
				int resType = Integer.valueOf(activity.imageTypes[position]);
				if(resType == 1){
	    			activity.currentIndexView.setText((position + 1)+"/"+activity.imageCount + "  办公区域");
				}else if(resType == 2){
	    			activity.currentIndexView.setText((position + 1)+"/"+activity.imageCount + "  公共区域");
				}else{
	    			activity.currentIndexView.setText((position + 1)+"/"+activity.imageCount + "  效果图");
				}
			}else{
    			activity.currentIndexView.setText((position + 1)+"/"+activity.imageCount + "");
			}
		} catch (Exception e) {
			activity.currentIndexView.setText((position + 1)+"/"+activity.imageCount + "");
		}
	}
}
