package com.braberel.xbg.activity;

/**
 *
 * 加载更多
 */
class RemarkUnLoadMoreTask implements Runnable {

    final RemarkUnActivity activity;

    RemarkUnLoadMoreTask(RemarkUnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        // Paging ends when page equals totalPage. Otherwise page advances and addSampleData runs.
        // Loading stops in both cases.
        if (activity.page == activity.totalPage) {
            activity.footerText.setText("已没有更多内容了！");
        } else {
            activity.page++;
            activity.addSampleData();
        }
        activity.stopLoadingMore();
    }
}
