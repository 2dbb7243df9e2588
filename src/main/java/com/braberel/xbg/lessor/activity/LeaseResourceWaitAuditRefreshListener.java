package com.braberel.xbg.lessor.activity;

import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;

/**
 * Implements StickyListHeadersListView.OnRefreshListener by forwarding onRefresh() to reload() on the waiting-audit
 * page.
 */
class LeaseResourceWaitAuditRefreshListener implements StickyListHeadersListView.OnRefreshListener {
	
	final LeaseResourceWaitAuditActivity activity;

	LeaseResourceWaitAuditRefreshListener(LeaseResourceWaitAuditActivity waitAuditActivity) {
		this.activity = waitAuditActivity;
	}

	@Override
	public void onRefresh() {
		activity.reload();
	}
}
