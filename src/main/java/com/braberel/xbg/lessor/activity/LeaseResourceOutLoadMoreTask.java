/*
 * Runnable for the take-down tab's load-more. It requests the next page through the parent
 * activity, or shows an end-of-list footer on the last page.
 */
package com.braberel.xbg.lessor.activity;

class LeaseResourceOutLoadMoreTask implements Runnable {
	
	final LeaseResourceOutActivity activity;

	LeaseResourceOutLoadMoreTask(LeaseResourceOutActivity outActivity) {
		this.activity = outActivity;
	}

	@Override
	public void run() {
		if (activity.pageNum == activity.totalPages) {
			activity.loadMoreText.setText("已没有更多内容了！");
		} else {
			activity.pageNum++;
			// With pageNum 1 of 3, pageNum becomes 2 and "1" is sent with list code 4 and "0".
			activity.parentActivity.loadMoreResources(4, (activity.pageNum - 1 + ""), "0", "", activity.queryKey, activity.queryValue);
		}
		activity.stopLoadMore();
	}
}
