/*
 * Checks the lessor's order screen, a tab host whose pages are activities reached through their
 * static getInstance. Tests that need a fresh order first book one as a tenant, because orders
 * stay on the server across tests, then wait until that order is on top of a page. Tag B selects
 * the pending page and tag C another page. The filter screen returns its choice by result, and the
 * detail is opened either from a list row or from an intent naming the order number.
 */
package com.braberel.xbg.lessor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.braberel.xbg.R;

/**
 * The lessor's orders (L18 to L20): the lists by state and the filter, refusing an order, and the
 * order detail with the tenant's verifications and the call.
 */
public class LeaseOrderJobsTest extends LessorCase {

	private static ListView list(Activity tab) {
		return (ListView) tab.findViewById(R.id.listview_order_manage);
	}

	/** Orders persist across the tests of a class: each test books its own. */
	private static boolean shows(ListView list, String orderNumber) {
		// The newest order is expected in row 0, so this is true only once the list has loaded
		// with the booked order on top; an empty list counts as not shown.
		return rows(list) > 0 && orderNumber.equals(text(row(list, 0), R.id.tv_order_adapter_num));
	}

	@Test
	public void listsByStateFiltersByTypeAndOpensDetail() throws Exception {
		// bookAsTenant returns the order number of a booking made as a tenant, which the lists
		// below must show.
		String booked = bookAsTenant("R1011", 3);
		LeaseOrderActivity screen = (LeaseOrderActivity) openLessorTab(R.id.z_rela_main_tabs_order);
		ListView all = list(LeaseOrderAllActivity.getInstance());
		waitFor(() -> shows(all, booked));
		// Besides the new order, the all page holds seed orders, at least four rows in total.
		assertTrue(rows(all) >= 4);

		click(screen, R.id.btn_title_bar_right);
		LeaseOrderFiltrateActivity filter = openForResult(screen, LeaseOrderFiltrateActivity.class);
		// Row 2 of the filter list narrows the all page to two meeting-room orders once the result
		// is returned to the screen.
		clickRow((ListView) filter.findViewById(R.id.lv_orderfilter_msg), 2);
		click(filter, R.id.btn_orderfilter_fragment_confirm);
		returnResult(screen, filter);
		waitFor(() -> rows(all) == 2);
		assertEquals("资源类型：会议室", text(row(all, 0), R.id.tv_order_adapter_resource_type));
		assertEquals("资源类型：会议室", text(row(all, 1), R.id.tv_order_adapter_resource_type));

		// Tag B is the pending page, where the booked order shows as awaiting confirmation;
		// clicking it starts the detail with the number under orderNum.
		screen.tabHost.setCurrentTabByTag("B");
		ListView pending = list(LeaseOrderConfirmActivity.getInstance());
		waitFor(() -> shows(pending, booked));
		assertEquals("待确认", text(row(pending, 0), R.id.tv_order_adapter_status));
		clickRow(pending, 0);
		Intent detail = nextStarted();
		assertEquals(LeaseOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(booked, detail.getStringExtra("orderNum"));
	}

	/** Orders asked for by a tab that is left before they arrive still go to that tab. */
	@Test
	public void ordersOfATabLeftBeforeTheyArriveStayOnIt() {
		String booked = bookAsTenant("R1011", 4);
		LeaseOrderActivity screen = (LeaseOrderActivity) openLessorTab(R.id.z_rela_main_tabs_order);
		waitLoaded();
		// Tab B is left for C straight after being selected; its orders, arriving later, must
		// still land in B's list and not in C's.
		screen.tabHost.setCurrentTabByTag("B");
		screen.tabHost.setCurrentTabByTag("C");
		waitLoaded();
		assertTrue(shows(list(LeaseOrderConfirmActivity.getInstance()), booked));
	}

	/** The pages of the order screen end with it. */
	@Test
	public void pagesEndWithTheOrderScreen() {
		loginLessor();
		ActivityController<LeaseOrderActivity> screen = Robolectric.buildActivity(LeaseOrderActivity.class).setup();
		waitLoaded();
		Activity all = LeaseOrderAllActivity.getInstance();
		// Finishing and destroying the order screen must also destroy the all page held through
		// getInstance.
		screen.get().finish();
		screen.pause().stop().destroy();
		assertTrue(all.isDestroyed());
	}

	@Test
	public void refusesAnOrderAwaitingConfirmation() throws Exception {
		String booked = bookAsTenant("R1009", 3);
		LeaseOrderActivity screen = (LeaseOrderActivity) openLessorTab(R.id.z_rela_main_tabs_order);
		screen.tabHost.setCurrentTabByTag("B");
		ListView pending = list(LeaseOrderConfirmActivity.getInstance());
		waitFor(() -> shows(pending, booked));
		// Refusing asks for confirmation; afterwards the order leaves the pending page, and a
		// detail opened by order number shows it as refused.
		click(row(pending, 0), R.id.btn_order_adapter_refuse);
		assertEquals("您确定要拒绝订单？", dialogMessage());
		clickInDialog(R.id.btn_dialog_call);
		waitFor(() -> !shows(pending, booked));
		assertEquals("取消成功", toast());

		LeaseOrderDetailActivity detail = open(LeaseOrderDetailActivity.class,
				new Intent().putExtra("orderNum", booked).setClassName(screen, LeaseOrderDetailActivity.class.getName()));
		waitFor(() -> "已拒绝".equals(text(detail, R.id.tv_order_detail_state)));
	}

	@Test
	public void detailShowsTenantVerificationsAndCalls() {
		openLessorTab(R.id.z_rela_main_tabs_order);
		ListView all = list(LeaseOrderAllActivity.getInstance());
		waitFor(() -> rows(all) >= 3);
		// The oldest order, last in the list, is a finished one of the seed.
		clickRow(all, rows(all) - 1);
		LeaseOrderDetailActivity detail = open(LeaseOrderDetailActivity.class, nextStarted());
		waitFor(() -> "入住完成".equals(text(detail, R.id.tv_order_detail_state)));
		// The detail shows the tenant's mobile, which is also the number the call row dials below.
		assertEquals("13800000001", text(detail, R.id.tv_order_detail_mobile));

		click(detail, R.id.btn_lease_order_detail_auth);
		android.app.Dialog auth = ShadowDialog.getLatestDialog();
		assertTrue(auth.isShowing());
		// For this seed order, the verification dialog shows the e-mail and mobile rows and hides
		// the cards row.
		assertEquals(View.VISIBLE, auth.findViewById(R.id.rela_lease_orderdetail_email).getVisibility());
		assertEquals(View.VISIBLE, auth.findViewById(R.id.rela_lease_orderdetail_mobile).getVisibility());
		assertEquals(View.GONE, auth.findViewById(R.id.rela_lease_orderdetail_cards).getVisibility());
		clickInDialog(R.id.tv_lease_orderauth_close);

		click(detail, R.id.rela_lease_order_detail_mobile);
		assertDials("13800000001");
	}
}
