/*
 * Stand-in for the Baidu Location SDK (not served by any registry), written from this app's call sites.
 * A position only: the stand-in resolves no address, so the address parts are empty.
 */
package com.baidu.location;

/**
 * A position reported by a LocationClient.
 */
public class BDLocation {

	private final double latitude;

	private final double longitude;

	BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return 0;
	}

	public String getProvince() {
		return "";
	}

	public String getCity() {
		return "";
	}

	public String getDistrict() {
		return "";
	}

	public String getStreet() {
		return "";
	}

	public String getStreetNumber() {
		return "";
	}

	public String getAddrStr() {
		return "";
	}

	public String getFloor() {
		return "";
	}
}
