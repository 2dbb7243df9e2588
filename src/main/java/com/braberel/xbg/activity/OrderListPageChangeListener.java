/*
 * Keeps the order list's tab host in step with its view pager: selecting page i selects tab i, and
 * scroll progress and state changes are ignored.
 */
package com.braberel.xbg.activity;

import android.support.v4.view.ViewPager;

/**
 * 订单列表分页状态改变切换
 */
class OrderListPageChangeListener implements ViewPager.OnPageChangeListener {

    final OrderListActivity activity;

    OrderListPageChangeListener(OrderListActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // Page and tab indices match one to one, 0 to 3, as set in OrderListTabChangeListener.
        activity.tabHost.setCurrentTab(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
