/*
 * Stand-in for the Baidu Map search SDK (not served by any registry), written from this app's call sites.
 * It has no address data, so every geocode request is answered as the SDK answers when nothing matches.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Turns addresses into points. The answer comes later, on the main thread, to the registered listener.
 */
public class GeoCoder {

	private OnGetGeoCoderResultListener listener;

	private boolean destroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** Returns false once destroyed; otherwise posts a "no result" answer to the listener. */
	public boolean geocode(GeoCodeOption option) {
		if (destroyed) {
			return false;
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!destroyed && listener != null) {
				GeoCodeResult result = new GeoCodeResult();
				result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
				listener.onGetGeoCodeResult(result);
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
