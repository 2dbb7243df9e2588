package com.braberel.xbg.activity;

import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;

/**
 * 监听事件
 *
 */
class OrderUnPaymentRefreshListener implements StickyListHeadersListView.OnRefreshListener {

    final OrderUnPaymentActivity activity;

    OrderUnPaymentRefreshListener(OrderUnPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // List callback onRefresh(). Every call restarts the unpaid list through loadFirstPage.
        activity.loadFirstPage();
    }
}
