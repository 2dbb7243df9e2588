/*
 * Handles a tap in the second-level list by marking and recording the row, then either reporting
 * it at once or loading its third level.
 */
package com.braberel.xbg.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * 第二级列表Item点击监听
 */
class ModeItemClickListener implements AdapterView.OnItemClickListener {
	final LocationFragment locationFragment;
	ModeItemClickListener(LocationFragment locationFragment){
		this.locationFragment = locationFragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		// A tap on the row already selected does nothing. Row 0 reports its item straight back
		// with the current third-level index unchanged and closes the fragment; any other row
		// loads that row's third level through loadThirdLevel with 0 as its second argument.
		if(locationFragment.secondPosition != position){
    		locationFragment.secondAdapter.setSelectedPosition(position);
    		locationFragment.secondAdapter.notifyDataSetChanged();
    		locationFragment.secondPosition = position;
    		
    		//点击第一项时不加载第三级，直接回传选择结果
    		if(position == 0){
    			locationFragment.selectListener.onLocationSelected(1, locationFragment.secondItems.get(0), locationFragment.firstPosition, locationFragment.secondPosition, locationFragment.thirdPosition);
    			
    			locationFragment.getFragmentManager().popBackStack();
    		}else{
    			/** 加载第三级数据 */
    			locationFragment.loadThirdLevel(position, 0);
    		}
    	
    	}
		
	}

}
