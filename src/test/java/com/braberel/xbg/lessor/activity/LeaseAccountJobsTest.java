/*
 * Checks the lessor's account screens reached from the settings tab. The profile and payout tests
 * start a screen from that tab, change it, then open a second copy with the same intent, so the
 * new values must come back from the server. The profile test edits the job through an edit
 * fragment and swaps the avatar. The payout test needs a licence picture before the bank account
 * saves, and the reminder test turns one message reminder off. The last test checks the hotline
 * and the switch back to the tenant app. pickAndCrop serves both the avatar step and the licence
 * step.
 */
package com.braberel.xbg.lessor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.XBGActivity;

/**
 * The lessor's own account from the My tab (L24, L25, L26, L30): profile and avatar, payout
 * account, reminder settings, the hotline and the way back to the tenant app.
 */
public class LeaseAccountJobsTest extends LessorCase {

	/** Answers a picture chooser, then the crop it starts, with a small bitmap. */
	private static void pickAndCrop(Activity screen) {
		// The chooser must be answered before the crop is read, since the screen starts the crop
		// only in reply to the picked image; asserting the crop action makes a missing crop step
		// fail here.
		IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop result carries a 32 by 32 bitmap under the data extra, which the screen takes
		// as the new image.
		shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void editsProfileFieldAndAvatar() {
		Activity my = openLessorTab(R.id.z_rela_main_tabs_sett);
		click(my, R.id.rela_user_profile);
		IntentForResult ask = shadowOf(my).getNextStartedActivityForResult();
		// The settings page starts the profile for a result; the request code is checked, and the
		// same intent is reused to open the profile a second time.
		assertEquals(4097, ask.requestCode);
		LeaseProfileActivity profile = open(LeaseProfileActivity.class, ask.intent);
		waitFor(() -> "李建国".equals(text(profile, R.id.tv_account_name)));
		assertEquals("物业经理", text(profile, R.id.tv_job));

		click(profile, R.id.rl_job);
		idle();
		Fragment edit = fragment(profile, "edit_acname");
		EditText input = (EditText) edit.getView().findViewById(R.id.et_edit_profile);
		// A single space counts as empty, so the save is refused with a toast and the field stays
		// open for the next value.
		input.setText(" ");
		click(edit.getView(), R.id.btn_edit_profile_save);
		assertEquals("职业不能为空", toast());
		input.setText("招商总监");
		click(edit.getView(), R.id.btn_edit_profile_save);
		waitFor(() -> "招商总监".equals(text(profile, R.id.tv_job)));

		click(profile, R.id.rl_head_sculpture);
		popup(R.id.btn_photo_pick).performClick();
		pickAndCrop(profile);
		// The avatar is written to the app's files directory under a name built from the cached
		// lessor customer number, and the test waits until that file exists.
		java.io.File head = profile.getFileStreamPath("user_" + App.getInstance().getCacheObject().getLeaseCustNo() + ".png");
		waitFor(head::exists);

		// A fresh profile opened with the same intent must show the new job loaded from the
		// server.
		LeaseProfileActivity again = open(LeaseProfileActivity.class, ask.intent);
		waitFor(() -> "招商总监".equals(text(again, R.id.tv_job)));
	}

	@Test
	public void bankAccountNeedsLicenceForCompany() {
		Activity my = openLessorTab("lessor@example.com", R.id.z_rela_main_tabs_sett);
		click(my, R.id.rela_setting_gathering);
		Intent open = nextStarted();
		LeaseGatheringActivity payee = open(LeaseGatheringActivity.class, open);
		// For this account the payee form shows the licence row, and the test waits for it as the
		// sign that the form has loaded.
		waitFor(() -> payee.findViewById(R.id.rela_gathering_ebank_licence).getVisibility() == View.VISIBLE);
		click(payee, R.id.rela_gathering_ebank_name);
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		// Row 1 of the bank popup is chosen; its label is later compared between both screens
		// rather than spelled out.
		clickRow((ListView) popup(R.id.poput_listview), 1);
		type(payee, R.id.edit_account_ebank_sub, "上海分行");
		type(payee, R.id.edit_account_ebank_name, "上海示例商务中心有限公司");
		type(payee, R.id.edit_account_ebank_openaccount, "6222000011112222");
		click(payee, R.id.btn_gatgering_ebank);
		// With every text field filled but no licence picture chosen, the save is refused.
		assertEquals("请选择许可证图片", toast());

		click(payee, R.id.rela_gathering_ebank_licence);
		popup(R.id.btn_photo_pick).performClick();
		pickAndCrop(payee);
		click(payee, R.id.btn_gatgering_ebank);
		waitDialog("设置成功!");

		// Reopening with the same intent must show the licence as uploaded and the saved bank name
		// and account number.
		LeaseGatheringActivity again = open(LeaseGatheringActivity.class, open);
		waitFor(() -> "已经上传".equals(text(again, R.id.tv_gathering_ebank_licence)));
		assertEquals(text(payee, R.id.tv_gathering_ebank_name), text(again, R.id.tv_gathering_ebank_name));
		assertEquals("6222000011112222", text(again, R.id.edit_account_ebank_openaccount));
	}

	@Test
	public void savesReminderSettings() {
		Activity my = openLessorTab(R.id.z_rela_main_tabs_sett);
		click(my, R.id.rela_setting_warn);
		Intent open = nextStarted();
		LeaseWarnSettingActivity warn = open(LeaseWarnSettingActivity.class, open);
		// Every reminder is on for the seed lessor; the screen shows them once loaded.
		CheckBox order = (CheckBox) warn.findViewById(R.id.cb_msg_warn_order);
		waitFor(order::isChecked);
		// Clicking the row turns the message order reminder off; the title bar's right button then
		// saves all switches.
		click(warn, R.id.rela_msg_warn_order);
		click(warn, R.id.btn_title_bar_right);
		waitFor(() -> "提醒设置更新成功".equals(toast()));

		LeaseWarnSettingActivity again = open(LeaseWarnSettingActivity.class, open);
		// The e-mail order box is awaited as the sign that the reopened screen has loaded; only
		// the toggled switch is then expected off, and the publish one still on.
		waitFor(((CheckBox) again.findViewById(R.id.cb_email_warn_order))::isChecked);
		assertFalse(((CheckBox) again.findViewById(R.id.cb_msg_warn_order)).isChecked());
		assertTrue(((CheckBox) again.findViewById(R.id.cb_msg_warn_publish)).isChecked());
	}

	@Test
	public void myPageCallsHotlineAndReturnsToTenantApp() {
		Activity my = openLessorTab(R.id.z_rela_main_tabs_sett);
		assertEquals("李先生", text(my, R.id.tv_setting_user_name));
		click(my, R.id.rela_setting_service);
		// assertDials checks that a dial was started for the number the page shows.
		assertDials(text(my, R.id.tv_setting_call_phone));

		// Returning to the tenant app starts its main activity while the lessor stays logged in.
		click(my, R.id.rela_buttom_lease);
		assertEquals(XBGActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(App.getInstance().isLeaseLoggedIn());
	}
}
