package com.braberel.xbg.activity;

import android.app.Activity;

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
		LoginActivity login = openForResult(caller, LoginActivity.class);
		login(login, TENANT, PASSWORD);
		returnResult(caller, login);
	}
}
