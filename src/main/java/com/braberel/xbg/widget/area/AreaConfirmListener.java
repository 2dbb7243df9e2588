/*
 * Click listener that sends the joined wheel texts and the comma-joined area code to the view's
 * AreaSelectListener, then dismisses its dialog. Both selectListener and dialog must be set
 * beforehand.
 */
package com.braberel.xbg.widget.area;

import android.view.View;

class AreaConfirmListener implements View.OnClickListener {
	final AreaSelectorView areaView;

	AreaConfirmListener(AreaSelectorView areaView) {
		this.areaView = areaView;
	}

	@Override
	public void onClick(View v) {
		String cityName = areaView.getCity_string();
		String area_code = areaView.getAreaCode();
		areaView.selectListener.onAreaSelected(cityName, area_code);
		areaView.dialog.dismiss();
	}
}
