/*
 * Toggles a station choice in MetroActivity. The tapped station becomes the only selected one on
 * the current line, and its code and label are recorded under the line's code and label. Tapping
 * the station that is already chosen removes the line from both maps instead. The line list and
 * station list are then redrawn.
 */
package com.braberel.lessor.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.braberel.xbg.R;
import com.braberel.xbg.utils.CommonUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

class FirstLevelSelectListener implements android.widget.AdapterView.OnItemClickListener {
final MetroActivity activity;

 FirstLevelSelectListener(MetroActivity metroActivity)
 {
    this.activity =  metroActivity;
 }
@Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // At most five lines may hold a station, but a line already in the map can still change or
    // drop its station. Example: with five lines saved, a tap on a sixth line shows the error and
    // changes nothing.
    if(activity.selectedFirstMap!=null&&activity.selectedFirstMap.size()>=5&&!activity.selectedFirstMap.containsKey(activity.selectedFirst)){
        CommonUtils.showErrorDialogByResId(activity, R.string.z_lease_metrofragnet_max);
        return;
    }
    HashMap<String, String> station = activity.secondItems.get(position);
    String selected = station.get("select");
    // The flag was read before this reset, so it still tells whether the tapped row had been
    // chosen.
    for (int i = 0; i < activity.secondItems.size(); i++) {
    	activity.secondItems.get(i).put("select", "0");
    }
    if ("0".equals(selected)) {
        station.put("select", "1");
        if (activity.selectedFirstMap == null) {
            activity.selectedFirstMap = new LinkedHashMap<String, String>();
        }
        if (activity.selectedSecondMap == null) {
            activity.selectedSecondMap = new HashMap<String, String>();
        }
        // selectedFirstMap is a LinkedHashMap, so its keys keep the order in which lines were
        // first added; putting an existing line replaces its station.
        activity.selectedFirstMap.put(activity.selectedFirst, station.get("code"));
        activity.selectedSecondMap.put(activity.selectedSecond, station.get("label"));
    } else {
        station.put("select", "0");
        activity.selectedFirstMap.remove(activity.selectedFirst);
        activity.selectedSecondMap.remove(activity.selectedSecond);
    }
    activity.refreshFirstList();
    activity.secondAdapter.notifyDataSetChanged();
}
}
