/*
 * Runs one load-more step for the finished-orders list, using currentPage against totalPages. At
 * the last page it sets a fixed footer message; otherwise it advances the page and requests more
 * orders. The loading footer is hidden either way.
 */
package com.braberel.xbg.lessor.activity;

class FinishLoadMoreRunnable
    implements Runnable
{

    final LeaseOrderFinishActivity activity;

    FinishLoadMoreRunnable(LeaseOrderFinishActivity activity)
    {
        this.activity = activity;
    }

    // Requests the next page unless the last one is already shown
    @Override
    public void run()
    {
        if (activity.currentPage == activity.totalPages)
            activity.footerText.setText("\u5DF2\u6CA1\u6709\u66F4\u591A\u5185\u5BB9\u4E86\uFF01");
        else
        {
            activity.currentPage = activity.currentPage + 1;
            // Mode 3 is sent with the fixed status "3", an empty value, and then statusFilter and
            // sortFilter. The page string is currentPage - 1, which is the value from before the
            // increment.
            activity.parentActivity.requestMoreOrders(3, (new StringBuilder(String.valueOf(activity.currentPage - 1))).toString(), "3", "", activity.statusFilter, activity.sortFilter);
        }
        activity.hideLoadingFooter();
    }
}
