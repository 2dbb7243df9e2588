/*
 * Reloads the first page of orders when the sticky-header list reports a pull-to-refresh.
 */
package com.braberel.xbg.activity;

import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;

class OrderRefreshListener implements StickyListHeadersListView.OnRefreshListener{

	final OrderActivity activity;
	OrderRefreshListener(OrderActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		activity.reloadFirstPage();
	}
}
