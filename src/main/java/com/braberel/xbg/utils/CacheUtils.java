package com.braberel.xbg.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Sizes and clears the app's caches: the image loader's disk cache, and the folder that holds it.
 */
public class CacheUtils {

	/** Size in bytes of the image loader's disk cache (App initialises the loader). */
	public static double getImageCacheSize(Context context) {
		return getFileSize(ImageLoader.getInstance().getDiskCache().getDirectory());
	}

	/** The folder that holds the image loader's disk cache. */
	public static File getCacheFile(Context context) {
		return ImageLoader.getInstance().getDiskCache().getDirectory();
	}

	/** Size in bytes of a file, or of everything under a folder; 0 when it does not exist. */
	public static double getFileSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		double size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFileSize(child);
			}
		}
		return size;
	}

	/** A byte count as text, e.g. 1536 gives "1.50KB". */
	public static String formatSize(double size) {
		DecimalFormat format = new DecimalFormat("0.00");
		if (size < 1024) {
			return format.format(size) + "B";
		} else if (size < 1024 * 1024) {
			return format.format(size / 1024) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return format.format(size / (1024 * 1024)) + "MB";
		}
		return format.format(size / (1024 * 1024 * 1024)) + "GB";
	}

	/** Empties the image loader's memory and disk caches. */
	public static void clearImageCache(Context context) {
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}
}
