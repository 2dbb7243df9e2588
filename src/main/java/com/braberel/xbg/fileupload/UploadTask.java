package com.braberel.xbg.fileupload;

import java.util.ArrayList;
import java.util.Map;

class UploadTask implements Runnable {
	final MultipartUploader uploader;
	private final Map params;
	private final ArrayList files;

	UploadTask(MultipartUploader upload, Map params, ArrayList files) {
		uploader = upload;
		this.params = params;
		this.files = files;
	}

	@Override
	public void run() {
		// Only UPLOAD_SUCCESS is ever sent. A non-200 status or an exception sends no message, and
		// the exception is only printed.
		try {
			boolean flag = uploader.doUpload(uploader.url,params,files);
			if(flag){
				uploader.handler.sendEmptyMessage(MultipartUploader.UPLOAD_SUCCESS);				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
