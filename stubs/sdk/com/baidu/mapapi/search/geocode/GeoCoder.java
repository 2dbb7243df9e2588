/*
 * Stand-in for the Baidu Map search SDK (not served by any registry), written from this app's call sites.
 * It has no address data: every geocode request finds one point, the position of the xbg.location
 * setting ("lat,lon") that the location stand-in reports.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Turns addresses into points. The answer comes later, on the main thread, to the registered listener.
 */
public class GeoCoder {

	private OnGetGeoCoderResultListener listener;

	private boolean destroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** Returns false once destroyed; otherwise posts the xbg.location point to the listener. */
	public boolean geocode(GeoCodeOption option) {
		if (destroyed) {
			return false;
		}
		String[] parts = System.getProperty("xbg.location", LocationClient.DEFAULT_LOCATION).split(",");
		LatLng point = new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!destroyed && listener != null) {
				GeoCodeResult result = new GeoCodeResult();
				result.error = SearchResult.ERRORNO.NO_ERROR;
				result.location = point;
				listener.onGetGeoCodeResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
