package com.braberel.xbg.widget.area;

import android.os.Message;

/**
 * County wheel of the area picker: records the code of the county selected.
 */
class CountySelectListener implements ScrollerNumberPicker.OnSelectListener {
	final AreaSelectorView areaView;

	CountySelectListener(AreaSelectorView areaView) {
		this.areaView = areaView;
	}

	@Override
	public void onSelect(int countyIndex, String text) {
		if (text == null || text.equals(""))
			return;
		areaView.setCountiesCode(areaView.dataProvider.getCountyCodes().get(countyIndex));
		areaView.countyIndex = countyIndex;
		Message msg = new Message();
		msg.what = 1;
		areaView.handler.sendMessage(msg);
	}

	@Override
	public void onScrollEnd(int i, String text) {
	}
}
