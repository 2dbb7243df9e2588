/*
 * Opens WXEntryActivity from MyActivity's settings gear through openFromMyPage, then taps its rows
 * by view id. Each test checks the toast, the started intent, the dialog or the App and
 * CacheObject state the tap leaves behind. Tests that need a signed-in tenant call loginTenant
 * before opening the screen. The version test drives both outcomes by rewriting the cached update
 * flag, URL and memo between taps on the same screen. It also reads the "update_service"
 * preference, which cancelling and accepting the update dialog set differently.
 */
package com.braberel.xbg.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.braberel.xbg.App;
import com.braberel.xbg.AppTestCase;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.AboutActivity;
import com.braberel.xbg.activity.MyActivity;
import com.braberel.xbg.service.UpdateService;
import com.braberel.xbg.utils.CacheObject;
import com.braberel.xbg.utils.PreferenceStore;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The tenant settings screen opened from the "My" page: T35 about, version and clearing the
 * cache, T36 feedback, T37 sharing (the share stand-ins answer "not shared") and T38 logging out.
 */
public class SettingsJobsTest extends AppTestCase {

	/**
	 * The default passed to getBooleanExtra is true, so the check passes only when the "isLease"
	 * extra is present and false, which marks the tenant path.
	 */
	private static WXEntryActivity openFromMyPage() {
		click(open(MyActivity.class), R.id.img_my_setting);
		Intent intent = nextStarted();
		assertFalse(intent.getBooleanExtra("isLease", true));
		return open(WXEntryActivity.class, intent);
	}

	@Test
	public void aboutAndClearImageCache() throws Exception {
		// Seeds the image disk cache with a 2048-byte entry, so the clean note is visible and
		// clearing has a file to delete.
		ImageLoader.getInstance().getDiskCache().save("http://x/a.png", new ByteArrayInputStream(new byte[2048]), null);
		WXEntryActivity settings = openFromMyPage();
		// No tenant is signed in here, so the logout button is expected hidden.
		assertEquals(View.GONE, settings.findViewById(R.id.btn_setting_loginout).getVisibility());
		click(settings, R.id.rela_setting_about);
		assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());

		assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_setting_clean_note).getVisibility());
		click(settings, R.id.rela_setting_clean);
		assertEquals("清除缓存成功", toast());
		assertEquals(View.GONE, settings.findViewById(R.id.tv_setting_clean_note).getVisibility());
		assertFalse(ImageLoader.getInstance().getDiskCache().get("http://x/a.png").exists());
	}

	@Test
	public void versionRowCurrentOrOffersUpdate() {
		CacheObject cache = App.getInstance().getCacheObject();
		// Update flag 1 is the case in which the version row reports the current version; flag 2
		// below, with a URL and memo, makes it offer an update.
		cache.setUpdateFlag(1);
		WXEntryActivity settings = openFromMyPage();
		assertEquals("(1.0.0)", text(settings, R.id.tv_setting_version_note));
		click(settings, R.id.rela_setting_version);
		assertEquals("当前已经是最新版本", toast());

		// what the start-up version check caches when the server has a newer version
		cache.setUpdateFlag(2);
		cache.setUrl("http://127.0.0.1:" + server.port() + "/download/xbg.apk");
		cache.setMemo("2.0.0 版本更新");
		click(settings, R.id.rela_setting_version);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("2.0.0 版本更新", text(dialog.getWindow().getDecorView(), R.id.tv_dialog_update_msg));
		clickInDialog(R.id.btn_dialog_cancel);
		assertFalse(dialog.isShowing());
		assertTrue(PreferenceStore.getInstance(settings).getLong("update_service", 0) > 0);

		click(settings, R.id.rela_setting_version);
		clickInDialog(R.id.btn_dialog_call);
		Intent service = shadowOf(settings).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		// The cached URL is handed on in the same "downloadUrl" extra that UpdateService reads in
		// UpdateJobsTest.
		assertEquals(cache.getUrl(), service.getStringExtra("downloadUrl"));
		assertEquals(0, PreferenceStore.getInstance(settings).getLong("update_service", 0));
	}

	@Test
	public void feedbackChecksMobileThenIsSent() {
		// Signing in first is what makes the mobile field start out filled with TENANT.
		loginTenant();
		WXEntryActivity settings = openFromMyPage();
		click(settings, R.id.rela_setting_feedback);
		View form = fragment(settings, "feed_back").getView();
		EditText mobile = form.findViewById(R.id.et_feed_back_mobile);
		assertEquals(TENANT, mobile.getText().toString());
		// The empty message is rejected before the number is looked at. The malformed number
		// "12345678901" is then rejected only once a message is present.
		click(form, R.id.btn_feed_back_sub);
		assertEquals("反馈内容不能为空", toast());
		type(form, R.id.et_feed_back_msg, "会议室的投影仪坏了");
		mobile.setText("12345678901");
		click(form, R.id.btn_feed_back_sub);
		assertEquals("手机号码格式不正确", toast());

		mobile.setText(TENANT);
		assertEquals("您的意见我们已收到，谢谢你的反馈", toastAfter(() -> click(form, R.id.btn_feed_back_sub)));
		// Applies the pending fragment removal, so the feedback fragment is gone from the manager
		// before it is looked up again.
		settings.getFragmentManager().executePendingTransactions();
		assertNull(fragment(settings, "feed_back"));
	}

	@Test
	public void shareChoicesReportNotShared() {
		WXEntryActivity settings = openFromMyPage();
		click(settings, R.id.rela_setting_share);
		assertEquals("分享已取消", toastAfter(() -> clickInDialog(R.id.img_shard_dialog_qq)));
		// The QQ share writes the share icon to external storage, so the file must exist and be
		// non-empty afterwards.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "com.braberel.xbg/image/shard_icon.png").length() > 0);

		click(settings, R.id.rela_setting_share);
		assertEquals("授权已取消", toastAfter(() -> clickInDialog(R.id.img_shard_dialog_sina)));

		click(settings, R.id.rela_setting_share);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The moments choice closes the dialog, finishes the settings screen and starts
		// WXShardActivity with "WXSceneTimeline" set. That activity finishes itself and reopens
		// WXEntryActivity with the answer.
		clickInDialog(R.id.img_shard_dialog_pyq);
		assertFalse(dialog.isShowing());
		assertTrue(settings.isFinishing());
		Intent wechat = nextStarted();
		assertTrue(wechat.getBooleanExtra("WXSceneTimeline", false));
		Activity sender = open(WXShardActivity.class, wechat);
		assertTrue(sender.isFinishing());
		// WeChat's answer comes back to the settings screen, which shows it
		assertEquals("分享已取消", toastAfter(() -> open(WXEntryActivity.class, nextStarted())));
	}

	@Test
	public void logoutClearsUserAndReturnsOk() {
		loginTenant();
		WXEntryActivity settings = openFromMyPage();
		assertEquals(View.VISIBLE, settings.findViewById(R.id.btn_setting_loginout).getVisibility());
		click(settings, R.id.btn_setting_loginout);
		assertFalse(App.getInstance().isLogin());
		assertNull(App.getInstance().getCacheObject().getNickName());
		// Logging out returns RESULT_OK to the opening screen as well as clearing the login and
		// nickname.
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		assertTrue(settings.isFinishing());
	}
}
