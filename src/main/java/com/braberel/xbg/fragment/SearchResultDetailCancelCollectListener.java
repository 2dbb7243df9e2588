/*
 * Confirm handler for removing a favourite: dismisses the dialog if it is showing, then starts the
 * fragment's cancel task with the stored id.
 */
package com.braberel.xbg.fragment;

import android.app.Dialog;
import android.view.View;

/**
 * 删除收藏
 * 
 */
class SearchResultDetailCancelCollectListener implements View.OnClickListener {
	final SearchResultDetailFragment fragment;
	
	private final Dialog dialog;


	private final String collectId;


    SearchResultDetailCancelCollectListener(SearchResultDetailFragment searchResultDetailFragment, Dialog alertDialog, String cId) {
    	this.fragment = searchResultDetailFragment;
        dialog = alertDialog;

        collectId = cId;
    }

    @Override
    public void onClick(View v) {
    	// Only the dismissal is guarded; the cancel task starts on every click, even when the
    	// dialog is null or already closed.
    	if (dialog != null && dialog.isShowing())
        	dialog.dismiss();

        //执行删除收藏
        fragment.new CancelCollectTask().execute(collectId);
    }
}
