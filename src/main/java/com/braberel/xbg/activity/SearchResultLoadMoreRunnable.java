package com.braberel.xbg.activity;

class SearchResultLoadMoreRunnable implements Runnable{

	final SearchResultActivity activity;
	SearchResultLoadMoreRunnable(SearchResultActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// The end test is equality, so currentPage must never be moved past totalPage.
		if(activity.currentPage == activity.totalPage){
			activity.loadMoreText.setText("已没有更多内容了！");
		}else{
			activity.currentPage += 1;
			activity.new SearchResulMoreDataTask().execute();
		}
		activity.hideLoadingMore();
	}
}
