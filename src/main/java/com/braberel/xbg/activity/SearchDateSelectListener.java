/*
 * Receives a date range from the calendar dialog and fills the search screen's check-in and
 * check-out fields. Single date clicks are ignored.
 */
package com.braberel.xbg.activity;

import android.view.View;

import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.widget.calender.CalendarDialog.CalendarSelectListener;

class SearchDateSelectListener implements CalendarSelectListener {

    final SearchActivity activity;

    SearchDateSelectListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateClicked(View itemView, String date) {
    }

    @Override
    public void onDateRangeSelected(String dateStart, String dateEnd) {
        // When CommonUtils.isDateNotEarlier(dateStart, dateEnd) holds, the dates are swapped, with
        // dateEnd going to inDateText; otherwise each goes to its own field.
        if (CommonUtils.isDateNotEarlier(dateStart, dateEnd)) {
            activity.inDateText.setText(dateEnd);
            activity.outDateText.setText(dateStart);
        } else {
            activity.inDateText.setText(dateStart);
            activity.outDateText.setText(dateEnd);
        }
    }

}
