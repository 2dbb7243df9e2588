/*
 * Loads the next page of the index list until page 3 is reached, and hides the loading footer in
 * both cases.
 */
package com.braberel.xbg.activity;

class IndexLoadMoreRunnable implements Runnable{

	final IndexActivity activity;
	IndexLoadMoreRunnable(IndexActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if(activity.page == 3){
			activity.loadingText.setText("已没有更多内容了！");
		}else{
			activity.page += 1;
			activity.appendData();
		}
		activity.hideLoadingMore();
	}

}
