/*
 * Reruns the search on pull-to-refresh with a new SearchResultTask; an AsyncTask can run only
 * once, so each refresh needs a fresh instance.
 */
package com.braberel.xbg.activity;

import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;

class SearchResultRefreshListener implements StickyListHeadersListView.OnRefreshListener{

	final SearchResultActivity activity;
	SearchResultRefreshListener(SearchResultActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		activity.new SearchResultTask().execute();	
	}
}
