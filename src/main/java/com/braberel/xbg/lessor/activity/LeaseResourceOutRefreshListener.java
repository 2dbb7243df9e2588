package com.braberel.xbg.lessor.activity;

import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;

/**
 * Implements StickyListHeadersListView.c_2 by forwarding a() to reload() on the out page.
 */
class LeaseResourceOutRefreshListener implements StickyListHeadersListView.c_2 {
	
	final LeaseResourceOutActivity activity;

	LeaseResourceOutRefreshListener(LeaseResourceOutActivity outActivity) {
		this.activity = outActivity;
	}

	@Override
	public void a() {
		activity.reload();
	}
}
