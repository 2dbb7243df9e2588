package com.braberel.xbg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.braberel.xbg.App;
import com.braberel.xbg.TenantCenterTestCase;

/**
 * The tenant's password change (T30); it has a server of its own, as it changes the seed password.
 */
public class PasswordJobsTest extends TenantCenterTestCase {

	/** T30: new equal to old is refused; a wrong old password is refused by the server; success logs out. */
	@Test
	public void passwordChangeChecksAndLogsOut() {
		loginTenant();
		UpdatePwdActivity screen = open(UpdatePwdActivity.class);
		changePassword(screen, PASSWORD, PASSWORD, PASSWORD);
		assertEquals("新旧密码不能相同", toast());

		changePassword(screen, "654321", "abcdefg", "abcdefg");
		waitDialog("原密码不正确");
		assertTrue(App.getInstance().isLogin());

		UpdatePwdActivity again = open(UpdatePwdActivity.class);
		changePassword(again, PASSWORD, "abcdefg", "abcdefg");
		waitFor(again::isFinishing);
		assertEquals("密码修改成功", toast());
		assertFalse(App.getInstance().isLogin());
	}
}
