/*
 * Forwards a pull-to-refresh event from the sticky-header list to the confirm-orders activity's
 * refreshData and keeps no state of its own.
 */
package com.braberel.xbg.lessor.activity;

import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;

class ConfirmRefreshListener
    implements StickyListHeadersListView.OnRefreshListener
{

    final LeaseOrderConfirmActivity activity;

    ConfirmRefreshListener(LeaseOrderConfirmActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefresh()
    {
        activity.refreshData();
    }
}
