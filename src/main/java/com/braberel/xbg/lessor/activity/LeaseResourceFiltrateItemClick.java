/*
 * Item-click handler for the filter options list. Based on the active tab, it records the chosen
 * option label and, for tabs 1 and 3, its key, then marks the choice selected in the shared
 * optionAdapter.
 */
package com.braberel.xbg.lessor.activity;

import android.view.View;
import android.widget.AdapterView;

class LeaseResourceFiltrateItemClick implements AdapterView.OnItemClickListener{
	
	final LeaseResourceFiltrateActivity activity;

	LeaseResourceFiltrateItemClick(
			LeaseResourceFiltrateActivity leaseResourceFiltrateActivity) {
		activity = leaseResourceFiltrateActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (activity.currentTab) {
		case 1:
			// Position 0 clears the key to ""; any other position becomes its text, so position 3
			// gives "3".
			activity.keyOne = position == 0 ? "" : position + "";
			// position indexes optionsOne directly, so the list shown on this tab must be backed
			// by optionsOne.
			activity.selectedOne = activity.optionsOne.get(position);
			activity.currentTab = 1;
			activity.optionAdapter.setSelectedValue(activity.selectedOne);
			activity.optionAdapter.notifyDataSetChanged();
			break;
		case 2:
			// Tab 2 stores only the selected label; no key is derived from the position.
			activity.selectedTwo = activity.optionsTwo.get(position);
			activity.currentTab = 2;
			activity.optionAdapter.setSelectedValue(activity.selectedTwo);
			activity.optionAdapter.notifyDataSetChanged();
			break;
		case 3:
			activity.keyThree = position == 0 ? "" : position + "";
			activity.selectedThree = activity.optionsThree.get(position);
			activity.currentTab = 3;
			activity.optionAdapter.setSelectedValue(activity.selectedThree);
			activity.optionAdapter.notifyDataSetChanged();
			break;
		// Any other tab value is handled like tab 1 and also resets currentTab to 1.
		default:
			activity.keyOne = position == 0 ? "" : position + "";
			activity.selectedOne = activity.optionsOne.get(position);
			activity.currentTab = 1;
			activity.optionAdapter.setSelectedValue(activity.selectedOne);
			activity.optionAdapter.notifyDataSetChanged();
			break;
		}
	}
}
