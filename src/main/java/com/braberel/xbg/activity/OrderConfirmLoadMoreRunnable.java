/*
 * Loads the next page of confirmed orders until currentPage reaches lastPage, then shows the end
 * message instead.
 */
package com.braberel.xbg.activity;

class OrderConfirmLoadMoreRunnable implements Runnable{

	final OrderConfirmActivity activity;
	OrderConfirmLoadMoreRunnable(OrderConfirmActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if(activity.currentPage == activity.lastPage){
			activity.footText.setText("已没有更多内容了！");
		}else{
			activity.currentPage += 1;
			// Page numbers are sent zero-based: once currentPage rises to 2, the request asks for
			// page "1".
			activity.orderListActivity.loadOrders(2, (activity.currentPage-1)+"", "1", "");
		}
		activity.hideLoadMore();
	}

}
