/*
 * Mirrors FileDownloader progress in UpdateService's notification through the service's
 * package-visible fields, which onStartCommand fills before the download thread starts. Each
 * progress call redraws the bar and percentage text under notification id 100. On finish it shows
 * a completion message with sound. If the saved file parses as an APK, it posts message 1
 * (install) to the service's handler, then removes the notification.
 */
package com.braberel.xbg.service;

import android.app.Notification;
import android.os.Message;
import android.view.View;

import com.braberel.xbg.R;
import com.braberel.xbg.utils.FileDownloader;

class DownloadProgressListener implements FileDownloader.DownloadListener
{
	final UpdateService updateService;

	DownloadProgressListener(UpdateService updateService)
	{
		this.updateService = updateService;
	}

	@Override
	public void onProgress(int progress)
	{
		// The bar's maximum is 100, so progress is read as a percentage: 42 puts the bar at 42 of
		// 100 and shows "42%".
		updateService.notification.contentView.setProgressBar(
				R.id.app_upgrade_progressbar, 100, progress, false);
		updateService.notification.contentView.setTextViewText(
				R.id.app_upgrade_progresstext, progress + "%");
		updateService.notificationManager.notify(100,
				updateService.notification);
	}

	@Override
	public void onFinish()
	{
		updateService.notification.contentView.setViewVisibility(
				R.id.app_upgrade_progressblock, View.GONE);
		updateService.notification.defaults = Notification.DEFAULT_SOUND;
		updateService.notification.contentIntent = updateService.contentIntent;
		updateService.notification.contentView.setTextViewText(
				R.id.app_upgrade_progresstext, "下载完成。");
		updateService.notificationManager.notify(100,
				updateService.notification);
		// The install request goes through the handler, so installation runs on the handler's
		// thread rather than the downloader's.
		if (updateService.apkFile.exists() && updateService.apkFile.isFile()
				&& updateService.isValidApk(updateService.apkFile.getPath()))
		{
			Message msg = updateService.handler.obtainMessage();
			msg.what = 1;
			updateService.handler.sendMessage(msg);
		}
		// The notification is removed right after the finish update, whether or not an install was
		// queued.
		updateService.notificationManager.cancel(100);
	}
}
