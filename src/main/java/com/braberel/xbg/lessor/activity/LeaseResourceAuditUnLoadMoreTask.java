/*
 * Runnable for the audit-failed tab's load-more. It requests the next page through the parent
 * activity, or shows an end-of-list footer on the last page.
 */
package com.braberel.xbg.lessor.activity;

class LeaseResourceAuditUnLoadMoreTask implements Runnable {
	
	final LeaseResourceAuditUnActivity activity;

	LeaseResourceAuditUnLoadMoreTask(LeaseResourceAuditUnActivity auditUnActivity) {
		this.activity = auditUnActivity;
	}

	@Override
	public void run() {
		if (activity.currentPage == activity.totalPages) {
			activity.footerText.setText("已没有更多内容了！");
		} else {
			activity.currentPage++;
			// With currentPage 3 of 6, currentPage becomes 4 and "3" is sent, with list code 2 and
			// status "2".
			activity.parentActivity.loadMoreResources(2, (activity.currentPage - 1) + "", "", "2", activity.queryKeyOne, activity.queryKeyTwo);
		}
		activity.hideFooter();
	}
}
