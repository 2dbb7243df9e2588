package com.braberel.xbg.widget.area;

import android.os.Message;

/**
 * City wheel of the area picker: a new city refills the county wheel with that city's counties
 * and records the city's code and its first county's code.
 */
class CitySelectListener implements ScrollerNumberPicker.OnSelectListener {
	final AreaSelectorView areaView;

	CitySelectListener(AreaSelectorView areaView) {
		this.areaView = areaView;
	}

	@Override
	public void onSelect(int cityIndex, String text) {
		if (text == null || text.equals(""))
			return;
		String cityCode = areaView.dataProvider.getCityCodes().get(cityIndex);
		// Compared by code: a province change refills this wheel without touching cityIndex.
		if (!cityCode.equals(areaView.getCityCode())) {
			areaView.setCityCode(cityCode);
			areaView.countyPicker.setData(areaView.dataProvider.getCountyNames(areaView.counties, cityCode));
			areaView.countyPicker.setDefault(0);
			areaView.setCountiesCode(areaView.dataProvider.getCountyCodes().isEmpty() ? ""
					: areaView.dataProvider.getCountyCodes().get(0));
		}
		areaView.cityIndex = cityIndex;
		Message msg = new Message();
		msg.what = 1;
		areaView.handler.sendMessage(msg);
	}

	@Override
	public void onScrollEnd(int i, String text) {
	}
}
