package com.braberel.xbg.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Moves the banner pager one page for each message whose what is 0.
 */
class HomeBannerHandler extends Handler {

	final HomeActivity activity;
	HomeBannerHandler(HomeActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {  
        case 0:  
        	int current = activity.bannerViewPager.getCurrentItem();
        	// With no banners yet (no indicator dots) the pager stays where it is.
        	if(activity.indicatorImageArray != null){
	        	// With three banners, pages 0 and 1 advance and page 2 wraps back to 0.
	        	if(current < activity.indicatorImageArray.length - 1){
	        		activity.bannerViewPager.setCurrentItem(current+1);
	        	}else{
	        		activity.bannerViewPager.setCurrentItem(0);
	        	}
        	}
            break;  
        }  
	}
}
