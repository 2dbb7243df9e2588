package com.braberel.xbg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import org.junit.Test;

import com.braberel.xbg.R;

/**
 * The four-tab shell (T02) beyond what LaunchTest covers: the login-gated order tab and the
 * double Back.
 */
public class MainTabsJobsTest extends TenantJobsCase {

	private static String currentTab(XBGActivity tabs) {
		return shadowOf(tabs.getTabHost()).getCurrentTabSpec().getTag();
	}

	/** Logged out the order tab opens login and switches only once it succeeds; logged in it switches at once. */
	@Test
	public void orderTabNeedsLogin() {
		XBGActivity tabs = open(XBGActivity.class);
		click(tabs, R.id.rela_main_tabs_order);
		assertEquals("index", currentTab(tabs));
		loginFor(tabs);
		assertEquals("order", currentTab(tabs));

		click(tabs, R.id.rela_main_tabs_sett);
		assertEquals("settings", currentTab(tabs));
		click(tabs, R.id.rela_main_tabs_order);
		assertEquals("order", currentTab(tabs));
	}

	/** The first Back only shows the tip; a later one moves the app to the background. */
	@Test
	public void secondBackMovesAppToBackground() {
		XBGActivity tabs = open(XBGActivity.class);
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(tabs.getString(R.string.user_exit_tip), toast());
		assertFalse(shadowOf(tabs).isTaskMovedToBack());
		waitFor(tabs::isExitArmed);
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(tabs).isTaskMovedToBack());
	}
}
