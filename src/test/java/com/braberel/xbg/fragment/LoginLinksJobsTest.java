/*
 * Covers the two LoginActivity links that swap in fragments: registration through "register", and
 * password reset through "forget_pwd" and then "validate_account". Each fragment is found by tag,
 * and its root view is used for typing and clicking. SMS codes come from server.lastCode. Both
 * flows end with the login screen finishing and the app logged in with the expected number.
 */
package com.braberel.xbg.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import com.braberel.xbg.App;
import com.braberel.xbg.AppTestCase;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.LoginActivity;

/**
 * The login screen's links: T32 registering through RegisterFragment and T33 resetting a
 * forgotten password through ValidateAccountFragment and SetNewPwdFragment.
 */
public class LoginLinksJobsTest extends AppTestCase {

	@Test
	public void registerFromLoginScreenLogsIn() {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.t_register);
		View form = fragment(login, "register").getView();
		String mobile = "13822223333";
		type(form, R.id.et_register_account, mobile);
		// The toast is read after the click's request, not before.
		assertEquals("短信验证码发送成功", toastAfter(() -> click(form, R.id.btn_register_valid_code)));

		type(form, R.id.et_register_valid_code, server.lastCode(mobile));
		type(form, R.id.et_register_pwd, "abcdef");
		click(form, R.id.btn_register);
		waitFor(login::isFinishing);
		assertTrue(App.getInstance().isLogin());
		assertEquals(mobile, App.getInstance().getCacheObject().getMobile());
	}

	@Test
	public void forgottenPasswordResetBySmsLogsIn() {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.tv_forget);
		View account = fragment(login, "forget_pwd").getView();
		type(account, R.id.et_validate_account, "13899990000");
		// An unknown number is refused before any code is sent.
		assertEquals("该账号不存在", toastAfter(() -> click(account, R.id.btn_validate_account)));
		type(account, R.id.et_validate_account, TENANT);
		assertEquals("短信验证码发送成功", toastAfter(() -> click(account, R.id.btn_validate_account)));

		// After the code is sent, the reset form is the fragment tagged validate_account.
		View reset = fragment(login, "validate_account").getView();
		type(reset, R.id.et_validate_code, server.lastCode(TENANT));
		type(reset, R.id.et_validate_new_pwd, "12345");
		click(reset, R.id.btn_validate_rest_login);
		// Five characters are refused; toast() is read without waiting, so the check happens on
		// the click itself.
		assertEquals("密码长度不能小于6位", toast());

		type(reset, R.id.et_validate_new_pwd, "654321");
		click(reset, R.id.btn_validate_rest_login);
		waitFor(login::isFinishing);
		assertTrue(App.getInstance().isLogin());
		// The reset logs in the seed tenant under its own number.
		assertEquals(TENANT, App.getInstance().getCacheObject().getMobile());
	}
}
