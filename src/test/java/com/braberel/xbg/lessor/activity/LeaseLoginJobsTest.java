/*
 * Exercises the lessor entry screens. The register, forgot-password and login panels are switched
 * inside the one login activity, so the test idles after each switch before looking up the new
 * fields. Codes sent by SMS or e-mail are read from the server's lastCode, keyed by phone number
 * or address. Success is judged by the next started activity, the app's lease login flag, the
 * cached account type and the stored preferences.
 */
package com.braberel.xbg.lessor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.XBGActivity;
import com.braberel.xbg.utils.PreferenceStore;

/**
 * Lessor launcher, log in, register (person by SMS, company by e-mail) and forgotten password.
 */
public class LeaseLoginJobsTest extends LessorJobsCase {

	@Test
	public void splashGoesToLessorHomeFromTheAppElseToTenantTabs() {
		// With the appFlag extra the splash goes to the lessor home; opened without it, the splash
		// goes to the tenant app's main activity.
		Intent fromApp = new Intent(RuntimeEnvironment.getApplication(), LeaseSplashActivity.class);
		open(LeaseSplashActivity.class, fromApp.putExtra("appFlag", true));
		waitStarted(LeaseIndexActivity.class);
		open(LeaseSplashActivity.class);
		waitStarted(XBGActivity.class);
	}

	@Test
	public void loginCachesTheLessorAndOpensLessorHome() {
		LeaseLoginActivity login = open(LeaseLoginActivity.class);
		type(login, R.id.edit_login_name, LESSOR);
		type(login, R.id.edit_password, PASSWORD);
		click(login, R.id.btn_login);
		// The home intent carries appFlag true, and the login screen finishes itself after
		// starting it.
		Intent home = waitStarted(LeaseIndexActivity.class);
		assertTrue(home.getBooleanExtra("appFlag", false));
		assertTrue(App.getInstance().isLeaseLoggedIn());
		assertFalse(App.getInstance().getCacheObject().getLeaseCustNo().isEmpty());
		// The account name is kept in preferences under lease_account.
		assertEquals(LESSOR, PreferenceStore.getInstance(login).getString("lease_account", null));
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginRefusesBlankPasswordAndWrongPassword() {
		LeaseLoginActivity login = open(LeaseLoginActivity.class);
		type(login, R.id.edit_login_name, LESSOR);
		// A single space is treated as a blank password and refused locally; a wrong password
		// reaches the server and comes back as an error dialog, leaving the lessor logged out.
		type(login, R.id.edit_password, " ");
		click(login, R.id.btn_login);
		assertEquals("密码不能为空", toast());
		type(login, R.id.edit_password, "000000");
		click(login, R.id.btn_login);
		waitDialog("账号或密码错误");
		assertFalse(App.getInstance().isLeaseLoggedIn());
	}

	@Test
	public void personRegistersWithSmsCodeAndIsLoggedIn() {
		LeaseLoginActivity login = open(LeaseLoginActivity.class);
		click(login, R.id.tv_lease_person_register);
		// idle lets the person register panel replace the login panel before its fields are looked
		// up.
		idle();
		String phone = "13911112222";
		type(login, R.id.et_person_register_account, phone);
		click(login, R.id.btn_person_register_valid_code);
		// The code is requested from the server, and the test polls until the server has recorded
		// one for this phone.
		waitFor(() -> server.lastCode(phone) != null);
		type(login, R.id.et_person_register_valid_code, server.lastCode(phone));
		type(login, R.id.et_person_register_pwd, PASSWORD);
		click(login, R.id.btn_register);
		// Registering without ticking the protocol box is refused with a toast; ticking it lets
		// the same filled form go through.
		assertEquals("请阅读用户协议!", toast());
		((CheckBox) login.findViewById(R.id.cb_lease_register_protocol)).setChecked(true);
		click(login, R.id.btn_register);
		waitStarted(LeaseIndexActivity.class);
		assertTrue(App.getInstance().isLeaseLoggedIn());
		// A person account is cached as account type 2, while the company test below expects 4.
		assertEquals(2, App.getInstance().getCacheObject().getLeaseAccountType());
	}

	@Test
	public void companyRegistersWithEmailCodeAfterAddressCheck() {
		LeaseLoginActivity login = open(LeaseLoginActivity.class);
		click(login, R.id.tv_lease_company_register);
		idle();
		type(login, R.id.et_register_company_account, "office.example.com");
		click(login, R.id.btn_company_register_valid_code);
		// An address without an @ is refused before any code is sent, so the server records none
		// for it; the dialog is then closed with its button.
		waitDialog("不是正确的邮箱账号");
		assertNull(server.lastCode("office.example.com"));
		clickInDialog(R.id.btn_error_style);

		String email = "office@example.com";
		type(login, R.id.et_register_company_account, email);
		click(login, R.id.btn_company_register_valid_code);
		View mailLink = login.findViewById(R.id.linear_comapny_email_valicode);
		// After a valid address the mail-link row appears, and tapping it starts a view intent
		// checked by its data string.
		waitFor(() -> mailLink.getVisibility() == View.VISIBLE);
		click(login, R.id.tv_lease_register_email);
		assertEquals("http://mail.example.com", nextStarted().getDataString());
		type(login, R.id.et_company_register_checkcode, server.lastCode(email));
		type(login, R.id.et_company_register_pwd, PASSWORD);
		((CheckBox) login.findViewById(R.id.cb_lease_register_protocol)).setChecked(true);
		click(login, R.id.btn_register);
		waitStarted(LeaseIndexActivity.class);
		assertEquals(4, App.getInstance().getCacheObject().getLeaseAccountType());
	}

	@Test
	public void forgottenPasswordIsResetByEmailCode() {
		String account = "lessor@example.com";
		LeaseLoginActivity login = open(LeaseLoginActivity.class);
		click(login, R.id.tv_forget);
		idle();
		// Validating with an empty account is refused; once the account is filled, the code field
		// appears after the server has sent a code to it.
		click(login, R.id.btn_validate_account);
		assertEquals("请输入账号", toast());
		type(login, R.id.et_lease_validate_account, account);
		click(login, R.id.btn_validate_account);
		waitFor(() -> login.findViewById(R.id.et_validate_code) != null);
		type(login, R.id.et_validate_code, server.lastCode(account));
		type(login, R.id.et_validate_new_pwd, "654321");
		click(login, R.id.btn_validate_rest_login);
		waitStarted(LeaseIndexActivity.class);
		assertTrue(App.getInstance().isLeaseLoggedIn());
		// The reset logs the lessor in at once and stores the new password in preferences under
		// lease_password.
		assertEquals("654321", PreferenceStore.getInstance(login).getString("lease_password", null));
	}
}
