/*
 * Handles a tap in the third-level list: marks the row selected in the adapter, records its index,
 * reports the chosen item together with all three level indexes to the fragment's listener when
 * one is set, then pops the fragment off the back stack.
 */
package com.braberel.xbg.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.braberel.xbg.utils.Logger;

/**
 * 第三级列表Item选择监听
 */
class ItemSelectListener implements AdapterView.OnItemClickListener {
	final LocationFragment locationFragment;

	ItemSelectListener(LocationFragment locationFragment) {
		this.locationFragment = locationFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		locationFragment.thirdAdapter.setSelectedPosition(position);
		// Redraws the list so the new selection highlight appears before the fragment closes.
		locationFragment.thirdAdapter.notifyDataSetChanged();
		locationFragment.thirdPosition = position;
		
		Logger.logError(locationFragment.firstPosition + "=========" + locationFragment.secondPosition);
		
		if(locationFragment.selectListener != null){
			locationFragment.selectListener.onLocationSelected(1, locationFragment.thirdItems.get(position), locationFragment.firstPosition, locationFragment.secondPosition, locationFragment.thirdPosition);
		}
		locationFragment.getFragmentManager().popBackStack();			
	}

}
