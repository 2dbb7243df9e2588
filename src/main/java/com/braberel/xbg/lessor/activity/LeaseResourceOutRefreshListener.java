package com.braberel.xbg.lessor.activity;

import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;

/**
 * Implements StickyListHeadersListView.OnRefreshListener by forwarding onRefresh() to reload() on the out page.
 */
class LeaseResourceOutRefreshListener implements StickyListHeadersListView.OnRefreshListener {
	
	final LeaseResourceOutActivity activity;

	LeaseResourceOutRefreshListener(LeaseResourceOutActivity outActivity) {
		this.activity = outActivity;
	}

	@Override
	public void onRefresh() {
		activity.reload();
	}
}
