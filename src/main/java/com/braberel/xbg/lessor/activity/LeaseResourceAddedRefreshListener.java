package com.braberel.xbg.lessor.activity;

import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;

/**
 * Implements StickyListHeadersListView.c_2 by forwarding a() to the added page's reload().
 */
class LeaseResourceAddedRefreshListener implements StickyListHeadersListView.c_2 {
	
	final LeaseResourceAddedActivity activity;

	LeaseResourceAddedRefreshListener(LeaseResourceAddedActivity addedActivity) {
		this.activity = addedActivity;
	}

	@Override
	public void a() {
		activity.reload();
	}
}
