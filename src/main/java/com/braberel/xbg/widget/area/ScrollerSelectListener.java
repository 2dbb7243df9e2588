/*
 * Province-wheel listener for AreaSelectorView. When the chosen index changes, it reloads the city
 * and county wheels and resets their codes to index 0. Every accepted selection records the index
 * and sends the view's handler a message whose what is 1.
 */
package com.braberel.xbg.widget.area;

import android.os.Message;

class ScrollerSelectListener implements ScrollerNumberPicker.OnSelectListener {
	final AreaSelectorView areaView;

	ScrollerSelectListener(AreaSelectorView areaView) {
		this.areaView = areaView;
	}

	@Override
	public void onSelect(int provinceIndex, String text) {
		if (text == null || text.equals(""))
			return;

		// The change is applied only if the city and county wheels both show non-empty text.
		// Otherwise the method returns without recording the index or sending a message.
		if (areaView.provinceIndex != provinceIndex) {
			String selectCity = areaView.cityPicker.getSelectedText();
			if (selectCity == null || selectCity.equals("")) {
				return;
			}

			String selectCounty = areaView.countyPicker.getSelectedText();
			if (selectCounty == null || selectCounty.equals(""))
				return;

			areaView.setProvinceCode(areaView.dataProvider.getProvinceCodes().get(provinceIndex));

			areaView.cityPicker.setData(areaView.dataProvider.getCityNames(areaView.cities, areaView.dataProvider.getProvinceCodes().get(provinceIndex)));
			areaView.cityPicker.setDefault(0);
			areaView.countyPicker.setData(areaView.dataProvider.getCountyNames(areaView.counties, areaView.dataProvider.getCityCodes().get(0)));
			areaView.countyPicker.setDefault(0);

			areaView.setCityCode(areaView.dataProvider.getCityCodes().get(0));
			areaView.setCountiesCode(areaView.dataProvider.getCountyCodes().get(0));

			// If the index exceeds the province list size, the province wheel is moved back to its
			// last entry.
			int listSize = Integer.valueOf(areaView.provincePicker.getListSize());
			if (provinceIndex > listSize)
				areaView.provincePicker.setDefault(listSize - 1);
		}
		// The index is recorded even when unchanged. After onSelect(2, text) from the initial -1,
		// a second onSelect(2, text) skips the reload but still sends the message.
		areaView.provinceIndex = provinceIndex;
		Message msg = new Message();
		// update message handled by the view's handler
		msg.what = 1;
		areaView.handler.sendMessage(msg);
	}

	@Override
	public void onScrollEnd(int i, String text) {
	}
}
