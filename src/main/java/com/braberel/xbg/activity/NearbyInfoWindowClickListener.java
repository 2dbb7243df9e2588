/*
 * Hides the map's info window when the user taps it, so a tap on the popup closes it.
 */
package com.braberel.xbg.activity;

import com.baidu.mapapi.map.InfoWindow;

class NearbyInfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {

	final NearbyActivity activity;
	NearbyInfoWindowClickListener(NearbyActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onInfoWindowClick() {
		activity.mBaiduMap.hideInfoWindow();
	}
}
