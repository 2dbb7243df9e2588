/*
 * Runs one load-more step for the all-orders list. On the last page it puts a fixed message in the
 * footer; otherwise it advances the shared page counter and asks the parent order activity for
 * more orders. The loading footer is hidden in both cases.
 */
package com.braberel.xbg.lessor.activity;

class AllOrderLoadMoreRunnable
    implements Runnable
{

    final LeaseOrderAllActivity activity;

    AllOrderLoadMoreRunnable(LeaseOrderAllActivity activity)
    {
        this.activity = activity;
    }

    // Requests the next page unless the last one is already shown
    @Override
    public void run()
    {
        if (activity.page == activity.totalPages)
            activity.footerText.setText("\u5DF2\u6CA1\u6709\u66F4\u591A\u5185\u5BB9\u4E86");
        else
        {
            activity.page = activity.page + 1;
            // The page is incremented first and then page - 1 is sent, so the old value goes out:
            // page 2 becomes 3 and the request carries "2".
            activity.orderActivity.requestMoreOrders(0, (new StringBuilder(String.valueOf(activity.page - 1))).toString(), activity.startDate, activity.endDate, activity.sortOrder, activity.statusFilter);
        }
        activity.hideLoadingFooter();
    }
}
