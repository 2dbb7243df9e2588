/*
 * Confirm handler for the cancel-favourite dialog: it closes the dialog if it is still showing,
 * then starts CancelCollectTask with the stored collectId.
 */
package com.braberel.xbg.activity;

import android.app.Dialog;
import android.view.View;

/**
 *
 * 取消收藏
 *
 */
class SearchDetailCancelCollectListener implements View.OnClickListener {

    final SearchDetailActivity activity;
    private final Dialog dialog;
    private final String collectId;

    SearchDetailCancelCollectListener(SearchDetailActivity activity, Dialog dialog, String collectId) {
        this.activity = activity;
        this.dialog = dialog;
        this.collectId = collectId;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The task starts even when the dialog was already closed, so each click sends its own
        // request.
        activity.new CancelCollectTask().execute(collectId);
    }
}
