package com.braberel.xbg.activity;

import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;

/**
 * 完成订单列表刷新事件
 *
 */
class OrderFinishRefreshListener implements StickyListHeadersListView.c_2 {

    final OrderFinishActivity activity;

    OrderFinishRefreshListener(OrderFinishActivity activity) {
        this.activity = activity;
    }

    /**
     * List callback a(). Every call makes the activity reload its finished-order list.
     */
    @Override
    public void a() {
        activity.reload();
    }
}
