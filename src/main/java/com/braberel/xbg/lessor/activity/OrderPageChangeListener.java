/*
 * Keeps the order screen's tab host in step with its view pager. When a page is selected, the tab
 * at the same index becomes current, and scroll callbacks are ignored.
 */
package com.braberel.xbg.lessor.activity;

import android.support.v4.view.ViewPager;

class OrderPageChangeListener
    implements ViewPager.OnPageChangeListener
{

    final LeaseOrderActivity activity;

    OrderPageChangeListener(LeaseOrderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int i)
    {
        activity.tabHost.setCurrentTab(i);
    }

    @Override
    public void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }
}
