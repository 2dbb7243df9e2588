package com.braberel.xbg.lessor.activity;

import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;

class FinishRefreshListener
    implements StickyListHeadersListView.c_2
{

    final LeaseOrderFinishActivity activity;

    FinishRefreshListener(LeaseOrderFinishActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The list's refresh callback. It only delegates to refreshOrders.
     */
    @Override
    public void a()
    {
        activity.refreshOrders();
    }
}
