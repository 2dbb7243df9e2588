/*
 * Loads drawables by URL, answering from an in-memory map of soft references when possible and
 * otherwise starting a background thread whose handler passes the result to the caller's callback.
 * fetchDrawable is the blocking HTTP download and decode, and clear empties the map.
 */
package com.braberel.xbg.adapter;

import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DrawableCache {

	/**
	 * Soft references let the collector free a drawable while its URL key remains in the map.
	 */
	HashMap<String, SoftReference<Drawable>> drawableCache;

	public DrawableCache() {
		drawableCache = new HashMap<String, SoftReference<Drawable>>();
	}

	/**
	 * On a live hit the callback fires synchronously and the drawable is returned; a missing or
	 * cleared entry returns null and loads in the background.
	 */
	public Drawable loadDrawable(final String imageUrl, final DrawableCallback imageCallback) {
		if (drawableCache.containsKey(imageUrl)) {
			SoftReference<Drawable> softReference = drawableCache.get(imageUrl);
			Drawable drawable = softReference.get();
			if (drawable != null) {
				imageCallback.onDrawableLoaded(drawable, imageUrl);
				return drawable;
			}
		}

		// not cached: fetch on a background thread, the result is delivered through the handler
		final ImageLoadHandler handler = new ImageLoadHandler(this, imageCallback, imageUrl);
		new ImageLoadThread(this, imageUrl, handler).start();
		return null;
	}

	public Drawable fetchDrawable(String urlString) {
		Drawable drawable = null;
		HttpClient client = new DefaultHttpClient();
		try {
			client.getParams().setParameter("http.connection.timeout", 15000);
			HttpGet get = new HttpGet(urlString);
			HttpResponse response = client.execute(get);
			HttpEntity entity = null;
			// Only a 200 response is decoded; other statuses and protocol or I/O errors leave the
			// result null, and the connection manager is shut down on every path.
			if (response.getStatusLine().getStatusCode() == 200) {
				entity = response.getEntity();
				InputStream is = entity.getContent();
				try {
					drawable = Drawable.createFromStream(is, "src");
				} finally {
					is.close();
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}

		return drawable;
	}

	public interface DrawableCallback {
		public void onDrawableLoaded(Drawable imageDrawable, String url);
	}

	public void clear() {
		if (this.drawableCache.size() > 0) {
			this.drawableCache.clear();
		}
	}

}
