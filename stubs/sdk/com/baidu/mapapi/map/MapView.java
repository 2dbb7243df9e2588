/*
 * Stand-in for the Baidu Map SDK (not served by any registry), written from this app's call sites.
 * It draws no map: the view is a plain coloured placeholder, and its BaiduMap keeps what the app puts on it.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The map view: a plain placeholder holding one BaiduMap.
 */
public class MapView extends FrameLayout {

	/** Placeholder colour: a pale green, so the map area shows apart from the page. */
	static final int PLACEHOLDER_COLOR = 0xFFDCE8D2;

	private final BaiduMap map = new BaiduMap();

	boolean scaleControlShown;

	boolean zoomControlsShown = true;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundColor(PLACEHOLDER_COLOR);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showScaleControl(boolean show) {
		scaleControlShown = show;
	}

	public void showZoomControls(boolean show) {
		zoomControlsShown = show;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
		map.clear();
	}
}
