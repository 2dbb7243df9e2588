/*
 * Hides any open info window when the user taps the map.
 */
package com.braberel.xbg.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

class NearbyMapClickListener implements BaiduMap.OnMapClickListener {

	final NearbyActivity activity;
	NearbyMapClickListener(NearbyActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onMapPoiClick(MapPoi arg0) {
		return false;
	}

	@Override
	public void onMapClick(LatLng arg0) {
		activity.mBaiduMap.hideInfoWindow();
	}

}
