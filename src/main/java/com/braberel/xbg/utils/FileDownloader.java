package com.braberel.xbg.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class FileDownloader {

	public interface DownloadListener {
		public void onFinish();

		public void onProgress(int percent);
	}

	private static final int BUFFER_SIZE = 8096;
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int SOCKET_TIMEOUT = 40 * 1000;

	/**
	 * Returns the byte count; any response other than status 200 (or 206 when resuming) ends in
	 * an exception. When isContinue is set, the transfer resumes from the existing file's length
	 * and appends to the file.
	 */
	public static long download(String url, File file, boolean isContinue, DownloadListener listener) throws Exception {
		long retVal = -1;
		OutputStream output = null;
		InputStream is = null;
		int startPos = 0;

		if (!isContinue && file.exists() && file.isFile()) {
			file.delete();
		}

		// When continuing, resume from the length of the existing file
		if (isContinue && file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				// On a newly opened file stream, available() gives the bytes left to read, which
				// is taken as the length already downloaded.
				startPos = fis.available();
			} catch (IOException ie) {
				throw ie;
			} finally {
				if (fis != null)
					fis.close();
			}
		}

		HttpGet request = new HttpGet(url);
		// The Range header is sent only when there are bytes to resume from.
		if (startPos > 0)
			request.addHeader("RANGE", "bytes=" + startPos + "-");
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT);
		HttpClient client = new DefaultHttpClient(httpParameters);
		try {
			HttpResponse response = client.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == 200 || (startPos > 0 && statusCode == 206)) {
				retVal = 0;
				is = response.getEntity().getContent();
				long size = response.getEntity().getContentLength();
				Header encoding = response.getFirstHeader("Content-Encoding");
				if (encoding != null && encoding.getValue().equalsIgnoreCase("gzip")) {
					is = new GZIPInputStream(is);
					// The content length counts compressed bytes, so no percent can be derived.
					size = -1;
				}
				// Append mode matches the Range offset, so resumed bytes follow the existing ones.
				output = new FileOutputStream(file, isContinue);
				byte[] buffer = new byte[BUFFER_SIZE];
				int byteNum = 0;
				while ((byteNum = is.read(buffer)) > 0) {
					output.write(buffer, 0, byteNum);
					output.flush();
					retVal += byteNum;
					// Progress is reported only when the running total is a multiple of 9. The
					// percent is total*100/size, e.g. 4500 of 9000 gives 50.
					if (listener != null && size > 0 && retVal % 9 == 0) {
						listener.onProgress((int) (retVal * 100 / size));
					}
				}
				// A successful response starts the count at 0, so an empty body counts as
				// success.
				if (retVal < 0) {
					retVal = 0;
				}
			} else {
				output = null;
				is = null;
			}
		} finally {
			if (output != null) {
				output.close();
			}

			if (is != null) {
				is.close();
			}

			client.getConnectionManager().shutdown();
		}

		// Only an unsuccessful response still holds -1 here; onFinish runs only after a successful
		// transfer.
		if (retVal < 0) {
			throw new Exception("Download file fail: " + url);
		}
		if (listener != null) {
			listener.onFinish();
		}

		return retVal;
	}
}
