package com.braberel.xbg.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.robolectric.shadows.ShadowActivity.IntentForResult;

import com.braberel.xbg.R;
import com.braberel.xbg.TenantCenterTestCase;

/**
 * Helpers for the tenant jobs that send a logged-out user to the login screen for a result.
 */
abstract class TenantJobsCase extends TenantCenterTestCase {

	/**
	 * Logs the seed tenant in on the login screen that the caller started for a result, and hands
	 * that screen's result back to the caller.
	 */
	static void loginFor(Activity caller) {
		IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
		LoginActivity login = open(LoginActivity.class, asked.intent);
		((EditText) login.findViewById(R.id.edit_login_name)).setText(TENANT);
		((EditText) login.findViewById(R.id.edit_password)).setText(PASSWORD);
		click(login, R.id.btn_login);
		waitFor(login::isFinishing);
		shadowOf(caller).receiveResult(asked.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
	}
}
