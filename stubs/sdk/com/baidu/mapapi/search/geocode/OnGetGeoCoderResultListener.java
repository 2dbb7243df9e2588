/*
 * Stand-in for the Baidu Map search SDK (not served by any registry), written from this app's call sites.
 */
package com.baidu.mapapi.search.geocode;

/**
 * Receives the answers of a GeoCoder.
 */
public interface OnGetGeoCoderResultListener {

	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
