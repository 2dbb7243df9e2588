package com.braberel.xbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TabHost;

import org.junit.Test;

import com.braberel.xbg.activity.HomeActivity;
import com.braberel.xbg.activity.WelcomeActivity;
import com.braberel.xbg.activity.XBGActivity;

/**
 * The tenant launcher: splash, version check against the server, the guide on the first launch
 * only, then the four main tabs with the home tab showing.
 */
public class LaunchTest extends AppTestCase {

	@Test
	public void firstLaunchShowsGuideThenTabsAndSecondSkipsGuide() {
		WelcomeActivity welcome = open(WelcomeActivity.class);
		View guide = welcome.findViewById(R.id.viewpager);
		waitFor(() -> guide.getVisibility() == View.VISIBLE);
		assertNull(nextStarted());

		click(welcome, R.id.btn_enter);
		Intent main = nextStarted();
		assertEquals(XBGActivity.class.getName(), main.getComponent().getClassName());
		XBGActivity tabs = open(XBGActivity.class, main);
		TabHost host = tabs.getTabHost();
		// Robolectric's TabHost keeps the tabs' specs and starts no embedded activity.
		Intent current = shadowOf(host).getCurrentTabSpec() == null ? null
				: shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(HomeActivity.class.getName(), current.getComponent().getClassName());

		open(WelcomeActivity.class);
		waitStarted(XBGActivity.class);
	}
}
