/*
 * Turns a byte count into a percentage of uploader.contentLength and passes it to postProgress.
 * Example: 512 of 2048 bytes gives 25.
 */
package com.braberel.xbg.fileupload;

class UploadProgressForwarder implements ProgressHttpEntity.ProgressListener {
	final UploadUtilsAsync uploader;

	UploadProgressForwarder(UploadUtilsAsync uploader) {
		this.uploader = uploader;
	}

	@Override
	public void onProgress(long transferred) {
		uploader.postProgress((int) ((transferred * 100) / uploader.contentLength));
	}
}
