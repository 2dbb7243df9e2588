/*
 * Stand-in for the Baidu Map search SDK (not served by any registry), written from this app's call sites.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * The answer to a geocode request: the point found, if any.
 */
public class GeoCodeResult extends SearchResult {

	LatLng location;

	public LatLng getLocation() {
		return location;
	}
}
