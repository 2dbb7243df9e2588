/*
 * Checks the My page in three states: logged out, logged in as a tenant, and switching to the
 * lessor side. It also checks that each screen registers a broadcast receiver for as long as it
 * exists. The tests read the screens that clicks start through started(), which takes the next
 * started intent. Calls to started() must therefore follow the clicks one for one and in the same
 * order.
 */
package com.braberel.xbg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.braberel.xbg.App;
import com.braberel.xbg.AppTestCase;
import com.braberel.xbg.R;
import com.braberel.xbg.lessor.activity.LeaseIndexActivity;
import com.braberel.xbg.lessor.activity.LeaseLoginActivity;

/**
 * T34 the "My" page (gated rows, the hotline), T39 the switch to the lessor side, and S10 the
 * receiver every screen holds while it exists.
 */
public class MyJobsTest extends AppTestCase {

	/**
	 * Answers the class name of the next started intent and consumes it.
	 */
	private static String started() {
		return nextStarted().getComponent().getClassName();
	}

	@Test
	public void loggedOutRowsOpenLoginAndHotlineCalls() {
		MyActivity my = open(MyActivity.class);
		assertEquals(View.VISIBLE, my.findViewById(R.id.rela_user_unlogin).getVisibility());
		// While logged out, every one of these seven gated rows starts LoginActivity instead of
		// its own screen.
		for (int row : new int[] {R.id.img_my_notification, R.id.cover_user_photo, R.id.rela_setting_comment,
				R.id.rela_setting_message, R.id.rela_setting_mycollect, R.id.rela_setting_myinvoice,
				R.id.rela_setting_restar_pwd}) {
			click(my, row);
			assertEquals(LoginActivity.class.getName(), started());
		}

		// The hotline number is read from the page before the click, so the dial can be checked
		// against it.
		String number = text(my, R.id.tv_setting_call_phone);
		click(my, R.id.rela_setting_service);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertDials(number);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void loggedInPageShowsUserAndOpensRows() {
		loginTenant();
		MyActivity my = open(MyActivity.class);
		// Once logged in, the logged-out panel is hidden and the cached nickname is shown as the
		// user name.
		assertEquals(View.GONE, my.findViewById(R.id.rela_user_unlogin).getVisibility());
		assertEquals(App.getInstance().getCacheObject().getNickName(), text(my, R.id.tv_setting_user_name));
		click(my, R.id.rela_setting_comment);
		assertEquals(MyRemarkActivity.class.getName(), started());
		click(my, R.id.rela_setting_restar_pwd);
		assertEquals(UpdatePwdActivity.class.getName(), started());
	}

	@Test
	public void lessorRowOpensLessorLoginThenLessorHome() {
		MyActivity my = open(MyActivity.class);
		// With no lessor logged in, the lessor row starts the lessor login screen.
		click(my, R.id.rela_setting_lease_app);
		assertEquals(LeaseLoginActivity.class.getName(), started());

		loginLessor();
		// Drops the pending started intent so that the following started() reads the screen the
		// row opens.
		nextStarted();
		click(my, R.id.rela_setting_lease_app);
		assertEquals(LeaseIndexActivity.class.getName(), started());
	}

	@Test
	public void screenReceiverLivesWithTheScreen() {
		// setup() takes the screen through create, start and resume, so its receiver is
		// registered.
		ActivityController<AboutActivity> screen = Robolectric.buildActivity(AboutActivity.class).setup();
		// The broadcast action is the application's package name.
		Intent broadcast = new Intent(RuntimeEnvironment.getApplication().getPackageName());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(broadcast));
		RuntimeEnvironment.getApplication().sendBroadcast(broadcast);
		idle();
		// Destroying the screen must unregister the receiver. Otherwise it would still match the
		// broadcast afterwards.
		screen.destroy();
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(broadcast));
	}
}
