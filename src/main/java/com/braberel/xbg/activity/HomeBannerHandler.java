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
        	int current = activity.bannerPager.getCurrentItem();
        	// With no banner URLs the pager stays where it is.
        	if(activity.bannerUrls != null){
	        	// With three URLs, pages 0 and 1 advance and page 2 wraps back to 0.
	        	if(current < activity.bannerUrls.length - 1){
	        		activity.bannerPager.setCurrentItem(current+1);
	        	}else{
	        		activity.bannerPager.setCurrentItem(0);
	        	}
        	}
            break;  
        }  
	}
}
