package com.braberel.xbg.lessor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.XBGActivity;

/**
 * The lessor changes the password (L27): a confirmation that differs is refused, a wrong current
 * password is refused by the server, and a change logs the lessor out to the tenant app; the new
 * password then signs in.
 */
public class LeasePasswordJobsTest extends LessorCase {

	@Test
	public void changesPasswordAndLogsOut() {
		Activity my = openLessorTab(R.id.z_rela_main_tabs_sett);
		click(my, R.id.rela_setting_restar_pwd);
		LeaseUpdatePwdActivity screen = open(LeaseUpdatePwdActivity.class, nextStarted());

		changePassword(screen, PASSWORD, "654321", "654320");
		assertEquals("两次输入密码不一致", toast());
		changePassword(screen, "111111", "654321", "654321");
		waitDialog("原密码不正确");

		changePassword(screen, PASSWORD, "654321", "654321");
		waitFor(screen::isFinishing);
		assertEquals("密码修改成功", toast());
		assertFalse(App.getInstance().isLeaseLoggedIn());
		Intent next = nextStarted();
		assertEquals(XBGActivity.class.getName(), next.getComponent().getClassName());

		login(open(LeaseLoginActivity.class), LESSOR, "654321");
		waitFor(() -> App.getInstance().isLeaseLoggedIn());
	}
}
