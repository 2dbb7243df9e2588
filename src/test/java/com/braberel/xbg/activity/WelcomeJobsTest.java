package com.braberel.xbg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.braberel.xbg.R;
import com.braberel.xbg.TenantCenterTestCase;
import com.braberel.xbg.service.UpdateService;

/**
 * The version check at start (S01) when the server has a newer version: an optional update
 * (status 2) and a mandatory one (status 3).
 */
public class WelcomeJobsTest extends TenantCenterTestCase {

	@After
	public void forgetVersions() {
		System.clearProperty("stubserver.latestVersion");
		System.clearProperty("stubserver.minimumVersion");
	}

	/** Status 2: "next time" goes on to the guide; "update now" starts the download of the server's package. */
	@Test
	public void optionalUpdateCanWaitOrDownload() {
		System.setProperty("stubserver.latestVersion", "1.1.0");
		WelcomeActivity welcome = open(WelcomeActivity.class);
		waitFor(() -> dialogMessage() != null && dialogMessage().endsWith("发布新版本,请及时更新"));
		clickInDialog(R.id.btn_dialog_cancel);
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.viewpager).getVisibility());

		WelcomeActivity again = open(WelcomeActivity.class);
		waitFor(() -> dialogMessage() != null);
		clickInDialog(R.id.btn_dialog_call);
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		assertEquals("http://127.0.0.1:" + server.port() + "/download/xbg.apk", download.getStringExtra("downloadUrl"));
		assertEquals(View.GONE, again.findViewById(R.id.viewpager).getVisibility());
	}

	/** Status 3: the dialog says this version is unusable, and cancelling closes the app. */
	@Test
	public void mandatoryUpdateCancelClosesApp() {
		System.setProperty("stubserver.latestVersion", "1.1.0");
		System.setProperty("stubserver.minimumVersion", "1.1.0");
		WelcomeActivity welcome = open(WelcomeActivity.class);
		waitDialog("当前版本已不可用,请更新应用");
		clickInDialog(R.id.btn_dialog_cancel);
		assertTrue(welcome.isFinishing());
		assertNull(nextStarted());
	}
}
