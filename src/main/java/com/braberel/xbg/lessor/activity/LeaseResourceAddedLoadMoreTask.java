/*
 * Runnable for the added-resources tab's load-more. It asks the parent lease activity for the next
 * page, or shows an end-of-list footer on the last page.
 */
package com.braberel.xbg.lessor.activity;

class LeaseResourceAddedLoadMoreTask implements Runnable {
	
	final LeaseResourceAddedActivity activity;

	LeaseResourceAddedLoadMoreTask(LeaseResourceAddedActivity addedActivity) {
		this.activity = addedActivity;
	}

	@Override
	public void run() {
		if (activity.pageIndex == activity.totalPages) {
			activity.footerText.setText("已没有更多内容了！");
		} else {
			activity.pageIndex++;
			// With pageIndex 2 and totalPages 5, pageIndex becomes 3 and "2" is sent, along with
			// list code 3 and "1".
			activity.leaseActivity.loadMoreResources(3, (activity.pageIndex - 1) + "", "1", "", activity.keyword, activity.sortField);
		}
		// Runs on both branches, so the loading indicator always clears.
		activity.hideLoadingMore();
	}
}
