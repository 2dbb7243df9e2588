/*
 * Handles taps on the metro line list of MetroLineFragment. It empties the station list, then
 * takes one of two paths: the "不限" (no limit) row clears both selection maps, and any other row
 * becomes the current line and loads its stations with its saved station flagged. Last, it
 * highlights the row and redraws which lines hold a choice.
 */
package com.braberel.lessor.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.braberel.xbg.widget.ganded.MenuItem;

class SecondLevelClickListener implements android.widget.AdapterView.OnItemClickListener {
    final MetroLineFragment fragment;

          SecondLevelClickListener(MetroLineFragment metroLineFragment)
          {
             this.fragment =  metroLineFragment;
          }
@Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    MenuItem item = fragment.firstLevelStations.get(position);
    // loadSecondLevel appends, so clearing first keeps only the tapped line's stations.
    fragment.secondLevelItems.clear();
    if ("不限".equals(item.getLabel())) {
        fragment.secondAdapter.notifyDataSetChanged();
        if (fragment.selectedCodes != null) fragment.selectedCodes.clear();
        if (fragment.selectedNames != null) fragment.selectedNames.clear();
    } else {
        fragment.selectedFirstCode = item.getCode();
        fragment.selectedFirstName = item.getLabel();
        String selectedCode = null;
        if (fragment.selectedCodes != null) {
            // Null when this line has no saved station, which leaves every loaded station
            // unflagged.
            selectedCode = fragment.selectedCodes.get(fragment.selectedFirstCode);
        }
        fragment.loadSecondLevel(fragment.selectedFirstCode, selectedCode);
    }
    fragment.firstAdapter.setSelectedIndex(position);
    fragment.refreshSelection();
}
}
