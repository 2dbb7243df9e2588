/*
 * Handles taps on the metro line list of MetroActivity. It empties the station list, then takes
 * one of two paths: the "不限" (no limit) row clears every saved selection, and any other row loads
 * that line's stations along with any saved station code. Either way the tapped row is highlighted
 * and the line list refreshed.
 */
package com.braberel.lessor.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.braberel.xbg.widget.ganded.MenuItem;

class FirstLevelClickListener implements android.widget.AdapterView.OnItemClickListener {
    final MetroActivity activity;

      FirstLevelClickListener(MetroActivity metroActivity)
      {
         this.activity =  metroActivity;
      }
   @Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    MenuItem item = ((MenuItem) activity.firstItems.get(position));
    // Cleared before either branch, so choosing the "不限" row leaves the station list empty.
    activity.secondItems.clear();
    if ("不限".equals(item.getLabel())) {
        activity.secondAdapter.notifyDataSetChanged();
        if (activity.selectedFirstMap != null) {
            activity.selectedFirstMap.clear();
        }
        if (activity.selectedSecondMap != null) {
            activity.selectedSecondMap.clear();
        }
    } else {
        activity.selectedFirst = item.getCode();
        // selectedSecond receives the line's label, not a station; FirstLevelSelectListener uses
        // it as the key of selectedSecondMap.
        activity.selectedSecond = item.getLabel();
        String subArea = null;
        if (activity.selectedFirstMap != null) {
            // The station code saved for this line, or null if none, is passed to
            // loadSecondStations with the line code.
            subArea = activity.selectedFirstMap.get(activity.selectedFirst);
        }
        activity.loadSecondStations(activity.selectedFirst, subArea);
    }
    activity.firstAdapter.setSelectedIndex(position);
    activity.refreshFirstList();
}
}
