/*
 * Handles a tap in the filter option list by storing the chosen option for whichever filter tab is
 * active. The activity's selectedTab decides which fields are written. Tabs 1 and 3 store a key
 * derived from the tapped position and the option's text, tab 2 stores only the text, and any
 * other value is treated as tab 1. After each update the shared filter adapter receives the
 * selected text and is redrawn.
 */
package com.braberel.xbg.lessor.activity;

import android.view.View;
import android.widget.AdapterView;

class FiltrateItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final LeaseOrderFiltrateActivity activity;

    FiltrateItemClickListener(LeaseOrderFiltrateActivity activity)
    {
        this.activity = activity;
    }

    // Position 0 means "no filter", so its key is left empty
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long l)
    {
        // A selectedTab other than 1, 2 or 3 goes to the default branch. That branch repeats case
        // 1 and so also resets selectedTab to 1.
        switch (activity.selectedTab)
        {
        case 1:
            String s1;
            // Position 3 gives the key "3" and the text at optionsOne index 3. Position 0 gives an
            // empty key.
            if (i == 0)
                s1 = "";
            else
                s1 = (new StringBuilder(String.valueOf(i))).toString();
            activity.itemOneKey = s1;
            // The tapped index must exist in optionsOne, or the list lookup throws.
            activity.itemOneValue = (String)activity.optionsOne.get(i);
            activity.selectedTab = 1;
            // The adapter receives the chosen text, and notifyDataSetChanged redraws the list with
            // the new selection.
            activity.filterAdapter.setSelectedItem(activity.itemOneValue);
            activity.filterAdapter.notifyDataSetChanged();
            break;

        case 2:
            // Tab two stores no key, only the text at the tapped position of optionsTwo.
            activity.itemTwoValue = (String)activity.optionsTwo.get(i);
            activity.selectedTab = 2;
            activity.filterAdapter.setSelectedItem(activity.itemTwoValue);
            activity.filterAdapter.notifyDataSetChanged();
            break;

        case 3:
            String s;
            if (i == 0)
                s = "";
            else
                s = (new StringBuilder(String.valueOf(i))).toString();
            // Tab three uses the same position-to-key rule as tab one. Position 0 leaves
            // itemThreeKey empty, and position 2 gives "2".
            activity.itemThreeKey = s;
            activity.itemThreeValue = (String)activity.optionsThree.get(i);
            activity.selectedTab = 3;
            activity.filterAdapter.setSelectedItem(activity.itemThreeValue);
            activity.filterAdapter.notifyDataSetChanged();
            break;

        default:
            String s2;
            if (i == 0)
                s2 = "";
            else
                s2 = (new StringBuilder(String.valueOf(i))).toString();
            activity.itemOneKey = s2;
            activity.itemOneValue = (String)activity.optionsOne.get(i);
            activity.selectedTab = 1;
            activity.filterAdapter.setSelectedItem(activity.itemOneValue);
            activity.filterAdapter.notifyDataSetChanged();
            break;
        }
    }
}
