/*
 * Stream helpers: closing without throwing, copying, reading a whole stream into memory, and
 * decoding UTF-8 bytes. Close and decode failures are logged through Logger rather than thrown.
 */
package com.braberel.xbg.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class IoUtils {

	public static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException e) {
			Logger.logError(e);
		}
	}
	
	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[2048];
		int len;
		// Loops until read returns -1; a zero-length read writes nothing and the loop goes on.
		// Neither stream is closed here.
		while ((len = in.read(buffer)) >= 0) {
			out.write(buffer, 0, len);
		}
	}
	
	public static byte[] readBytes(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		IoUtils.copyStream(in, bos);
		// Closing a ByteArrayOutputStream does not discard its data, so toByteArray still returns
		// everything copied.
		bos.close();
		return bos.toByteArray();
	}
	
	public static String toUtf8String(byte[] bytes) {
		String rep = null;
		try {
			rep = new String(bytes, "UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			Logger.logError(e);
		}
		return rep;
	}
}
