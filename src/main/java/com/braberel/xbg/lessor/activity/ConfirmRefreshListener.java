package com.braberel.xbg.lessor.activity;

import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;

class ConfirmRefreshListener
    implements StickyListHeadersListView.c_2
{

    final LeaseOrderConfirmActivity activity;

    ConfirmRefreshListener(LeaseOrderConfirmActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The list's refresh callback. It only delegates to refreshData.
     */
    @Override
    public void a()
    {
        activity.refreshData();
    }
}
