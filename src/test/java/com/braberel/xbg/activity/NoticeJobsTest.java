/*
 * Checks the tenant's notice list. The list loads four notices, and a notice's detail link opens
 * its order. Tapping a row marks only that notice read, and a freshly opened screen keeps that
 * flag. The overflow popup then marks all notices read and deletes them all, after which a new
 * screen shows the empty view. Without a login, the refusal message appears in the error dialog
 * and the overflow button stays disabled.
 */
package com.braberel.xbg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

import com.braberel.xbg.R;
import com.braberel.xbg.TenantCenterTestCase;

/**
 * The tenant's notices (T21): list, open the order, read one, read all, delete all.
 */
public class NoticeJobsTest extends TenantCenterTestCase {

	@Test
	public void noticesAreReadOneByOneOrAllAndDeleted() {
		loginTenant();
		MyNoticeActivity screen = open(MyNoticeActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.lv_my_notice);
		// The seeded tenant has four notices, and the first two start unread ("0").
		waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("0", read(list, 0));
		assertEquals("0", read(list, 1));
		// The detail link passes the notice's "notice_orderno" as the "orderNum" extra.
		click(row(list, 0), R.id.tv_notice_adapter_detail);
		Intent order = nextStarted();
		assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(item(list, 0).get("notice_orderno"), order.getStringExtra("orderNum"));

		list.performItemClick(row(list, 0), 0, 0);
		waitFor(() -> "1".equals(read(list, 0)));
		assertEquals("0", read(list, 1));

		// A second screen reloads the list, which shows the read flag was kept rather than only
		// changed on the first screen's rows.
		MyNoticeActivity again = open(MyNoticeActivity.class);
		ListView reloaded = (ListView) again.findViewById(R.id.lv_my_notice);
		waitFor(() -> reloaded.getAdapter().getCount() == 4);
		assertEquals("1", read(reloaded, 0));
		assertEquals("0", read(reloaded, 1));
		popupAction(again, R.id.tv_notice_read);
		// The second row and the last row were not tapped, so their "1" flags come only from
		// read-all.
		waitFor(() -> "1".equals(read(reloaded, 1)) && "1".equals(read(reloaded, 3)));

		popupAction(again, R.id.tv_notice_del);
		waitFor(() -> reloaded.getAdapter().getCount() == 0);
		MyNoticeActivity emptied = open(MyNoticeActivity.class);
		waitFor(() -> emptied.findViewById(R.id.lay_my_notice_null).getVisibility() == View.VISIBLE);
	}

	/** A refusal of the server (here: no session) is shown in the error dialog. */
	@Test
	public void refusedListShowsServerMessage() {
		// No login is done here, so the list request has no session.
		MyNoticeActivity screen = open(MyNoticeActivity.class);
		waitDialog("请先登录");
		assertFalse(screen.findViewById(R.id.rela_notice_title_right).isEnabled());
	}

	/**
	 * Opens the overflow popup from the title's right button, then clicks the action view inside
	 * the popup's content directly.
	 */
	private static void popupAction(MyNoticeActivity screen, int action) {
		click(screen, R.id.rela_notice_title_right);
		screen.overflowPopup.getContentView().findViewById(action).performClick();
	}

	/**
	 * Answers the row's read flag as the string "1" or "0".
	 */
	private static String read(ListView list, int position) {
		return item(list, position).get("notice_isread");
	}
}
