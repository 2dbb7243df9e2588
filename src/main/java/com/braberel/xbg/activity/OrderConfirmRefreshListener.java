/*
 * Reloads the order-confirm list when the sticky-header list reports a pull-to-refresh.
 */
package com.braberel.xbg.activity;

import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;

class OrderConfirmRefreshListener implements StickyListHeadersListView.OnRefreshListener{

	final OrderConfirmActivity activity;
	OrderConfirmRefreshListener(OrderConfirmActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		activity.reload();
	}
}
