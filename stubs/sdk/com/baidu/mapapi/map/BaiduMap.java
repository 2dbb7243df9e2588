/*
 * Stand-in for the Baidu Map SDK (not served by any registry), written from this app's call sites.
 * It renders nothing; it keeps the overlays, the map status and the location layer the app sets.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The map controller of a MapView. Its state is package-visible so that a test can read it.
 */
public class BaiduMap {

	final List<Overlay> overlays = new ArrayList<Overlay>();

	MapStatus mapStatus = new MapStatus(null, 12);

	MyLocationData myLocationData;

	MyLocationConfiguration myLocationConfiguration;

	boolean myLocationEnabled;

	InfoWindow infoWindow;

	OnMarkerClickListener markerClickListener;

	OnMapClickListener mapClickListener;

	private final UiSettings uiSettings = new UiSettings();

	BaiduMap() {
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.applyTo(mapStatus);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** Spelled as the SDK version the app was written against spells it. */
	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.build();
		overlays.add(overlay);
		return overlay;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void showInfoWindow(InfoWindow window) {
		infoWindow = window;
	}

	public void hideInfoWindow() {
		infoWindow = null;
	}

	/** Removes every overlay and the info window. */
	public void clear() {
		overlays.clear();
		infoWindow = null;
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}
}
