/*
 * Runs one load-more step for the confirm-orders list. On the last page it sets a fixed footer
 * message; otherwise it advances the page and requests more orders from the parent activity. The
 * loading footer is hidden either way.
 */
package com.braberel.xbg.lessor.activity;

class ConfirmLoadMoreRunnable
    implements Runnable
{

    final LeaseOrderConfirmActivity activity;

    ConfirmLoadMoreRunnable(LeaseOrderConfirmActivity activity)
    {
        this.activity = activity;
    }

    // Requests the next page unless the last one is already shown
    @Override
    public void run()
    {
        if (activity.page == activity.totalPages)
            activity.footerText.setText("\u5DF2\u6CA1\u6709\u66F4\u591A\u5185\u5BB9\u4E86\uFF01");
        else
        {
            activity.page = activity.page + 1;
            // Mode 1 is sent with the fixed status "1" and an empty second value, and page - 1
            // gives the page that was current before the increment.
            activity.orderActivity.requestMoreOrders(1, (new StringBuilder(String.valueOf(activity.page - 1))).toString(), "1", "", activity.sortOrder, activity.statusFilter);
        }
        activity.hideLoadingFooter();
    }
}
