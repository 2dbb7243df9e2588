/*
 * Stand-in for the Baidu Map SDK (not served by any registry), written from this app's call sites.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Options of a text label on the map. The stand-in keeps only its position.
 */
public class TextOptions extends OverlayOptions {

	private LatLng position;

	public TextOptions bgColor(int color) {
		return this;
	}

	public TextOptions fontSize(int size) {
		return this;
	}

	public TextOptions fontColor(int color) {
		return this;
	}

	public TextOptions text(String text) {
		return this;
	}

	public TextOptions rotate(float degrees) {
		return this;
	}

	public TextOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	@Override
	Overlay build() {
		return new Overlay(position);
	}
}
