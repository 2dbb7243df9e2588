/*
 * Loads the next page when run: on the last page it sets the footer text, otherwise it advances
 * currentPage and asks parentActivity for that page; the loading footer is hidden either way.
 */
package com.braberel.xbg.lessor.activity;

class NextPageRunnable implements Runnable {

	final LeaseOrderUnPayActivity activity;

	NextPageRunnable(LeaseOrderUnPayActivity activity) {

		this.activity = activity;
	}

	@Override
	public void run() {

		if (this.activity.currentPage == this.activity.totalPages) {
			this.activity.footerText.setText("已没有更多内容了！");
		} else {
			this.activity.currentPage++;
			this.activity.parentActivity.requestOrders(2, this.activity.currentPage - 1 + "", "2", "", this.activity.filterValue, this.activity.filterKey);
		}
		this.activity.hideLoadingFooter();
	}
}
