package com.braberel.xbg.lessor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.XBGActivity;

/**
 * The lessor changes the password (L27): a confirmation that differs is refused, a wrong current
 * password is refused by the server, and a change logs the lessor out to the tenant app; the new
 * password then signs in.
 */
public class LeasePasswordJobsTest extends LessorCase {

	private static void submit(Activity screen, String old, String password, String confirm) {
		((EditText) screen.findViewById(R.id.et_old_pwd)).setText(old);
		((EditText) screen.findViewById(R.id.et_new_pwd)).setText(password);
		((EditText) screen.findViewById(R.id.et_new_confirm_pwd)).setText(confirm);
		click(screen, R.id.btn_update_pwd);
	}

	@Test
	public void changesPasswordAndLogsOut() {
		Activity my = openLessorTab(R.id.z_rela_main_tabs_sett);
		click(my, R.id.rela_setting_restar_pwd);
		LeaseUpdatePwdActivity screen = open(LeaseUpdatePwdActivity.class, nextStarted());

		submit(screen, PASSWORD, "654321", "654320");
		assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
		submit(screen, "111111", "654321", "654321");
		waitFor(() -> "原密码不正确".equals(errorShown()));

		submit(screen, PASSWORD, "654321", "654321");
		waitFor(screen::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertFalse(App.getInstance().isLeaseLoggedIn());
		Intent next = nextStarted();
		assertEquals(XBGActivity.class.getName(), next.getComponent().getClassName());

		Activity login = open(LeaseLoginActivity.class);
		((EditText) login.findViewById(R.id.edit_login_name)).setText(LESSOR);
		((EditText) login.findViewById(R.id.edit_password)).setText("654321");
		click(login, R.id.btn_login);
		waitFor(() -> App.getInstance().isLeaseLoggedIn());
	}
}
