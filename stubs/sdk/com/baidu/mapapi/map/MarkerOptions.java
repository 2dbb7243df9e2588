/*
 * Stand-in for the Baidu Map SDK (not served by any registry), written from this app's call sites.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Options of a marker; BaiduMap.addOverlay makes a Marker from them.
 */
public class MarkerOptions extends OverlayOptions {

	private LatLng position;

	private BitmapDescriptor icon;

	private boolean draggable;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	@Override
	Overlay build() {
		return new Marker(position, icon, draggable);
	}
}
