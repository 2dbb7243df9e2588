/*
 * Stand-in for the Baidu Map SDK (not served by any registry), written from this app's call sites.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Something placed on the map at a point.
 */
public class Overlay {

	final LatLng position;

	Overlay(LatLng position) {
		this.position = position;
	}
}
