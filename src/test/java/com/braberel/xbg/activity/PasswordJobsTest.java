package com.braberel.xbg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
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
		fill(screen, PASSWORD, PASSWORD, PASSWORD);
		assertEquals("新旧密码不能相同", toast());

		fill(screen, "654321", "abcdefg", "abcdefg");
		waitFor(() -> "原密码不正确".equals(errorMessage()));
		assertTrue(App.getInstance().isLogin());

		UpdatePwdActivity again = open(UpdatePwdActivity.class);
		fill(again, PASSWORD, "abcdefg", "abcdefg");
		waitFor(again::isFinishing);
		assertEquals("密码修改成功", toast());
		assertFalse(App.getInstance().isLogin());
	}

	private static void fill(UpdatePwdActivity screen, String old, String fresh, String confirm) {
		((EditText) screen.findViewById(R.id.et_old_pwd)).setText(old);
		((EditText) screen.findViewById(R.id.et_new_pwd)).setText(fresh);
		((EditText) screen.findViewById(R.id.et_new_confirm_pwd)).setText(confirm);
		click(screen, R.id.btn_update_pwd);
	}
}
