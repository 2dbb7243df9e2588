/*
 * Runnable for the waiting-audit tab's load-more. It requests the next page through the parent
 * activity, or shows an end-of-list footer on the last page.
 */
package com.braberel.xbg.lessor.activity;

class LeaseResourceWaitAuditLoadMoreTask implements Runnable {
	
	final LeaseResourceWaitAuditActivity activity;

	LeaseResourceWaitAuditLoadMoreTask(LeaseResourceWaitAuditActivity waitAuditActivity) {
		this.activity = waitAuditActivity;
	}

	@Override
	public void run() {
		if (activity.pageNum == activity.totalPages) {
			activity.loadMoreText.setText("已没有更多内容了！");
		} else {
			activity.pageNum++;
			// With pageNum 2 of 4, pageNum becomes 3 and "2" is sent with list code 1 and status
			// "0".
			activity.parentActivity.loadMoreResources(1, (activity.pageNum - 1 + ""), "", "0", activity.queryKey, activity.queryValue);
		}
		activity.stopLoadMore();
	}
}
