/*
 * On pull-to-refresh, stamps the list with a fixed prefix and the fragment's current time, then
 * starts an order-status task for the fragment's order number.
 */
package com.braberel.xbg.fragment;

import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;

class OrderWaitRefreshListener implements StickyListHeadersListView.OnRefreshListener
{
    final OrderWaitFragment fragment;

    OrderWaitRefreshListener(OrderWaitFragment orderwaitfragment)
    {
        fragment = orderwaitfragment;
    }

    public void onRefresh()
    {
        fragment.orderListView.setLastUpdateTime("\u4E0A\u6B21\u66F4\u65B0\u65F6\u95F4\uFF1A" + fragment.currentTime());
        fragment.new OrderStatusTask().execute(new String[] {
            fragment.orderNumber
        });
    }
}
