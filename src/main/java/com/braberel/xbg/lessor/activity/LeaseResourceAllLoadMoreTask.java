/*
 * Runnable for the all-resources tab's load-more. It requests the next page through the parent
 * lease activity, passing the tab's keyword, sort field and filters, or shows an end-of-list
 * footer.
 */
package com.braberel.xbg.lessor.activity;

class LeaseResourceAllLoadMoreTask implements Runnable {
	
	final LeaseResourceAllActivity activity;

	LeaseResourceAllLoadMoreTask(LeaseResourceAllActivity allActivity) {
		this.activity = allActivity;
	}

	@Override
	public void run() {
		if (activity.pageIndex == activity.totalPages) {
			activity.footerText.setText("已没有更多内容了！");
		} else {
			activity.pageIndex++;
			// With pageIndex 1 of 4, pageIndex becomes 2 and "1" is sent with list code 0.
			activity.leaseActivity.loadMoreResources(0, (activity.pageIndex - 1) + "", activity.keyword, activity.sortField, activity.filterStatus, activity.filterType);
		}
		activity.hideLoadingMore();
	}
}
