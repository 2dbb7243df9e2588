/*
 * Helpers for files in the app's private storage and in its external cache and files directories.
 * Private files are found by name through getFileStreamPath. An external path is built only when
 * its directory exists and is both readable and writable; otherwise the method returns null.
 * loadBitmap combines openInputStream, BitmapFactory and IoUtils.closeQuietly.
 */
package com.braberel.xbg.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class FileUtils {

	private FileUtils() {
	}

	/**
	 * Returns null for an empty name, a missing file or data BitmapFactory cannot decode; the
	 * stream is closed on every path.
	 */
	public static Bitmap loadBitmap(Context context, String name) {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(name)) {
			InputStream in = null;
			try {
				in = openInputStream(context, name);
				if (in != null) {
					bitmap = BitmapFactory.decodeStream(in);
				}
			} finally {
				IoUtils.closeQuietly(in);
			}
		}
		return bitmap;
	}

	/**
	 * @return Input stream, if file not exists, then null returned.
	 */
	public static InputStream openInputStream(Context context, String name) {
		InputStream in = null;
		try {
			File file = context.getFileStreamPath(name);
			if (file.exists()) {
				in = new FileInputStream(file);
			}
		} catch (IOException e) {
			// Opening can still fail after exists(), for example with a FileNotFoundException; it
			// is logged and null is returned.
			Logger.logError(e);
		}
		return in;
	}

	/**
	 * Only builds the path; the file itself is not created.
	 */
	public static File getExternalCacheFile(Context context, String fileName) {
		File dir = context.getExternalCacheDir();
		if (dir != null && dir.canRead() && dir.canWrite()) {
			return new File(dir, fileName);
		}
		return null;
	}

	public static File getExternalFile(Context context, String type, String fileName) {
		File dir = context.getExternalFilesDir(type);
		if (dir != null && dir.canRead() && dir.canWrite()) {
			return new File(dir, fileName);
		}
		return null;
	}

	/**
	 * Files are grouped a hundred to a subdirectory by integer division. For no 1234 with postfix
	 * ".png", the directory is "12" and the file "1234.png". The directory is created on demand,
	 * and a failed mkdirs yields null.
	 */
	public static File getNumberedFile(Context context, String type, int no, String postfix) {
		File file = getExternalFile(context, type, String.valueOf(no / 100));
		if (file != null) {
			if (file.exists() || file.mkdirs()) {
				file = new File(file, String.valueOf(no) + postfix);
			} else {
				file = null;
			}
		}
		return file;
	}

	/**
	 * Returns true when there is nothing to delete, such as a null or missing file, and false only
	 * when delete() fails.
	 */
	public static boolean deleteFile(File file) {
		if (file != null && file.exists()) {
			if (!file.delete()) {
				Logger.logError("Delete file failed:", file.getAbsolutePath());
				return false;
			}
		}
		return true;
	}

	/**
	 * Overwrites the private file. Open and write errors are caught without logging and the method
	 * returns normally; the stream is closed in every case.
	 */
	public static void writeFile(Context context, String fileName, byte[] buffer) {
		File file = context.getFileStreamPath(fileName);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(buffer);
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			IoUtils.closeQuietly(fos);
		}
	}

	/**
	 * The name is the current local time to the second, so two calls within one second give the
	 * same path. Only the path is built.
	 */
	public static File createImageFile(Context context) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date time = new Date(System.currentTimeMillis());
		String fileName = sdf.format(time);
		fileName += ".png";
		File dir = context.getExternalCacheDir();
		if (dir != null && dir.canRead() && dir.canWrite()) {
			return new File(dir, fileName);
		}
		return null;
	}
}
