/*
 * Reacts to tab selection on the resource screen. Tab ids "A" to "E" map to indexes 0 to 4, and
 * the pager moves to that page. The page instance is obtained if needed, and a FindResourceTask
 * with that tab's filters is started when the page has no data. Every request sends "0" first and
 * ends with the tab's two stored keys. Other ids do nothing.
 */
package com.braberel.xbg.lessor.activity;

import android.widget.TabHost;

class LeaseResourceTabChangeListener implements TabHost.OnTabChangeListener {
	
	final LeaseResourceActivity activity;

	LeaseResourceTabChangeListener(LeaseResourceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabChanged(String tabId) {
		if ("A".equals(tabId)) {
			activity.currentTab = 0;
			activity.viewPager.setCurrentItem(0);
			// getInstance is called only while the field is null, and the result is cached on the
			// activity, so later switches reuse it.
			if (activity.allActivity == null) {
				activity.allActivity = LeaseResourceAllActivity.getInstance();
			}
			// Data is requested only for an empty page, so returning to a loaded tab does not
			// refetch.
			if (!activity.allActivity.hasData()) {
				activity.new FindResourceTask().execute("0", activity.availableFilter, activity.auditStatusFilter, activity.allOneKey, activity.allThreeKey);
			}
		} else if ("B".equals(tabId)) {
			activity.currentTab = 1;
			activity.viewPager.setCurrentItem(1);
			if (activity.waitAuditActivity == null) {
				activity.waitAuditActivity = LeaseResourceWaitAuditActivity.getInstance();
			}
			if (!activity.waitAuditActivity.hasData()) {
				// The middle two arguments differ per tab: A sends the activity's two filters, B
				// sends "" and "0", C "" and "2", D "1" and "", and E "0" and "".
				activity.new FindResourceTask().execute("0", "", "0", activity.waitAuditOneKey, activity.waitAuditThreeKey);
			}
		} else if ("C".equals(tabId)) {
			activity.currentTab = 2;
			activity.viewPager.setCurrentItem(2);
			if (activity.auditUnActivity == null) {
				activity.auditUnActivity = LeaseResourceAuditUnActivity.getInstance();
			}
			if (!activity.auditUnActivity.hasData()) {
				activity.new FindResourceTask().execute("0", "", "2", activity.auditUnOneKey, activity.auditUnThreeKey);
			}
		} else if ("D".equals(tabId)) {
			activity.currentTab = 3;
			activity.viewPager.setCurrentItem(3);
			if (activity.addedActivity == null) {
				activity.addedActivity = LeaseResourceAddedActivity.getInstance();
			}
			if (!activity.addedActivity.hasData()) {
				activity.new FindResourceTask().execute("0", "1", "", activity.addedOneKey, activity.addedThreeKey);
			}
		} else if ("E".equals(tabId)) {
			activity.currentTab = 4;
			activity.viewPager.setCurrentItem(4);
			if (activity.outActivity == null) {
				activity.outActivity = LeaseResourceOutActivity.getInstance();
			}
			if (!activity.outActivity.hasData()) {
				activity.new FindResourceTask().execute("0", "0", "", activity.outOneKey, activity.outThreeKey);
			}
		}
	}
}
