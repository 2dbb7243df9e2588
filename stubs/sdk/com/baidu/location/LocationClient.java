/*
 * Stand-in for the Baidu Location SDK (not served by any registry), written from this app's call sites.
 * Once started it reports one position, read from the system property xbg.location ("lat,lon"),
 * to each registered listener on the main thread.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the device's position and reports it to its listeners.
 */
public final class LocationClient {

	/** The position reported when xbg.location is not set. */
	public static final String DEFAULT_LOCATION = "31.2304,121.4737";

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	private LocationClientOption option;

	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** Posts the position to the listeners; nothing arrives if stop() comes first. */
	public void start() {
		started = true;
		String[] parts = System.getProperty("xbg.location", DEFAULT_LOCATION).split(",");
		final BDLocation location = new BDLocation(Double.parseDouble(parts[0].trim()),
				Double.parseDouble(parts[1].trim()));
		new Handler(Looper.getMainLooper()).post(() -> {
			if (started) {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
