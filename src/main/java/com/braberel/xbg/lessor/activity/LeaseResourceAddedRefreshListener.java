/*
 * Connects the sticky-header list's pull-to-refresh to the added-resources page; each refresh
 * gesture calls that page's own reload logic.
 */
package com.braberel.xbg.lessor.activity;

import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;

/**
 * Implements StickyListHeadersListView.OnRefreshListener by forwarding onRefresh() to the added page's reload().
 */
class LeaseResourceAddedRefreshListener implements StickyListHeadersListView.OnRefreshListener {
	
	final LeaseResourceAddedActivity activity;

	LeaseResourceAddedRefreshListener(LeaseResourceAddedActivity addedActivity) {
		this.activity = addedActivity;
	}

	@Override
	public void onRefresh() {
		activity.reload();
	}
}
