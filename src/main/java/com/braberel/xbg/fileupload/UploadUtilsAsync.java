/*
 * Uploads files as an AsyncTask and shows a progress dialog. onPreExecute shows a horizontal
 * progress dialog. doInBackground builds the multipart entity, stores its length in contentLength
 * and wraps it in ProgressHttpEntity, whose UploadProgressForwarder turns bytes into percentages
 * through postProgress. onProgressUpdate moves the bar. onPostExecute dismisses the dialog and
 * gives the response text, or null, to the handler as message 4113.
 */
package com.braberel.xbg.fileupload;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.protol.HttpClientFactory;
import com.braberel.xbg.utils.IoUtils;
import com.braberel.xbg.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * 异步上传工具类,支持单文件和多文件上传
 */
public class UploadUtilsAsync extends AsyncTask<String,Integer,String> {
	private Handler handler;
	private String url;
	private ProgressDialog progressDialog;
	private ArrayList<File> files;
	private Map<String, String> params;
	private Context context;
	/**
	 * Package-visible so UploadProgressForwarder can divide by it; set in doInBackground before
	 * any byte is written.
	 */
	long contentLength;
	
	public UploadUtilsAsync(Context context,Handler handler,String url,Map<String, String> params,ArrayList<File> files){
		this.context=context;
		this.handler=handler;
		this.url=url;
		this.params=params;
		this.files=files;
	}

	@Override
	protected void onPreExecute() {
		progressDialog=new ProgressDialog(context);
		progressDialog.setTitle("正在上传...");
		// 设置水平进度条
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgressDrawable(context.getResources().getDrawable(R.drawable.progressbar_indeterminate));
		progressDialog.setIndeterminate(false);
		// Cancelling only closes the dialog; nothing here stops the task, which still runs
		// onPostExecute.
		progressDialog.setCancelable(true);
		progressDialog.show();
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		MultipartEntityBuilder  builder = MultipartEntityBuilder.create();
	    builder.setCharset(Charset.forName("UTF-8"));
	    builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);//设置浏览器兼容模式
		
	    int i=0;
		// Parts are named file0, file1 and so on in list order.
		for (File file : files) {
			// 3、以文件的名称生成 multipart/form-data流文件
			builder.addBinaryBody("file"+i, file);
			i++;
		}
	    //通过StringBody 传递字段
		builder.addTextBody("fileTypes", this.params.get("fileTypes"));
		builder.addTextBody("resourceCode", this.params.get("resourceCode"));
		builder.addTextBody("userId", this.params.get("userId"));
		builder.addTextBody("imageType", this.params.get("imageType"));
		
		HttpEntity entity=builder.build();
		// Read before wrapping so the forwarder has its divisor before writing starts.
		contentLength=entity.getContentLength();
		ProgressHttpEntity progressEntity=new ProgressHttpEntity(entity,new UploadProgressForwarder(this));
		return doUpload(url, progressEntity);
	}

	// lets same-package listeners reach the protected publishProgress
	void postProgress(Integer progress) {
		publishProgress(progress);
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		// progress[0] is the 0 to 100 percentage from the forwarder, which fits the dialog's
		// default maximum of 100.
		progressDialog.setProgress(progress[0]);
		super.onProgressUpdate(progress);
	}

	@Override
	protected void onPostExecute(String result) {
		progressDialog.dismiss();
		super.onPostExecute(result);
		Message msg = new Message();
		// The handler must check for this fixed what value.
		msg.what = 4113;
		msg.obj = result;
		// Calls handleMessage directly instead of sending, so the handler runs at once on the main
		// thread inside onPostExecute.
		handler.handleMessage(msg);
	}
	
	/**
	 * A blocking network call; it returns the UTF-8 body on 200, the connection-out string on most
	 * IOExceptions, and null otherwise.
	 */
	public String doUpload(String url, ProgressHttpEntity progressEntity) {
		String result = null;
		HttpResponse myResponse;
		InputStream in =null;
		HttpClient  httpClient=HttpClientFactory.createClient(context, url,true);
		
		// 4.创建post请求
		HttpPost httpPost=new HttpPost(url);
		httpPost.addHeader("charset", "UTF-8");
		httpPost.setHeader("Accept", "application/json");
		httpPost.setHeader("X-Requested-Mobile", "android");
		
		// Same cookie joining as MultipartUploader: empty cookies are skipped, and a semicolon
		// goes before the second and third.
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
			httpPost.setHeader("Cookie", sb.toString());
		}
		// 5.设置请求体
		httpPost.setEntity(progressEntity);
		// 6.使用execute方法发送HTTP Post请求，并返回HttpResponse对象
		try{
			myResponse = httpClient.execute(httpPost);
			// 7.判断是否请求成功
			if (myResponse.getStatusLine().getStatusCode() == 200) {
				in= myResponse.getEntity().getContent();
				result= IoUtils.toUtf8String(IoUtils.readBytes(in));
			}
		}catch(ClientProtocolException e){
			// ClientProtocolException and ConnectTimeoutException are IOExceptions but are caught
			// first, so they log and return null rather than the connection-out text.
			Logger.logError(e, new Object[]{});
		}catch(ConnectTimeoutException e){
			Logger.logError(e, new Object[]{});
		} catch (IOException e) {
			Logger.logError(e, new Object[]{});
			// This user-facing message reaches the handler through onPostExecute just as a
			// response body would.
			result=context.getResources().getString(R.string.conection_out);
		}catch(Exception e){
			Logger.logError(e, new Object[]{});
		}finally{
			// Shuts down the client on every path; in is still null unless a 200 body was opened.
			if(httpClient!=null&&httpClient.getConnectionManager()!=null){
				httpClient.getConnectionManager().shutdown();
			}
			IoUtils.closeQuietly(in);
		}
		return result;
	}
}
