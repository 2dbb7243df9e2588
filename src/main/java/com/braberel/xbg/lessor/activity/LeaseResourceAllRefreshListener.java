package com.braberel.xbg.lessor.activity;

import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;

/**
 * Implements StickyListHeadersListView.OnRefreshListener by forwarding onRefresh() to reload() on the all page.
 */
class LeaseResourceAllRefreshListener implements StickyListHeadersListView.OnRefreshListener {
	
	final LeaseResourceAllActivity activity;

	LeaseResourceAllRefreshListener(LeaseResourceAllActivity allActivity) {
		this.activity = allActivity;
	}

	@Override
	public void onRefresh() {
		activity.reload();
	}
}
