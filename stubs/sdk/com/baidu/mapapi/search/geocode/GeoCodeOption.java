/*
 * Stand-in for the Baidu Map search SDK (not served by any registry), written from this app's call sites.
 */
package com.baidu.mapapi.search.geocode;

/**
 * A geocode request: an address within a city.
 */
public class GeoCodeOption {

	String city;

	String address;

	public GeoCodeOption city(String city) {
		this.city = city;
		return this;
	}

	public GeoCodeOption address(String address) {
		this.address = address;
		return this;
	}
}
