package com.braberel.xbg.lessor.activity;

import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;

/**
 * Implements StickyListHeadersListView.c_2 by forwarding a() to reloadData() on the audit-failed
 * page.
 */
class LeaseResourceAuditUnRefreshListener implements StickyListHeadersListView.c_2 {
	
	final LeaseResourceAuditUnActivity activity;

	LeaseResourceAuditUnRefreshListener(LeaseResourceAuditUnActivity auditUnActivity) {
		this.activity = auditUnActivity;
	}

	@Override
	public void a() {
		activity.reloadData();
	}
}
