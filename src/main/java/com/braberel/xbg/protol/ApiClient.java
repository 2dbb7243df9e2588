/*
 * Sends requests to one API host and returns the reply as text, as a parsed Response, as a saved
 * file or as a Bitmap. The form-posting methods build a Cookie header from three cookies held by
 * App and send the request's params URL-encoded. On a 200 reply they store each Set-Cookie value
 * back into App, so a later call carries cookies set by an earlier one. The compressed path
 * serializes the whole Request with the shared Gson, can put a signature made from App's MAC key
 * in front of the body, gzips the body and gunzips the reply. Failures are logged: most I/O errors
 * return the conection_out string resource (parsed as JSON by the Response methods), and non-200
 * statuses and other errors return null.
 */
package com.braberel.xbg.protol;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.utils.CryptoUtils;
import com.braberel.xbg.utils.HexUtils;
import com.braberel.xbg.utils.IoUtils;
import com.braberel.xbg.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.protocol.HTTP;

public final class ApiClient
{

	/**
	 * Shared by every method here: it serializes whole requests on the compressed path and parses
	 * every Response; it is built once in the static block at the end of the class.
	 */
	public static final Gson gson;

	/** The API host: system property xbg.api, by default http://api.service.example. */
	private static String base() {
		return System.getProperty("xbg.api", "http://api.service.example");
	}

	/**
	 * flag chooses whether the JSON body is signed; path is passed on, but
	 * postCompressedRequestImpl does not use it.
	 */
	public static Response postCompressedRequest(final Context context, final String path, final Request request, final App app, final boolean flag) {
		return postCompressedRequestImpl(context, path, request, app, flag);
	}

	public static Response postForResponse(final Context context, final String path, final Request request, final App app) {
		return postJsonForResponse(context, path, request, app);
	}

	public static String postForText(final Context context, final String path, final Request request, final App app) {
		return postPathForText(context, path, request, app);
	}

