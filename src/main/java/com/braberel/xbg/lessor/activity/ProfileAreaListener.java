/*
 * Applies an area chosen in the area selector to the profile screen: it stores the area as
 * cityName and the code as addressText, sets updateType to 5, and starts an UpdateProfileTask that
 * sends the code under KEY_ADDRESS.
 */
package com.braberel.xbg.lessor.activity;

import com.braberel.xbg.widget.area.AreaSelectorView;

class ProfileAreaListener implements AreaSelectorView.AreaSelectListener {

	final LeaseProfileActivity activity;

	ProfileAreaListener(LeaseProfileActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onAreaSelected(String area, String addrCode) {

		this.activity.cityName = area;
		this.activity.addressText = addrCode;
		this.activity.updateType = 5;
		this.activity.new UpdateProfileTask().execute(new String[] { this.activity.KEY_ADDRESS, this.activity.addressText });
	}

	@Override
	public void onEnableChanged(boolean enabled) {}
}
