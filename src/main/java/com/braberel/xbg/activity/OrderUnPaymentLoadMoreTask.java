/*
 * Load-more step for the unpaid-order list. At pageCount it shows the no-more-content footer;
 * otherwise it advances currentPage and asks the parent order list for the next batch. The loading
 * footer is hidden either way.
 */
package com.braberel.xbg.activity;

/**
 * 加载更多
 *
 */
class OrderUnPaymentLoadMoreTask implements Runnable {

    final OrderUnPaymentActivity activity;

    OrderUnPaymentLoadMoreTask(OrderUnPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        if (activity.currentPage == activity.pageCount) {
            activity.footerText.setText("已没有更多内容了！");
        } else {
            activity.currentPage++;
            // Type 1 with status "2" matches the unpaid tab; the page sent is currentPage - 1
            // after the increment, so moving from 2 to 3 sends "2".
            activity.parentActivity.loadMoreOrders(1, (activity.currentPage -1)+"","2","");
        }
        activity.hideLoadMore();

    }
}
