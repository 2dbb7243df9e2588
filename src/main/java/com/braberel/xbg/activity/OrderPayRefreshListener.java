package com.braberel.xbg.activity;

import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;

/**
 * 刷新监听
 *
 */
class OrderPayRefreshListener implements StickyListHeadersListView.OnRefreshListener {

    final OrderPayActivity activity;

    OrderPayRefreshListener(OrderPayActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes the last-update text to orderPayList.setLastUpdateTime, then re-queries the status of
     * activity.orderNo.
     */
    @Override
    public void onRefresh() {
        activity.orderPayList.setLastUpdateTime("上次更新时间：" + activity.getCurrentTime());
        activity.new OrderStatusTask().execute(activity.orderNo);
    }
}
