/*
 * Stand-in for the Baidu Map SDK (not served by any registry), written from this app's call sites.
 */
package com.baidu.mapapi.map;

/**
 * What BaiduMap.addOverlay turns into an overlay.
 */
public abstract class OverlayOptions {

	abstract Overlay build();
}
