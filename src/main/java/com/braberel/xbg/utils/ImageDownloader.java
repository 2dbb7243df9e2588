package com.braberel.xbg.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;

/**
 * Downloads a picture to a local file and shows it in the given view. A failed download leaves
 * the view as it was.
 */
public class ImageDownloader extends AsyncTask<Void, Void, Bitmap> {

	private final ImageView imageView;
	private final File file;
	private final String url;

	public ImageDownloader(Context context, ImageView imageView, File file, String url) {
		this.imageView = imageView;
		this.file = file;
		this.url = url;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		try {
			FileDownloader.download(url, file, false, null);
			return BitmapFactory.decodeFile(file.getAbsolutePath());
		} catch (Exception e) {
			Logger.logError(e, "image download failed: " + url);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
