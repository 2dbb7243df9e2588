/*
 * Hides the search map's info window when the window is tapped, acting just as the search
 * info-window click listener does.
 */
package com.braberel.xbg.activity;

import com.baidu.mapapi.map.InfoWindow;

class NearbySearchInfoWindowHideListener implements InfoWindow.OnInfoWindowClickListener {

	final NearbySearchActivity activity;
	NearbySearchInfoWindowHideListener(NearbySearchActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onInfoWindowClick() {
		activity.baiduMap.hideInfoWindow();
	}
}
