/*
 * Checks logging in and how the login screen refuses bad input. A successful login started from
 * the My page closes the login screen with RESULT_OK and caches the user, and the next login
 * screen offers that account. After a tenant has logged in, a blank account name gets a toast and
 * a wrong password gets an error dialog. Pressing that dialog's button logs the user out and
 * starts a new login screen.
 */
package com.braberel.xbg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.braberel.xbg.App;
import com.braberel.xbg.AppTestCase;
import com.braberel.xbg.R;

/**
 * T31 logging in from the "My" page, its refusals, and S09: the error dialog's OK logs the user out
 * and opens the login screen.
 */
public class LoginJobsTest extends AppTestCase {

	@Test
	public void loginFromMyPageCachesUserAndReturnsOk() {
		MyActivity my = open(MyActivity.class);
		click(my, R.id.tv_seet_login);
		Intent intent = nextStarted();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		LoginActivity login = open(LoginActivity.class, intent);
		login(login, TENANT, PASSWORD);
		// The screen closes only after the login answer arrives, so the test waits for it to
		// finish instead of asserting it at once.
		waitFor(login::isFinishing);

		assertTrue(App.getInstance().isLogin());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(TENANT, App.getInstance().getCacheObject().getMobile());
		// The mobile number is cached at login, but the name is filled in later, so it is waited
		// for.
		waitFor(() -> App.getInstance().getCacheObject().getName() != null);
		// the next login screen offers the saved account
		assertEquals(TENANT, text(open(LoginActivity.class), R.id.edit_login_name));
	}

	@Test
	public void refusalsShownAndErrorDialogOkLogsOut() {
		// The test logs in first so that the logout done by the error dialog can be seen when
		// isLogin() turns false.
		loginTenant();
		LoginActivity login = open(LoginActivity.class);
		EditText account = login.findViewById(R.id.edit_login_name);
		// A lone space is refused just as an empty name would be.
		account.setText(" ");
		click(login, R.id.btn_login);
		assertEquals("账户名不能为空", toast());

		account.setText(TENANT);
		type(login, R.id.edit_password, "654321");
		click(login, R.id.btn_login);
		waitDialog("账号或密码错误");
		// The dialog is kept in a variable before its button is pressed so that isShowing() can be
		// checked afterwards.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertFalse(login.isFinishing());

		clickInDialog(R.id.btn_error_style);
		assertFalse(dialog.isShowing());
		assertFalse(App.getInstance().isLogin());
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
