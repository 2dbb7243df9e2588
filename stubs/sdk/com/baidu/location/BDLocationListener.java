/*
 * Stand-in for the Baidu Location SDK (not served by any registry), written from this app's call sites.
 */
package com.baidu.location;

/**
 * Receives the positions a LocationClient finds.
 */
public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
