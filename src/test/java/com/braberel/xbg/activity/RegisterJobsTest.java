/*
 * Exercises RegisterActivity opened from the My page. Helpers open the screen through its register
 * link, request an SMS code and fill in the code and password. One test completes registration and
 * checks that the app is logged in with the new number. The other checks three refusals: a number
 * already taken, an unticked agreement and a wrong code. The right code is taken from
 * server.lastCode for that number.
 */
package com.braberel.xbg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;

import com.braberel.xbg.App;
import com.braberel.xbg.AppTestCase;
import com.braberel.xbg.R;

/**
 * T32 registering from the "My" page with a phone number and the SMS code, and its refusals.
 */
public class RegisterJobsTest extends AppTestCase {

	/**
	 * Asserts the link targets RegisterActivity, then opens it with that same intent so any extras
	 * it carries reach the screen.
	 */
	private static RegisterActivity openFromMyPage() {
		MyActivity my = open(MyActivity.class);
		click(my, R.id.tv_seet_register);
		Intent intent = nextStarted();
		assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
		return open(RegisterActivity.class, intent);
	}

	private static void sendCode(RegisterActivity screen, String mobile) {
		type(screen, R.id.et_register_account, mobile);
		// toastAfter wraps the click so the toast from the code request is captured after it
		// arrives.
		toastAfter(() -> click(screen, R.id.btn_register_valid_code));
	}

	private static void fill(RegisterActivity screen, String code, String password) {
		type(screen, R.id.et_register_valid_code, code);
		type(screen, R.id.et_register_pwd, password);
	}

	@Test
	public void registerWithSmsCodeLogsIn() {
		String mobile = "13811112222";
		RegisterActivity screen = openFromMyPage();
		sendCode(screen, mobile);
		assertEquals("短信验证码发送成功", toast());
		// The send button turns disabled after a successful send, so the test waits for that too.
		waitFor(() -> !screen.findViewById(R.id.btn_register_valid_code).isEnabled());

		fill(screen, server.lastCode(mobile), "abcdef");
		click(screen, R.id.btn_register);
		waitFor(screen::isFinishing);
		assertTrue(App.getInstance().isLogin());
		assertEquals(mobile, App.getInstance().getCacheObject().getMobile());
	}

	@Test
	public void protocolWrongCodeAndTakenNumberRefused() {
		RegisterActivity screen = openFromMyPage();
		// TENANT is the seed tenant's number, so the code request is refused as already
		// registered.
		sendCode(screen, TENANT);
		assertEquals("该手机号已注册", toast());

		String mobile = "13811113333";
		sendCode(screen, mobile);
		fill(screen, server.lastCode(mobile), "abcdef");
		CheckBox protocol = screen.findViewById(R.id.cb_register_protocol);
		protocol.setChecked(false);
		click(screen, R.id.btn_register);
		assertEquals("请阅读用户协议!", toast());

		protocol.setChecked(true);
		// Picks a code sure to differ from the issued one: 000000 unless that was issued, then
		// 111111.
		fill(screen, "000000".equals(server.lastCode(mobile)) ? "111111" : "000000", "abcdef");
		assertEquals("验证码错误", toastAfter(() -> click(screen, R.id.btn_register)));
		assertFalse(App.getInstance().isLogin());
		// A refused registration leaves the screen open and the app logged out.
		assertFalse(screen.isFinishing());
	}
}
