/*
 * Stand-in for the Baidu Map SDK (not served by any registry), written from this app's call sites.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * A marker overlay, made from MarkerOptions, that carries the app's extra bundle.
 */
public class Marker extends Overlay {

	final BitmapDescriptor icon;

	final boolean draggable;

	private Bundle extraInfo;

	Marker(LatLng position, BitmapDescriptor icon, boolean draggable) {
		super(position);
		this.icon = icon;
		this.draggable = draggable;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}
}
