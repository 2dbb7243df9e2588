/*
 * Stand-in for the Baidu Map SDK (not served by any registry), written from this app's call sites.
 */
package com.baidu.mapapi.map;

/**
 * How the my-location layer shows: its mode, whether it shows a direction, and its icon.
 */
public class MyLocationConfiguration {

	final LocationMode locationMode;

	final boolean enableDirection;

	final BitmapDescriptor customMarker;

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
		this.locationMode = mode;
		this.enableDirection = enableDirection;
		this.customMarker = customMarker;
	}

	public enum LocationMode {
		NORMAL, FOLLOWING, COMPASS
	}
}
