package com.braberel.xbg.widget.area;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole file from the app's assets as UTF-8 text.
 */
public class AssetFileReader {

	private AssetFileReader() {
	}

	/** The file's text, or "" when it cannot be read. */
	public static String readAsset(Context context, String file) {
		InputStream in = null;
		try {
			in = context.getAssets().open(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// nothing left to do
				}
			}
		}
	}
}
