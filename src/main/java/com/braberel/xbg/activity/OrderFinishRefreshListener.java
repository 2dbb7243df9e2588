package com.braberel.xbg.activity;

import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;

/**
 * 完成订单列表刷新事件
 *
 */
class OrderFinishRefreshListener implements StickyListHeadersListView.OnRefreshListener {

    final OrderFinishActivity activity;

    OrderFinishRefreshListener(OrderFinishActivity activity) {
        this.activity = activity;
    }

    /**
     * List callback onRefresh(). Every call makes the activity reload its finished-order list.
     */
    @Override
    public void onRefresh() {
        activity.reload();
    }
}
