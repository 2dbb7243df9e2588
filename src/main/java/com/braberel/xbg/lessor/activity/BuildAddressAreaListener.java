/*
 * Applies an area chosen in the area selector to the address screen: it stores the code and label
 * on the activity, shows the label, then calls clearPlateFields, and ignores enable changes.
 */
package com.braberel.xbg.lessor.activity;

import com.braberel.xbg.widget.area.AreaSelectorView;

class BuildAddressAreaListener implements AreaSelectorView.AreaSelectListener {

	final BuildAddressActivity activity;

	BuildAddressAreaListener(BuildAddressActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onAreaSelected(String area, String code) {
		
		this.activity.provinceCode = code;
		this.activity.provinceLabel = area;
		this.activity.areaView.setText(this.activity.provinceLabel);
		this.activity.clearPlateFields();
	}

	@Override
	public void onEnableChanged(boolean enabled) {}
}
