/*
 * Forwards a pull-to-refresh event from the sticky-header list to the finished-orders activity's
 * refreshOrders and keeps no state.
 */
package com.braberel.xbg.lessor.activity;

import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;

class FinishRefreshListener
    implements StickyListHeadersListView.OnRefreshListener
{

    final LeaseOrderFinishActivity activity;

    FinishRefreshListener(LeaseOrderFinishActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRefresh()
    {
        activity.refreshOrders();
    }
}
