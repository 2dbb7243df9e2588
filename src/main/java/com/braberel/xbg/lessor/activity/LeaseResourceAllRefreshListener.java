package com.braberel.xbg.lessor.activity;

import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;

/**
 * Implements StickyListHeadersListView.c_2 by forwarding a() to reload() on the all page.
 */
class LeaseResourceAllRefreshListener implements StickyListHeadersListView.c_2 {
	
	final LeaseResourceAllActivity activity;

	LeaseResourceAllRefreshListener(LeaseResourceAllActivity allActivity) {
		this.activity = allActivity;
	}

	@Override
	public void a() {
		activity.reload();
	}
}
