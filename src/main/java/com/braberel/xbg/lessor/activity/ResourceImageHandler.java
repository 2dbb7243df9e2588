/*
 * Handler for the resource image screen that turns an upload response string into rendered images
 * or a toast. Each failure step returns early.
 */
package com.braberel.xbg.lessor.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.braberel.xbg.R;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.FeedbackList;
import com.braberel.xbg.entity.RespList;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.utils.CommonUtils;
import com.google.gson.JsonParseException;

import java.util.List;

class ResourceImageHandler extends Handler {

	final ResourceImageActivity activity;

	ResourceImageHandler(ResourceImageActivity resourceImageActivity) {
		this.activity = resourceImageActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// image upload result
		case 4113:
			// A null payload shows the upload-failure toast, and the return skips the trailing
			// super call.
			String result = (String) msg.obj;
			if (result == null) {
				CommonUtils.showToast(activity, "上传失败");
				return;
			}
			RespList resourceImages;
			// Malformed JSON is caught and set to null, so it ends in the same generic error toast
			// as an empty parse.
			try {
				resourceImages = ApiClient.gson.fromJson(result, RespList.class);
			} catch (JsonParseException e) {
				resourceImages = null;
			}
			if (resourceImages == null) {
				CommonUtils.showToastByResId(activity, R.string.operation_error);
				return;
			}
			FeedbackList  feedback = resourceImages.getFeedback();
			if (feedback == null) {
				CommonUtils.showToastByResId(activity, R.string.operation_error);
				return;
			}
			String feedResult = feedback.getResult();
			// The match ignores case, so "SUCCESS" also counts; only then is the content list
			// passed to renderContents.
			if (!TextUtils.isEmpty(feedResult) && "success".equalsIgnoreCase(feedResult)) {
				List<Content> imagesList = feedback.getContent();
				activity.renderContents(imagesList);
			} else {
				// Any other result shows the server's error message as is.
				CommonUtils.showToast(activity, feedback.getErrorMessage());
			}
			break;
		default:
			break;
		}
		// Reached only after a handled success or error, or for other message codes; early returns
		// bypass it.
		super.handleMessage(msg);
	}
}
