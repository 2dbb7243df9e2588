/*
 * Logs the resourceId stored in a tapped marker's extra info.
 */
package com.braberel.xbg.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.braberel.xbg.utils.Logger;

class NearbySearchMarkerClickListener implements BaiduMap.OnMarkerClickListener {

	final NearbySearchActivity activity;
	NearbySearchMarkerClickListener(NearbySearchActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Every marker needs extra info set, or this line throws.
		Logger.logError("resource=======" + marker.getExtraInfo().getString("resourceId"));
		// Returning true marks the tap as handled.
		return true;
	}
}
