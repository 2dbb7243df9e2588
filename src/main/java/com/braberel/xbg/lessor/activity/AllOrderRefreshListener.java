/*
 * Forwards a pull-to-refresh event from the sticky-header list to the all-orders activity's
 * refreshData and keeps no state of its own.
 */
package com.braberel.xbg.lessor.activity;

import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;

class AllOrderRefreshListener
    implements StickyListHeadersListView.OnRefreshListener
{

    final LeaseOrderAllActivity activity;

    AllOrderRefreshListener(LeaseOrderAllActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefresh()
    {
        activity.refreshData();
    }
}
