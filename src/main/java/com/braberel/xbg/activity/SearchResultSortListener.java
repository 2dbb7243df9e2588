/*
 * Turns a picked sort option into the search result's sort parameters and reruns the search. The
 * picked label is matched by position in orderByOptions: 0 clears sorting, 1 and 2 sort by price
 * descending and ascending, 3 sorts by synthesizeGrade and 4 by salesVolume, both descending, and
 * 5 and 6 sort by resourceArea descending and ascending. Empty picks are logged only.
 */
package com.braberel.xbg.activity;

import android.text.TextUtils;

import com.braberel.xbg.utils.ItemPickerPopup.OnItemPickedListener;
import com.braberel.xbg.utils.Logger;

class SearchResultSortListener implements OnItemPickedListener {

    final SearchResultActivity activity;

    SearchResultSortListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemPicked(String value) {
        Logger.logError("call value==" + value);
        // A non-empty value that matches none of the options still becomes orderBy and starts
        // SearchResultTask, keeping the previous sortDir and sortField.
        if (!TextUtils.isEmpty(value)) {
            activity.orderBy = value;
            // Each check calls get by index, so a match at index n needs orderByOptions to hold at
            // least n + 1 entries; reaching a missing index throws IndexOutOfBoundsException.
            if (activity.orderBy.equals(activity.orderByOptions.get(0))) {
                activity.sortDir = null;
                activity.sortField = null;
            } else if (activity.orderBy.equals(activity.orderByOptions.get(1))) {
                activity.sortDir = "desc";
                activity.sortField = "price";
            } else if (activity.orderBy.equals(activity.orderByOptions.get(2))) {
                activity.sortDir = "asc";
                activity.sortField = "price";
            } else if (activity.orderBy.equals(activity.orderByOptions.get(3))) {
                activity.sortDir = "desc";
                activity.sortField = "synthesizeGrade";
            } else if (activity.orderBy.equals(activity.orderByOptions.get(4))) {
                activity.sortDir = "desc";
                activity.sortField = "salesVolume";
            } else if (activity.orderBy.equals(activity.orderByOptions.get(5))) {
                activity.sortDir = "desc";
                activity.sortField = "resourceArea";
            } else if (activity.orderBy.equals(activity.orderByOptions.get(6))) {
                activity.sortDir = "asc";
                activity.sortField = "resourceArea";
            }

            activity.new SearchResultTask().execute();
        }
    }

}
