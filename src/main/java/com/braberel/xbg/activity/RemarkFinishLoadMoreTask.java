/*
 * Load-more step for the reviewed list. At lastPage it shows the no-more-content footer; otherwise
 * it advances currentPage and calls loadTestData. The loading footer is hidden either way.
 */
package com.braberel.xbg.activity;

/**
 *
 * 已点评加载更多事件
 */
class RemarkFinishLoadMoreTask implements Runnable {

    final RemarkFinishActivity activity;

    RemarkFinishLoadMoreTask(RemarkFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.currentPage == activity.lastPage) {
            activity.footerText.setText("已没有更多内容了！");
        } else {
            activity.currentPage++;
            activity.loadTestData();
        }
        activity.hideLoadMoreFooter();
    }
}
