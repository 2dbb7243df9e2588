/*
 * Toggles a station choice in MetroLineFragment. The tapped station becomes the only flagged one
 * on the current line and is recorded under the line's code and name. Tapping the station that is
 * already flagged removes the line from both maps instead. The line list and station list are then
 * redrawn.
 */
package com.braberel.lessor.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.braberel.xbg.R;
import com.braberel.xbg.utils.CommonUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

class SecondLevelSelectListener implements android.widget.AdapterView.OnItemClickListener {
    final MetroLineFragment fragment;

    SecondLevelSelectListener(MetroLineFragment metroLineFragment)
    {
       this.fragment =  metroLineFragment;
    }
   @Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    // Caps the choice at five lines, but a line already holding a station can still change or
    // clear it. Example: with five lines chosen, tapping a station on a sixth line shows the error
    // and nothing changes.
    if (fragment.selectedCodes != null && fragment.selectedCodes.size() >= 5 && !fragment.selectedCodes.containsKey(fragment.selectedFirstCode)) {
        CommonUtils.showErrorDialogByResId(fragment.getActivity(), R.string.z_lease_metrofragnet_max);
        return;
    }
    HashMap<String, String> station = fragment.secondLevelItems.get(position);
    String selected = station.get("select");
    // The tapped row's flag was read before this reset, so the toggle below still knows its
    // earlier state.
    for(int i=0;i<fragment.secondLevelItems.size();i++){
    	fragment.secondLevelItems.get(i).put("select", "0");
    }
    if ("0".equals(selected)) {
        station.put("select", "1");
        if (fragment.selectedCodes == null) fragment.selectedCodes = new LinkedHashMap<String, String>();
        if (fragment.selectedNames == null) fragment.selectedNames = new HashMap<String, String>();
        // Putting an existing line code replaces its station, so each line holds at most one
        // station.
        fragment.selectedCodes.put(fragment.selectedFirstCode, station.get("code"));
        fragment.selectedNames.put(fragment.selectedFirstName, station.get("label"));
    } else {
        station.put("select", "0");
        fragment.selectedCodes.remove(fragment.selectedFirstCode);
        fragment.selectedNames.remove(fragment.selectedFirstName);
    }
    fragment.refreshSelection();
    fragment.secondAdapter.notifyDataSetChanged();
}
}