	public static String postPathForText(final Context context, final String path, final Request request,
			final App app) {
		HttpClient httpClient;
		HttpPost httpPost;

		HttpResponse response = null;
		InputStream in = null;
		InputStream streamToClose = null;
		try {
			httpClient = HttpClientFactory.createClient(context, base(), true);
			// An empty or null path posts to the host itself rather than to a sub-path.
			if (!TextUtils.isEmpty(path)) {
				httpPost = new HttpPost(base() + path);
			} else {
				httpPost = new HttpPost(base());
			}

			Logger.logError(base() + path + "===REQUEST===" + request.toString());

			httpPost.addHeader("charset", HTTP.UTF_8);
			httpPost.setHeader("Accept", "application/json");
			httpPost.setHeader("X-Requested-Mobile", "android");

			// Present cookies are joined with ";"; for example, first "a=1", an empty second and
			// third "c=3" give "a=1;c=3".
			StringBuilder requestCookie = new StringBuilder();
			if (!TextUtils.isEmpty(app.getFirstCookie())) {
				requestCookie.append(app.getFirstCookie());
			}
			if (!TextUtils.isEmpty(app.getSecondCookie())) {
				requestCookie.append(";").append(app.getSecondCookie());
			}
			if (!TextUtils.isEmpty(app.getThirdCookie())) {
				requestCookie.append(";").append(app.getThirdCookie());
			}
			// No Cookie header is sent at all when all three values are empty.
			if (!TextUtils.isEmpty(requestCookie.toString())) {
				httpPost.setHeader("Cookie", requestCookie.toString());
			}

			httpPost.setEntity(new UrlEncodedFormEntity(request.getList_params(), HTTP.UTF_8));
			response = httpClient.execute(httpPost);
			// On any status other than 200 the body is consumed so the connection is released, and
			// control falls through to return null.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				// 请求不成功
				Logger.logWarn("login failed:", response.getStatusLine());
				response.getEntity().consumeContent();
			} else {
				HttpEntity entity = null;
				// Each Set-Cookie value goes to App.setCookie in the order received, so a reply
				// with several cookies makes several calls.
				Header[] headers = response.getHeaders("Set-Cookie");
				for (Header header : headers) {
					if (header.getName().equals("Set-Cookie")) {
						app.setCookie(header.getValue());
					}
				}
				entity = response.getEntity();
				in = entity.getContent();
				streamToClose = in;
				// The whole body is read into memory and decoded as UTF-8 before it is logged and
				// returned.
				byte[] respBytes = IoUtils.readBytes(in);
				String responesText = IoUtils.toUtf8String(respBytes);
				Logger.logError("RESPONSE====" + responesText);
				return responesText;
			}
			// Reached only after a non-200 status.
			return null;
		} catch (ClientProtocolException e) {
			Logger.logError(e, new Object[0]);
		} catch (IOException e) {
			Logger.logError(e, new Object[0]);
			// Callers get the localized conection_out text in place of a body and can tell it
			// apart only by comparing strings.
			return context.getResources().getString(R.string.conection_out);
		} catch (Exception e) {
			Logger.logError(e, new Object[0]);
		}
		finally {
			// streamToClose is set only once the content stream is open; the finally block also
			// runs after the return inside the try.
			IoUtils.closeQuietly(streamToClose);
		}
		return null;
	}

	public static Response postJsonForResponse(final Context context, final String path, final Request request,
			final App app) {
		InputStream in = null;
		InputStream streamToClose = null;
		try {
			HttpClient httpClient = HttpClientFactory.createClient(context, base(), true);
			// String.concat throws on a null path; the generic handler below catches that, logs it
			// and returns null.
			HttpPost httpPost = new HttpPost(base().concat(path));

			Logger.logError("REQUEST===" + request.toString());

			httpPost.addHeader("charset", HTTP.UTF_8);
			httpPost.setHeader("Accept", "application/json");
			httpPost.setHeader("X-Requested-Mobile", "android");

			StringBuilder requestCookie = new StringBuilder();
			if (!TextUtils.isEmpty(app.getFirstCookie())) {
				requestCookie.append(app.getFirstCookie());
			}
			if (!TextUtils.isEmpty(app.getSecondCookie())) {
				requestCookie.append(";").append(app.getSecondCookie());
			}
			if (!TextUtils.isEmpty(app.getThirdCookie())) {
				requestCookie.append(";").append(app.getThirdCookie());
			}
			if (!TextUtils.isEmpty(requestCookie.toString())) {
				httpPost.setHeader("Cookie", requestCookie.toString());
			}

			httpPost.setEntity(new UrlEncodedFormEntity(request.getList_params(), HTTP.UTF_8));
			HttpResponse response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				// 请求不成功
				Logger.logWarn("login failed:", response.getStatusLine());
				response.getEntity().consumeContent();
			} else {
				HttpEntity entity = null;
				Header[] headers = response.getHeaders("Set-Cookie");
				for (Header header : headers) {
					if (header.getName().equals("Set-Cookie")) {
						app.setCookie(header.getValue());
					}
				}
				entity = response.getEntity();
				in = entity.getContent();
				streamToClose = in;
				byte[] respBytes = IoUtils.readBytes(in);
				String responesText = IoUtils.toUtf8String(respBytes);
				Logger.logError("RESPONSE====" + responesText);

				// An empty body yields null instead of being passed to Gson.
				if (TextUtils.isEmpty(responesText)) {
					return null;
				}
				try {
					return gson.fromJson(responesText, Response.class);
				} catch (JsonParseException e) {
					// This exception is thrown inside the outer try, so the generic Exception
					// handler catches it; a malformed payload ends as a logged error and a null
					// result.
					throw new IllegalArgumentException("Invalid json payload.",
							(Throwable)e);
				}

			}

		} catch (ClientProtocolException e) {

			Logger.logError(e, new Object[0]);
		} catch (IOException e) {

			Logger.logError(e, new Object[0]);
			// The conection_out resource is parsed as a Response here; a JsonParseException thrown
			// inside this catch block is not handled by the sibling handlers and reaches the
			// caller.
			return gson.fromJson(context.getResources().getString(R.string.conection_out), Response.class);
		} catch (Exception e) {

			Logger.logError(e, new Object[0]);
		}
		finally {
			IoUtils.closeQuietly(streamToClose);
		}
		return null;
	}

	public static Response postCompressedRequestImpl(final Context context, final String path, final Request request,
			final App app, final boolean flag) {
		InputStream in = null;
		InputStream streamToClose = null;
		try {
			// The path argument is ignored: the client and the URL are always base() followed by
			// ".do".
			HttpClient httpClient = HttpClientFactory.createClient(context, base().concat(".do"), true);
			HttpPost httpPost = new HttpPost(base().concat(".do"));

			StringBuilder sb = new StringBuilder();
			// Unlike the form-posting methods, the whole Request object is serialized to JSON
			// rather than its param list.
			sb.append(ApiClient.gson.toJson(request));
			Log.e("request", "request: " + sb.toString());

			Logger.logError("REQUEST===" + sb.toString());
			StringBuilder sb2 = new StringBuilder();
			// The bytes come from the platform default charset and are decoded as UTF-8, which
			// leaves the text unchanged where the default is UTF-8, as on Android. A null from
			// signRequestBody makes getBytes throw, and the generic handler then returns null.
			String data = new String((flag ? signRequestBody(sb.toString(), app) : sb.toString()).getBytes(), "UTF-8");
			// prefix tells the server whether the body carries a signature
			if (flag) {
				// A two-character marker goes before the body; for example, an unsigned {"a":1} is
				// sent as 00{"a":1}, and a signed one as 32 followed by the hex signature and the
				// JSON.
				sb2.append("32");
			} else {
				sb2.append("00");
			}
			sb2.append(data);

			httpPost.addHeader("charset", HTTP.UTF_8);
			// The header announces the gzip encoding because the whole entity below is gzipped.
			httpPost.addHeader("Content-Encoding", "gzip");

			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			byteArrayOutputStream.write(sb2.toString().getBytes("UTF-8"));
			ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
			// finish() writes the gzip trailer before toByteArray is read; without it the server
			// would get a truncated stream.
			GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream2);
			byteArrayOutputStream.writeTo(gzipOutputStream);
			gzipOutputStream.flush();
			gzipOutputStream.finish();
			gzipOutputStream.close();
			httpPost.setEntity(new ByteArrayEntity(byteArrayOutputStream2.toByteArray()));

			HttpResponse response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				// 请求不成功
				Logger.logWarn("login failed:", response.getStatusLine());
				response.getEntity().consumeContent();
			} else {
				in = new GZIPInputStream(response.getEntity().getContent());
				streamToClose = in;

				// No charset is given, so the reader decodes with the platform default.
				InputStreamReader reader = new InputStreamReader(in);
				try {
					Response r = gson.fromJson(reader, Response.class);
					return r;
				} catch (JsonParseException e) {
					throw new IllegalArgumentException("Invalid json payload.", e);
				}

			}
			// Reached only after a non-200 status.
			return null;
		} catch (ClientProtocolException e) {
			Logger.logError(e, new Object[0]);
		} catch (IOException e) {
			Logger.logError(e, new Object[0]);
			return gson.fromJson(context.getResources().getString(R.string.conection_out), Response.class);
		} catch (Exception e) {
			Logger.logError(e, new Object[0]);
		}
		finally {
			IoUtils.closeQuietly(streamToClose);
		}
		return null;
	}

	public static String postRentForText(final Context context, final String path, final Request request, final App app) {
		return postRentPathForText(context, path, request, app);
	}

	/**
	 * Works like postPathForText, but under base() + "/rent" and with the separate rent cookie set
	 * sent and updated.
	 */
	public static String postRentPathForText(final Context context, final String path, final Request request,
			final App app) {
		HttpClient httpClient;
		HttpPost httpPost;

		HttpResponse response = null;
		InputStream in = null;
		InputStream streamToClose = null;
		try {
			httpClient = HttpClientFactory.createClient(context, base() + "/rent", true);
			if (!TextUtils.isEmpty(path)) {
				httpPost = new HttpPost(base() + "/rent" + path);
			} else {
				httpPost = new HttpPost(base() + "/rent");
			}

			Logger.logError(base() + "/rent" + path + "===REQUEST===" + request.toString());

			httpPost.addHeader("charset", HTTP.UTF_8);
			httpPost.setHeader("Accept", "application/json");
			httpPost.setHeader("X-Requested-Mobile", "android");

			StringBuilder requestCookie = new StringBuilder();
			if (!TextUtils.isEmpty(app.getFirstRentCookie())) {
				requestCookie.append(app.getFirstRentCookie());
			}
			if (!TextUtils.isEmpty(app.getSecondRentCookie())) {
				requestCookie.append(";").append(app.getSecondRentCookie());
			}
			if (!TextUtils.isEmpty(app.getThirdRentCookie())) {
				requestCookie.append(";").append(app.getThirdRentCookie());
			}
			if (!TextUtils.isEmpty(requestCookie.toString())) {
				httpPost.setHeader("Cookie", requestCookie.toString());
			}

			httpPost.setEntity(new UrlEncodedFormEntity(request.getList_params(), HTTP.UTF_8));
			response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				// 请求不成功
				Logger.logWarn("login failed:", response.getStatusLine());
				response.getEntity().consumeContent();
			} else {
				HttpEntity entity = null;
				Header[] headers = response.getHeaders("Set-Cookie");
				for (Header header : headers) {
					if (header.getName().equals("Set-Cookie")) {
						// Rent cookies are stored through their own setter, so they stay apart
						// from the cookies used by the other form posts.
						app.setRentCookie(header.getValue());
					}
				}
				entity = response.getEntity();
				in = entity.getContent();
				streamToClose = in;
				byte[] respBytes = IoUtils.readBytes(in);
				String responesText = IoUtils.toUtf8String(respBytes);
				Logger.logError("RESPONSE====" + responesText);
				return responesText;
			}
			return null;
		} catch (ClientProtocolException e) {
			Logger.logError(e, new Object[0]);
		} catch (IOException e) {
			Logger.logError(e, new Object[0]);
			return context.getResources().getString(R.string.conection_out);
		} catch (Exception e) {
			Logger.logError(e, new Object[0]);
		}
		finally {
			IoUtils.closeQuietly(streamToClose);
		}
		return null;
	}

	/**
	 * Returns true only when a 200 body has been fully copied to file. An empty url returns false
	 * without any request.
	 */
	public static boolean downloadIcon(final Context context, final File file, final String url) {
		boolean success = false;
		if (!TextUtils.isEmpty(url)) {
			InputStream in = null;
			OutputStream out = null;
			try {
				HttpClient httpClient = HttpClientFactory.createClient(context, url, true);
				HttpGet httpGet = new HttpGet(url);
				HttpResponse response = httpClient.execute(httpGet);
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					// 请求不成功
					Logger.logWarn("downloadIcon failed:", response.getStatusLine());
					response.getEntity().consumeContent();
					return success;
				} else {
					in = response.getEntity().getContent();
					// The file is opened, and so created or overwritten, only after a 200 status.
					out = new FileOutputStream(file);
					IoUtils.copyStream(in, out);
					success = true;
				}
			} catch (ClientProtocolException e) {
				Logger.logError(e, new Object[0]);
			} catch (IOException e) {
				// I/O failures, including a failed copy, are logged only at verbose level and
				// leave success false.
				Logger.logVerbose(new Object[] { "Failed to download icon file." });
			}
			finally {
				IoUtils.closeQuietly(in);
				IoUtils.closeQuietly(out);
			}
		}
		return success;
	}

	/**
	 * The body is buffered fully in memory and decoded at once; BitmapFactory returns null when
	 * the bytes are not a decodable image.
	 */
	public static Bitmap downloadBitmap(final Context context, final String url) {
		if (!TextUtils.isEmpty(url)) {
			try {
				HttpClient httpClient = HttpClientFactory.createClient(context, url, true);
				HttpGet httpGet = new HttpGet(url);
				HttpResponse response = httpClient.execute(httpGet);
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					// 请求不成功
					Logger.logWarn("downloadIcon failed:", response.getStatusLine());
					response.getEntity().consumeContent();
				} else {
					InputStream in = response.getEntity().getContent();
					ByteArrayOutputStream bao = new ByteArrayOutputStream();
					BufferedOutputStream bos = new BufferedOutputStream(bao, 2048);
					copyStream(in, bos);
					// The flush moves the last buffered bytes, up to 2048, into bao; without it
					// toByteArray could miss the tail of the image.
					bos.flush();
					byte[] data = bao.toByteArray();
					return BitmapFactory.decodeByteArray(data, 0, data.length);
				}
			} catch (ClientProtocolException e) {
				Logger.logError(e, new Object[0]);
			} catch (IOException e) {
				Logger.logVerbose(new Object[] { "Failed to download icon file." });
			}
		}
		return null;
	}

	/**
	 * Sends no cookies itself; it only copies each Set-Cookie value from a 200 reply into the App
	 * singleton's rent cookies, which later rent posts then send.
	 */
	public static Bitmap downloadBitmapWithCookies(final Context context, final String url) {
		if (!TextUtils.isEmpty(url)) {
			try {
				HttpClient httpClient = HttpClientFactory.createClient(context, url, true);
				HttpGet httpGet = new HttpGet(url);
				HttpResponse response = httpClient.execute(httpGet);
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					// 请求不成功
					Logger.logWarn("downloadIcon failed:", response.getStatusLine());
					response.getEntity().consumeContent();
				} else {
					Header[] headers = response.getHeaders("Set-Cookie");
					for (Header header : headers) {
						if (header.getName().equals("Set-Cookie")) {
							String cookie = header.getValue();
							App.getInstance().setRentCookie(cookie);
						}
					}
					InputStream in = response.getEntity().getContent();
					ByteArrayOutputStream bao = new ByteArrayOutputStream();
					BufferedOutputStream bos = new BufferedOutputStream(bao, 2048);
					copyStream(in, bos);
					bos.flush();
					byte[] data = bao.toByteArray();
					return BitmapFactory.decodeByteArray(data, 0, data.length);
				}
			} catch (ClientProtocolException e) {
				Logger.logError(e, new Object[0]);
			} catch (IOException e) {
				Logger.logVerbose(new Object[] { "Failed to download icon file." });
			}
		}
		return null;
	}

	/**
	 * Copies in 2048-byte chunks until read returns -1, writing only len bytes, so a final partial
	 * chunk is not padded.
	 */
	private static void copyStream(final InputStream inputStream, final OutputStream outputStream) throws IOException {
		byte[] buffer = new byte[2048];
		while (true) {
			int len = inputStream.read(buffer);
			if (len == -1) {
				break;
			} else {
				outputStream.write(buffer, 0, len);
			}
		}
	}

	/**
	 * Uses HttpURLConnection directly, so it bypasses HttpClientFactory and sends no cookies; an
	 * IOException is printed and null is returned.
	 */
	private Bitmap loadBitmapFromUrl(String url) {
		URL fileUrl = null;
		Bitmap bitmap = null;
		try {
			fileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			HttpURLConnection conn = (HttpURLConnection)fileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * 对json字符串进行签名，签名结果添加到请求字段的起始位置
	 * 
	 * @param jsonString
	 *            需要签名的json字符串
	 * @param app
	 *            提供MAC密钥
	 * @return 添加签名结果后的字符串，失败时为null
	 */
	private static String signRequestBody(String jsonString, App app) {
		String reString = null;
		try {
			StringBuilder sb=new StringBuilder();
			// The hex digest of the JSON bytes is turned back into raw bytes, passed with App's
			// MAC key to desedeEncryptEcb, and the result is hex-encoded in front of the unchanged
			// JSON.
			String md5Hex = CryptoUtils.digestToHex(jsonString.getBytes());
			byte[] sign = CryptoUtils.desedeEncryptEcb(app.getKeyInfo().getMacKey(), HexUtils.hexToBytes(md5Hex));
			sb.append(HexUtils.toHexString(sign)).append(jsonString);
			reString = sb.toString();
		} catch (Exception e) {
		}

		return reString;
	}
	static {
		// Dates in serialized requests and parsed replies use this pattern, ending in a numeric
		// zone offset from Z, so the server must use the same format.
		gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ssZ").create();
	}
}
