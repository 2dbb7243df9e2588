package com.braberel.xbg.lessor.activity;

import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;

/**
 * Implements StickyListHeadersListView.OnRefreshListener by forwarding onRefresh() to reloadData() on the audit-failed
 * page.
 */
class LeaseResourceAuditUnRefreshListener implements StickyListHeadersListView.OnRefreshListener {
	
	final LeaseResourceAuditUnActivity activity;

	LeaseResourceAuditUnRefreshListener(LeaseResourceAuditUnActivity auditUnActivity) {
		this.activity = auditUnActivity;
	}

	@Override
	public void onRefresh() {
		activity.reloadData();
	}
}
