package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Reads what the app put on a map of the Baidu stand-in (its state is package-visible).
 */
public final class MapState {

	private MapState() {
	}

	/** Where the map looks. */
	public static LatLng target(BaiduMap map) {
		return map.mapStatus.target;
	}

	public static float zoom(BaiduMap map) {
		return map.mapStatus.zoom;
	}

	/** The "my location" dot, or null. */
	public static LatLng myLocation(BaiduMap map) {
		return map.myLocationData == null ? null
				: new LatLng(map.myLocationData.latitude, map.myLocationData.longitude);
	}

	public static boolean infoWindowShown(BaiduMap map) {
		return map.infoWindow != null;
	}

	/** The markers that carry the app's extra bundle. */
	public static int taggedMarkers(BaiduMap map) {
		int n = 0;
		for (Overlay overlay : map.overlays) {
			if (overlay instanceof Marker && ((Marker) overlay).getExtraInfo() != null) {
				n++;
			}
		}
		return n;
	}

	/** Taps the map somewhere off the markers. */
	public static void tap(BaiduMap map, LatLng point) {
		map.mapClickListener.onMapClick(point);
	}
}
