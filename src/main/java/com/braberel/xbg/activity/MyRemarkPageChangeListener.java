/*
 * Keeps the tab bar in step with the pager: selecting page n selects tab n, so pages and tabs must
 * be kept in the same order.
 */
package com.braberel.xbg.activity;

import android.support.v4.view.ViewPager;

class MyRemarkPageChangeListener implements ViewPager.OnPageChangeListener {

	final MyRemarkActivity activity;
	MyRemarkPageChangeListener(MyRemarkActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	
	@Override
	public void onPageSelected(int position) {
		activity.tabHost.setCurrentTab(position);
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
}
