/*
 * Closes the search map's info window when the window itself is tapped.
 */
package com.braberel.xbg.activity;

import com.baidu.mapapi.map.InfoWindow;

class NearbySearchInfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {

	final NearbySearchActivity activity;
	NearbySearchInfoWindowClickListener(NearbySearchActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onInfoWindowClick() {
		activity.baiduMap.hideInfoWindow();
	}
}
