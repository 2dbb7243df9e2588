/*
 * Moves the remark screen's view pager to match the selected tab.
 */
package com.braberel.xbg.lessor.activity;

import android.widget.TabHost;

class RemarkTabChangeListener
    implements TabHost.OnTabChangeListener
{

    final LeaseMyRemarkActivity activity;

    RemarkTabChangeListener(LeaseMyRemarkActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String s)
    {
        if ("A".equals(s))
            activity.viewPager.setCurrentItem(0);
        if ("B".equals(s))
        {
            activity.viewPager.setCurrentItem(1);
            // For tab B, the instance is fetched again on every switch. A null result skips
            // loadRemarks, so no remarks are loaded in that case.
            activity.finishActivity = LeaseRemarkFinishActivity.getInstance();
            if (activity.finishActivity != null)
                activity.finishActivity.loadRemarks();
        }
    }
}
