/*
 * Sends files plus four text fields as one multipart POST through a new DefaultHttpClient for each
 * call. uploadAsync hands the work to UploadTask on a new thread. UploadTask calls doUpload and
 * turns its boolean result, or any exception, into an UPLOAD_SUCCESS or UPLOAD_ERROR message on
 * the handler. Only a 200 status counts as success.
 */
package com.braberel.xbg.fileupload;

import android.os.Handler;
import android.text.TextUtils;

import com.braberel.xbg.App;
import com.braberel.xbg.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Uploads on a plain background thread and reports success or failure to the handler.
 */
public class MultipartUploader {
	/**
	 * Handler and url are package-visible so UploadTask can read them from the worker thread.
	 */
	Handler handler;
	String url;
	/**
	 * The handler tells the two outcomes apart only by these what values; no message carries a
	 * payload.
	 */
	static final public int UPLOAD_SUCCESS = 0x123;
	static final public int UPLOAD_ERROR = 0x124;

	public MultipartUploader(Handler handler, String url) {
		this.handler = handler;
		this.url = url;
	}

	/**
	 * Returns at once; the outcome arrives only as a handler message. Each call starts its own
	 * thread, with no way to cancel it.
	 */
	public void uploadAsync(Map<String, String> params, ArrayList<File> files) {
		new Thread(new UploadTask(this, params, files)).start();
	}

	/**
	 * Network failures are thrown rather than returned as false, so callers must catch them, as
	 * UploadTask does.
	 */
	final boolean doUpload(String url, Map<String, String> params, ArrayList<File> files) throws ClientProtocolException,IOException {
		boolean flag = false;
	    HttpClient httpClient = new DefaultHttpClient();
	    // 新建一个HttpPost对象 
	    HttpPost post = new HttpPost(url);
	    post.addHeader("charset", "UTF-8");
	    post.setHeader("Accept", "application/json");
	    post.setHeader("X-Requested-Mobile", "android");
		// Joins the three stored cookies with semicolons, skipping empty ones. Example: first
		// empty, second a=1, third b=2 gives ;a=1;b=2, because a later cookie always gets a
		// separator.
		StringBuilder sb=new StringBuilder();
		App app=App.getInstance();
		if(!TextUtils.isEmpty(app.getFirstRentCookie())){
			sb.append(app.getFirstRentCookie());
		}
		if(!TextUtils.isEmpty(app.getSecondRentCookie())){
			sb.append(";");
			sb.append(app.getSecondRentCookie());
		}
		if(!TextUtils.isEmpty(app.getThirdRentCookie())){
			sb.append(";");
			sb.append(app.getThirdRentCookie());
		}
		if(!TextUtils.isEmpty(sb.toString())){
			post.setHeader("Cookie", sb.toString());
		}
		MultipartEntityBuilder  builder = MultipartEntityBuilder.create();
		int i=0;
		// Parts are named file0, file1 and so on in list order; an empty list sends only the text
		// fields.
		for (File file : files) {
			// 3、以文件的名称生成 multipart/form-data流文件
			builder.addBinaryBody("file"+i, file);
			i++;
		}
	    //通过StringBody 传递字段
		builder.addTextBody("fileTypes", params.get("fileTypes"));
		// Values are looked up under the fixed keys fileTypes, resourceCode, userId and imageType,
		// which the caller's map is expected to contain.
		builder.addTextBody("resourceCode", params.get("resourceCode"));
		builder.addTextBody("userId", params.get("userId"));
		builder.addTextBody("imageType", params.get("imageType"));
		post.setEntity(builder.build());
		try {
			HttpResponse response = httpClient.execute(post);
			
			if(response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
			    InputStream in = entity.getContent();
			    try {
			        // The decoded text is discarded; only the status code decides the returned
			        // flag.
			        IoUtils.toUtf8String(IoUtils.readBytes(in));
			    } finally {
			        in.close();
			    }
			    flag = true;
			}
		} finally {
			// Runs whether execute returns or throws, since each call builds its own client.
			httpClient.getConnectionManager().shutdown();
		}
		return flag;
	}
}
