/*
 * Asks the server whether a resource may be edited, posting a type parameter to a URL that carries
 * the resource id. ResourceStatusTask does the request in the background and parses the body with
 * Gson on the main thread. A success result sets allowModify. A null response or feedback shows
 * the generic error dialog, and any other result shows a retry dialog with the server's error
 * message.
 */
package com.braberel.xbg.fileupload;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CommonUtils;

/**
 * 编辑房源配置判断
 */
public class ResourceAllowModify {
	
	/**
	 * Starts false and is only ever set to true, on a success result.
	 */
	private boolean allowModify;
	public Context context;
	
	public ResourceAllowModify(Context context){
		this.context=context;
	}
	
	public void checkModifiable() {

	}

	private class ResourceStatusTask extends AsyncTask<String, Object, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... arg0) {
			String result = "";
			Request request = Request.getInstant();
			request.setParameter("type", "andorid");
			// The id from arg0[0] goes into the URL path, so the task must be executed with at
			// least one argument.
			String url="/m/resmanager/isAllowModify/"+arg0[0]+".json";
			result = ApiClient.postRentForText(context, url, request, App.getInstance());
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Gson returns null for a null or empty body, which leads to the first error branch.
			Response response = ApiClient.gson.fromJson(result, Response.class);
			if (response == null) {
				CommonUtils.showErrorDialogByResId(context,R.string.operation_error);
			} else {
				FeedBack feedback = response.getFeedback();
				if (feedback == null) {
					CommonUtils.showErrorDialogByResId(context,R.string.operation_error);
				} else {
					String resultCode = feedback.getResult();
					// The comparison ignores case, so SUCCESS also counts.
					if(!TextUtils.isEmpty(resultCode)
							&& "success".equalsIgnoreCase(resultCode)){
						allowModify = true;
					}else{
						CommonUtils.showRetryErrorDialog(context,feedback.getErrorMessage());
					}
				}
			}
		}
	}
}
