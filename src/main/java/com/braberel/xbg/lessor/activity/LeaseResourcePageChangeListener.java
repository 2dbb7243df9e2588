/*
 * Keeps the tab bar in step with swipes: when the pager selects a page, the tab at the same index
 * is selected.
 */
package com.braberel.xbg.lessor.activity;

import android.support.v4.view.ViewPager;

class LeaseResourcePageChangeListener implements ViewPager.OnPageChangeListener {
	
	final LeaseResourceActivity activity;

	LeaseResourcePageChangeListener(LeaseResourceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Pager index i maps straight to tab i, so page order and tab order must match.
		activity.tabHost.setCurrentTab(arg0);
	}
}
