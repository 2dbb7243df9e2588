/*
 * Stand-in for the Baidu Location SDK (not served by any registry), written from this app's call sites.
 */
package com.baidu.location;

/**
 * What a LocationClient is asked for. The stand-in keeps the settings and reports the same either way.
 */
public final class LocationClientOption {

	boolean openGps;

	String coorType;

	String addrType;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
