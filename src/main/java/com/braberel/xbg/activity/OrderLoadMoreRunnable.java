/*
 * Loads the next page of orders until currentPage reaches totalPages, then shows the end message.
 */
package com.braberel.xbg.activity;

class OrderLoadMoreRunnable implements Runnable{

	final OrderActivity activity;
	OrderLoadMoreRunnable(OrderActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if(activity.currentPage == activity.totalPages){
			activity.loadText.setText("已没有更多内容了！");
		}else{
			activity.currentPage += 1;
			// The page is sent zero-based, so currentPage 3 requests page "2".
			activity.parentActivity.loadOrders(0,(activity.currentPage-1)+""
					,"","");
		}
		activity.hideLoadMore();
	}

}
