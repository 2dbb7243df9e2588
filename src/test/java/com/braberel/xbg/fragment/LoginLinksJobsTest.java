package com.braberel.xbg.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.braberel.xbg.App;
import com.braberel.xbg.AppTestCase;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.LoginActivity;

/**
 * The login screen's links: T32 registering through RegisterFragment and T33 resetting a
 * forgotten password through ValidateAccountFragment and SetNewPwdFragment.
 */
public class LoginLinksJobsTest extends AppTestCase {

	private static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	private static void clickAndWaitToast(View root, int id) {
		ShadowToast.reset();
		root.findViewById(id).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > 0);
	}

	@Test
	public void registerFromLoginScreenLogsIn() {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.t_register);
		View form = login.getFragmentManager().findFragmentByTag("register").getView();
		String mobile = "13822223333";
		type(form, R.id.et_register_account, mobile);
		clickAndWaitToast(form, R.id.btn_register_valid_code);
		assertEquals("短信验证码发送成功", ShadowToast.getTextOfLatestToast());

		type(form, R.id.et_register_valid_code, server.lastCode(mobile));
		type(form, R.id.et_register_pwd, "abcdef");
		form.findViewById(R.id.btn_register).performClick();
		waitFor(login::isFinishing);
		assertTrue(App.getInstance().isLogin());
		assertEquals(mobile, App.getInstance().getCacheObject().getMobile());
	}

	@Test
	public void forgottenPasswordResetBySmsLogsIn() {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.tv_forget);
		View account = login.getFragmentManager().findFragmentByTag("forget_pwd").getView();
		type(account, R.id.et_validate_account, "13899990000");
		clickAndWaitToast(account, R.id.btn_validate_account);
		assertEquals("该账号不存在", ShadowToast.getTextOfLatestToast());
		type(account, R.id.et_validate_account, TENANT);
		clickAndWaitToast(account, R.id.btn_validate_account);
		assertEquals("短信验证码发送成功", ShadowToast.getTextOfLatestToast());

		View reset = login.getFragmentManager().findFragmentByTag("validate_account").getView();
		type(reset, R.id.et_validate_code, server.lastCode(TENANT));
		type(reset, R.id.et_validate_new_pwd, "12345");
		reset.findViewById(R.id.btn_validate_rest_login).performClick();
		assertEquals("密码长度不能小于6位", ShadowToast.getTextOfLatestToast());

		type(reset, R.id.et_validate_new_pwd, "654321");
		reset.findViewById(R.id.btn_validate_rest_login).performClick();
		waitFor(login::isFinishing);
		assertTrue(App.getInstance().isLogin());
		assertEquals(TENANT, App.getInstance().getCacheObject().getMobile());
	}
}
