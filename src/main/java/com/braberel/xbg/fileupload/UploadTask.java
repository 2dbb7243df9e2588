/*
 * Runs on the thread started by MultipartUploader.uploadAsync, calling doUpload with the
 * uploader's url and reporting the outcome to its handler as one of two message codes.
 */
package com.braberel.xbg.fileupload;

import java.util.ArrayList;
import java.util.Map;

class UploadTask implements Runnable {
	final MultipartUploader uploader;
	/**
	 * Raw types hold what uploadAsync passed in as typed collections, and they are handed
	 * unchanged to doUpload.
	 */
	private final Map params;
	private final ArrayList files;

	UploadTask(MultipartUploader upload, Map params, ArrayList files) {
		uploader = upload;
		this.params = params;
		this.files = files;
	}

	@Override
	public void run() {
		// A non-200 status or an exception sends UPLOAD_ERROR.
		try {
			boolean flag = uploader.doUpload(uploader.url,params,files);
			if(flag){
				uploader.handler.sendEmptyMessage(MultipartUploader.UPLOAD_SUCCESS);				
			}else{
				uploader.handler.sendEmptyMessage(MultipartUploader.UPLOAD_ERROR);
			}
		} catch (Exception e) {
			e.printStackTrace();
			uploader.handler.sendEmptyMessage(MultipartUploader.UPLOAD_ERROR);
		}
	}
}
