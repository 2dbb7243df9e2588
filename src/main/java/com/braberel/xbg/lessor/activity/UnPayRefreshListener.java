/*
 * Forwards a pull-to-refresh event from the sticky-header list to the unpaid-orders activity's
 * loadFirstPage and keeps no state.
 */
package com.braberel.xbg.lessor.activity;

import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;

class UnPayRefreshListener
    implements StickyListHeadersListView.OnRefreshListener
{

    final LeaseOrderUnPayActivity activity;

    UnPayRefreshListener(LeaseOrderUnPayActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefresh()
    {
        activity.loadFirstPage();
    }
}
