/*
 * Reacts to a tab change on the order screen by mapping the tags A to D to the indexes 0 to 3. It
 * moves the view pager to that page and records the index in currentTabIndex. Each tab's list
 * activity is fetched lazily through its getInstance, and if that list reports no orders, a new
 * OrderTask is started. The task receives "0", a status, a pay status and that tab's two stored
 * filter keys. Any other tag changes nothing.
 */
package com.braberel.xbg.lessor.activity;

import android.widget.TabHost;

class OrderTabChangeListener
    implements TabHost.OnTabChangeListener
{

    final LeaseOrderActivity activity;

    OrderTabChangeListener(LeaseOrderActivity activity)
    {
        this.activity = activity;
    }

    // Switches the page and loads the tab's first page if it has no orders yet
    @Override
    public void onTabChanged(String s)
    {
        if ("A".equals(s))
        {
            activity.currentTabIndex = 0;
            activity.viewPager.setCurrentItem(0);
            // The instance is looked up only while the field is null, and later tab changes reuse
            // the stored reference.
            if (activity.allOrderActivity == null)
                activity.allOrderActivity = LeaseOrderAllActivity.getInstance();
            // Orders are loaded only when the list is empty, so switching back to a filled tab
            // does not reload it.
            if (!activity.allOrderActivity.hasOrders())
                (activity.new OrderTask()).execute(new String[] {
                    "0", activity.allStatus, activity.allPayStatus, activity.allFilterOneKey, activity.allFilterThreeKey
                });
        } else
        if ("B".equals(s))
        {
            activity.currentTabIndex = 1;
            activity.viewPager.setCurrentItem(1);
            if (activity.confirmOrderActivity == null)
                activity.confirmOrderActivity = LeaseOrderConfirmActivity.getInstance();
            // Tabs B, C and D fix the status at "1", "2" and "3" and leave the pay status empty.
            // Tab A passes the stored allStatus and allPayStatus.
            if (!activity.confirmOrderActivity.hasOrders())
                (activity.new OrderTask()).execute(new String[] {
                    "0", "1", "", activity.confirmFilterOneKey, activity.confirmFilterThreeKey
                });
        } else
        if ("C".equals(s))
        {
            activity.currentTabIndex = 2;
            activity.viewPager.setCurrentItem(2);
            if (activity.unpaidOrderActivity == null)
                activity.unpaidOrderActivity = LeaseOrderUnPayActivity.getInstance();
            if (!activity.unpaidOrderActivity.hasOrders())
                (activity.new OrderTask()).execute(new String[] {
                    "0", "2", "", activity.unpaidFilterOneKey, activity.unpaidFilterThreeKey
                });
        } else
        if ("D".equals(s))
        {
            activity.currentTabIndex = 3;
            activity.viewPager.setCurrentItem(3);
            if (activity.finishOrderActivity == null)
                activity.finishOrderActivity = LeaseOrderFinishActivity.getInstance();
            if (!activity.finishOrderActivity.hasOrders())
                (activity.new OrderTask()).execute(new String[] {
                    "0", "3", "", activity.finishFilterOneKey, activity.finishFilterThreeKey
                });
        }
    }
}
