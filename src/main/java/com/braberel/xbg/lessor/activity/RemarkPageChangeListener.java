/*
 * Keeps the remark screen's tab host in step with its view pager. Selecting a page makes the tab
 * at the same index current, and scroll callbacks do nothing.
 */
package com.braberel.xbg.lessor.activity;

import android.support.v4.view.ViewPager;

class RemarkPageChangeListener
    implements ViewPager.OnPageChangeListener
{

    final LeaseMyRemarkActivity activity;

    RemarkPageChangeListener(LeaseMyRemarkActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int i)
    {
        activity.tabHost.setCurrentTab(i);
    }

    @Override
    public void onPageScrolled(int i, float f1, int j)
    {
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
    }
}
