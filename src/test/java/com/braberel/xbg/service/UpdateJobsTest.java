/*
 * Starts UpdateService through a Robolectric service controller with the test server's APK address
 * in the "downloadUrl" extra, then follows the download through the notification manager. One
 * notification must be up right after the start command. The file must land under xbg/download on
 * external storage. Finally, an ACTION_VIEW intent must point the package installer at that file.
 */
package com.braberel.xbg.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import com.braberel.xbg.AppTestCase;

/**
 * S02: UpdateService downloads the new APK to the SD card with a progress notification, then opens
 * the installer on it.
 */
public class UpdateJobsTest extends AppTestCase {

	@Test
	public void downloadsApkToSdCard() throws Exception {
		// The APK is expected on external storage, so that storage is reported as mounted before
		// the service starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String url = "http://127.0.0.1:" + server.port() + "/download/xbg.apk";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateService.class).putExtra("downloadUrl", url);
		Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The count is taken right after startCommand, while the download is still running, so
		// exactly one progress notification must be showing.
		assertEquals(1, shadowOf(notifications).size());

		File apk = new File(Environment.getExternalStorageDirectory(), "xbg/download/" + URLEncoder.encode(url, "UTF-8"));
		// The notification disappearing is the only sign the download has ended; waitFor polls
		// until it does, and only then is the file length checked.
		waitFor(() -> shadowOf(notifications).size() == 0);
		assertTrue(apk.length() > 0);
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
	}
}
