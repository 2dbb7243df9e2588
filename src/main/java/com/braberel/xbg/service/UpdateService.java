/*
 * Android service that downloads an APK from the "downloadUrl" extra into /xbg/download on
 * external storage, shows progress in a custom notification, then opens the system installer.
 * onStartCommand sets up the notification and the shared fields. DownloadThread then fetches the
 * file through FileDownloader while DownloadProgressListener updates the notification. Results
 * come back through the Handler as MSG_INSTALL or MSG_DOWNLOAD_FAILED. The file name is the
 * URL-encoded download URL, so each URL maps to one file.
 */
package com.braberel.xbg.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.braberel.xbg.R;
import com.braberel.xbg.utils.FileDownloader;

import java.io.File;
import java.net.URLEncoder;

public class UpdateService extends Service implements Handler.Callback
{
	private static final int NOTIFICATION_ID = 100;

	private static final int MSG_DOWNLOAD_FAILED = 0;

	private static final int MSG_INSTALL = 1;

	private static final String DOWNLOAD_DIR = "/xbg/download";

	private File downloadDir;

	/**
	 * Set by DownloadThread and read by DownloadProgressListener and MSG_INSTALL; the local of the
	 * same name in onStartCommand does not touch it.
	 */
	File apkFile;

	NotificationManager notificationManager;

	Notification notification;

	PendingIntent contentIntent;

	private String downloadUrl;

	/**
	 * Built when the service is constructed, so handleMessage runs on that thread's looper; the
	 * Toast and startActivity calls happen there, not on the download thread.
	 */
	Handler handler = new Handler(this);

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case MSG_INSTALL:
			if (apkFile != null && apkFile.exists())
			{
				installApk(apkFile);
			}
			// The service stops after MSG_INSTALL even when the file has gone missing.
			stopSelf();
			break;

		case MSG_DOWNLOAD_FAILED:
			if (notificationManager != null)
			{
				notificationManager.cancel(NOTIFICATION_ID);
			}
			Toast.makeText(getApplicationContext(), "下载失败",
					Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
		return true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// A null intent comes from a restart of the service; returning START_NOT_STICKY keeps the
		// system from restarting it again.
		if (intent == null)
		{
			stopSelf();
			return START_NOT_STICKY;
		}
		downloadUrl = intent.getStringExtra("downloadUrl");
		// 检查sd卡状态
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
		{
			// When external storage is not mounted, no notification or download is started.
			downloadDir = new File(Environment.getExternalStorageDirectory()
					.getPath() + DOWNLOAD_DIR);
			if (downloadDir.exists() && downloadDir.isDirectory())
			{
				File apkFile = new File(downloadDir.getPath() + "/"
						+ URLEncoder.encode(downloadUrl));
				// 如果文件已经存在，先删除之
				if (apkFile.exists() && apkFile.isFile())
				{
					// Deleting an earlier copy makes this request download the file again.
					apkFile.delete();
				}
				if (apkFile.exists() && apkFile.isFile()
						&& isValidApk(apkFile.getPath()))
				{
					installApk(apkFile);
					stopSelf();
					return super.onStartCommand(intent, flags, startId);
				}
			}
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notification = new Notification();

			notification.contentView = new RemoteViews(getApplication()
					.getPackageName(), R.layout.app_update);
			Intent newIntent = new Intent();
			newIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			newIntent.setClass(getApplication().getApplicationContext(),
					UpdateService.class);
			contentIntent = PendingIntent.getActivity(this,
					R.string.app_name,
					newIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			notification.icon = R.drawable.account_blue;

			notification.tickerText = "开始下载";
			notification.contentIntent = contentIntent;
			notification.contentView.setProgressBar(
					R.id.app_upgrade_progressbar, 100, 0, false);
			notification.contentView.setTextViewText(
					R.id.app_upgrade_progresstext, "0%");
			notificationManager.cancel(NOTIFICATION_ID);
			notificationManager.notify(NOTIFICATION_ID, notification);

			// The download runs off the handler's thread; the listener and the handler bring its
			// results back.
			new DownloadThread().start();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * getPackageArchiveInfo returns null for a file that does not parse as a package, so a partial
	 * or corrupt download gives false.
	 */
	boolean isValidApk(String filePath)
	{
		PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(
				filePath, PackageManager.GET_ACTIVITIES);
		return packageInfo != null;
	}

	/**
	 * 安装apk
	 * 
	 * @param file
	 */
	private void installApk(File file)
	{
		// NEW_TASK is required to start an activity from a service context; the MIME type routes
		// the file to the package installer.
		Uri uri = Uri.fromFile(file);
		Intent in = new Intent(Intent.ACTION_VIEW);
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		in.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(in);
	}

	private FileDownloader.DownloadListener progressListener = new DownloadProgressListener(
			this);

	class DownloadThread extends Thread
	{
		@Override
		public void run()
		{
			// 检查sd卡状态
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED))
			{
				// Normally already set by onStartCommand; rebuilt here if it is not.
				if (downloadDir == null)
					downloadDir = new File(Environment
							.getExternalStorageDirectory().getPath()
							+ DOWNLOAD_DIR);

				// mkdirs also creates missing parent folders. If the folder neither exists nor can
				// be made, nothing is downloaded and the service just stops.
				if (downloadDir.exists() || downloadDir.mkdirs())
				{
					apkFile = new File(downloadDir.getPath() + "/"
							+ URLEncoder.encode(downloadUrl));
					// A valid APK already at this path is installed without downloading.
					if (apkFile.exists() && apkFile.isFile()
							&& isValidApk(apkFile.getPath()))
					{
						installApk(apkFile);
					}
					else
					{
						try
						{
							// On success, the listener's onFinish validates the file and queues
							// MSG_INSTALL.
							FileDownloader.download(downloadUrl, apkFile,
									false, progressListener);
						}
						catch (Exception e)
						{
							// The failure goes through the handler so the Toast is shown on the
							// handler's thread.
							Message msg = handler.obtainMessage();
							msg.what = MSG_DOWNLOAD_FAILED;
							handler.sendMessage(msg);
						}
					}
				}
			}
			// The service stops itself after every run, whether it installed, downloaded, failed
			// or found storage unmounted.
			stopSelf();
		}
	}
}
