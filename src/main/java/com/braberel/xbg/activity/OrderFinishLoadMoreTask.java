/*
 * Load-more step for the finished-order list. At lastPage it shows the no-more-content footer;
 * otherwise it advances currentPage and asks the order list for the next batch. The loading footer
 * is hidden either way.
 */
package com.braberel.xbg.activity;

/**
 * 完成订单列表加载更多
 *
 */
class OrderFinishLoadMoreTask implements Runnable {

    final OrderFinishActivity activity;

    OrderFinishLoadMoreTask(OrderFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        if (activity.currentPage == activity.lastPage) {
            activity.footText.setText("已没有更多内容了！");
        } else {
            activity.currentPage++;
            // The page sent is currentPage - 1 after the increment, so going from 1 to 2 sends
            // "1"; "3" is also the status OrderTask uses for the finished tab.
            activity.orderListActivity.loadMoreOrders(3, (activity.currentPage -1) + "", "3", "");
        }
        activity.hideLoadMore();
    }
}
