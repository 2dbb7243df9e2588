package com.braberel.xbg.activity;

class IndexLoadMoreRunnable implements Runnable{

	final IndexActivity activity;
	IndexLoadMoreRunnable(IndexActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Paging stops at a fixed page 3, not at a total from the server.
		if(activity.currentPage == 3){
			activity.loadMoreText.setText("已没有更多内容了！");
		}else{
			activity.currentPage += 1;
			activity.loadNextPage();
		}
		activity.hideLoadingMore();
	}

}
