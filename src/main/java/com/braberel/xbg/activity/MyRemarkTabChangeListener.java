/*
 * Maps tab "A" to pager page 0 and tab "B" to page 1, the reverse of the page listener's mapping.
 */
package com.braberel.xbg.activity;

import android.widget.TabHost;

class MyRemarkTabChangeListener implements TabHost.OnTabChangeListener {

	final MyRemarkActivity activity;
	MyRemarkTabChangeListener(MyRemarkActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onTabChanged(String tabId) {
		if("A".equals(tabId)){
			activity.viewPager.setCurrentItem(0);
		}
		if("B".equals(tabId)){
			activity.viewPager.setCurrentItem(1);
			// Selecting tab B also reloads the finished-remarks screen's list, which is skipped
			// when that screen has no instance yet.
			activity.finishedActivity = RemarkFinishActivity.getInstance();
			if(activity.finishedActivity != null){
				activity.finishedActivity.loadRemarks();
			}
		}
	}
}
