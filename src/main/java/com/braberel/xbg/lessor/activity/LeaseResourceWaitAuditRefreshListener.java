package com.braberel.xbg.lessor.activity;

import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;

/**
 * Implements StickyListHeadersListView.c_2 by forwarding a() to reload() on the waiting-audit
 * page.
 */
class LeaseResourceWaitAuditRefreshListener implements StickyListHeadersListView.c_2 {
	
	final LeaseResourceWaitAuditActivity activity;

	LeaseResourceWaitAuditRefreshListener(LeaseResourceWaitAuditActivity waitAuditActivity) {
		this.activity = waitAuditActivity;
	}

	@Override
	public void a() {
		activity.reload();
	}
}
