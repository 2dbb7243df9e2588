/*
 * Handles switches between the order tabs "A" to "D". Each switch sets currentTab to 0 to 3 and
 * moves the view pager to that page. It then fetches the page activity through getInstance if none
 * is cached yet, and starts an OrderTask only when that page holds no data. The tabs differ only
 * in the second OrderTask argument: empty for "A", "2" for "B", "1" for "C" and "3" for "D". A tab
 * id outside these four changes nothing.
 */
package com.braberel.xbg.activity;

import android.widget.TabHost;

/**
 * 切换标签
 */
class OrderListTabChangeListener implements TabHost.OnTabChangeListener {

    final OrderListActivity activity;

    OrderListTabChangeListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        if ("A".equals(tabId)) {
            activity.currentTab = 0;
            activity.viewPager.setCurrentItem(0);
            if (null == activity.orderActivity) {
                activity.orderActivity = OrderActivity.getInstance();
            }
            // A tab that already has orders keeps its list when revisited, so only an empty tab
            // triggers a fetch.
            if (!activity.orderActivity.hasOrders()) {
                activity.new OrderTask().execute("0", "", "");
            }
        } else if ("B".equals(tabId)) {
            activity.currentTab = 1;
            activity.viewPager.setCurrentItem(1);
            if (null == activity.orderUnPaymentActivity) {
                activity.orderUnPaymentActivity = OrderUnPaymentActivity.getInstance();
            }
            if (!activity.orderUnPaymentActivity.hasOrders()) {
                activity.new OrderTask().execute("0", "2", "");
            }
        } else if ("C".equals(tabId)) {
            activity.currentTab = 2;
            activity.viewPager.setCurrentItem(2);
            if (null == activity.orderConfirmActivity) {
                activity.orderConfirmActivity = OrderConfirmActivity.getInstance();
            }
            if (!activity.orderConfirmActivity.hasData()) {
                activity.new OrderTask().execute("0", "1", "");
            }
        } else if ("D".equals(tabId)) {
            activity.currentTab = 3;
            activity.viewPager.setCurrentItem(3);
            if (null == activity.orderFinishActivity) {
                activity.orderFinishActivity = OrderFinishActivity.getInstance();
            }
            if (!activity.orderFinishActivity.hasData()) {
                activity.new OrderTask().execute("0", "3", "");
            }
        }

    }
}
