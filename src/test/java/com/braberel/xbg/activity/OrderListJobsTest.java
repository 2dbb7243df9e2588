package com.braberel.xbg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import com.braberel.xbg.OrderJobsCase;
import com.braberel.xbg.R;
import com.braberel.xbg.entity.SerializableMap;

/**
 * The tenant's orders by state (T16) and the actions on an order's row (T17), on the list screen
 * that the main screen's order tab shows once the tenant has logged in.
 */
public class OrderListJobsTest extends OrderJobsCase {

	private static final LocalDate DAY = LocalDate.now().plusDays(30);

	/** Opens the content of the main screen's order tab, which loads its first tab of orders. */
	private static OrderListActivity orders() {
		XBGActivity main = open(XBGActivity.class);
		click(main, R.id.rela_main_tabs_order);
		Intent content = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		OrderListActivity orders = open(OrderListActivity.class, content);
		waitLoaded();
		return orders;
	}

	/** Taps a tab button of the list screen and waits for its page to load; answers the page's list. */
	private static ListView tab(OrderListActivity orders, int index) {
		TabHost tabs = orders.findViewById(R.id.tabhost);
		tabs.getTabWidget().getChildTabViewAt(index).performClick();
		waitLoaded();
		LocalActivityManager pages = ReflectionHelpers.getField(orders, "localActivityManager");
		return pages.getActivity(tabs.getCurrentTabTag()).findViewById(R.id.listview_order_manage);
	}

	private static View orderRow(ListView list, String orderNumber) {
		return row(list, R.id.tv_order_adapter_num, orderNumber);
	}

	/** T16: each tab lists the orders in its state; a row opens the order's detail. */
	@Test
	public void tabsListOrdersByStateAndRowOpensDetail() {
		loginTenant();
		String waiting = placeOrder("R1001", "d", DAY, DAY, "0", "1");
		String unpaid = placeOrder("R1002", "d", DAY, DAY, "0", "3");
		String offline = placeOrder("R1002", "d", DAY.plusDays(1), DAY.plusDays(1), "1", "3");
		OrderListActivity orders = orders();

		ListView list = tab(orders, 0);
		assertNotNull(orderRow(list, unpaid));
		assertNotNull(orderRow(list, offline));
		View row = orderRow(list, waiting);
		assertEquals("待确认", text(row, R.id.tv_order_adapter_status));
		list.performItemClick(row, list.getPositionForView(row), 0);
		Intent detail = nextStarted();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(waiting, detail.getStringExtra("orderNum"));

		list = tab(orders, 1);
		assertNotNull(orderRow(list, unpaid));
		assertNull(orderRow(list, waiting));
		list = tab(orders, 2);
		assertNotNull(orderRow(list, waiting));
		assertNull(orderRow(list, unpaid));
		list = tab(orders, 3);
		assertEquals("线下支付", text(orderRow(list, offline), R.id.tv_order_adapter_status));
		assertNull(orderRow(list, waiting));
	}

	/** T16: orders asked for by a tab that is left before they arrive still go to that tab. */
	@Test
	public void ordersOfATabLeftBeforeTheyArriveStayOnIt() {
		loginTenant();
		String unpaid = placeOrder("R1002", "d", DAY.plusDays(6), DAY.plusDays(6), "0", "3");
		OrderListActivity orders = orders();
		TabHost tabs = orders.findViewById(R.id.tabhost);
		tabs.getTabWidget().getChildTabViewAt(1).performClick();
		tabs.getTabWidget().getChildTabViewAt(2).performClick();
		waitLoaded();
		LocalActivityManager pages = ReflectionHelpers.getField(orders, "localActivityManager");
		assertNotNull(orderRow(pages.getActivity("B").findViewById(R.id.listview_order_manage), unpaid));
	}

	/** T16: the pages of the list end with it. */
	@Test
	public void pagesEndWithTheListScreen() {
		loginTenant();
		ActivityController<OrderListActivity> screen = Robolectric.buildActivity(OrderListActivity.class).setup();
		waitLoaded();
		LocalActivityManager pages = ReflectionHelpers.getField(screen.get(), "localActivityManager");
		Activity all = pages.getActivity("A");
		screen.get().finish();
		screen.pause().stop().destroy();
		assertTrue(all.isDestroyed());
	}

	/** T17: cancelling asks first and needs the dialog accepted; a cancelled order can then be deleted. */
	@Test
	public void cancelNeedsConfirmationThenDeleteRemovesOrder() {
		loginTenant();
		String order = placeOrder("R1001", "d", DAY.plusDays(2), DAY.plusDays(2), "0", "1");
		ListView list = tab(orders(), 0);
		click(orderRow(list, order), R.id.btn_order_adapter_cancel);
		assertEquals("您确定要取消订单?", dialogMessage());
		clickInDialog(R.id.btn_dialog_cancel);
		assertEquals("待确认", text(orderRow(list, order), R.id.tv_order_adapter_status));

		click(orderRow(list, order), R.id.btn_order_adapter_cancel);
		clickInDialog(R.id.btn_dialog_call);
		waitLoaded();
		assertEquals("取消成功", toast());
		View row = orderRow(list, order);
		assertEquals("已取消", text(row, R.id.tv_order_adapter_status));
		click(row, R.id.btn_order_adapter_delete);
		assertEquals("您确定要删除订单?", dialogMessage());
		clickInDialog(R.id.btn_dialog_call);
		waitLoaded();
		assertEquals("删除成功", toast());
		assertNull(orderRow(list, order));
	}

	/**
	 * T17: an unpaid row's pay opens payment with the row's order; a finished stay offers a review
	 * and booking again; an order paid offline is cancelled from the paid tab.
	 */
	@Test
	public void rowButtonsPayReviewBookAgainAndCancelPaidOffline() {
		loginTenant();
		String unpaid = placeOrder("R1002", "d", DAY.plusDays(4), DAY.plusDays(4), "0", "3");
		String offline = placeOrder("R1002", "d", DAY.plusDays(5), DAY.plusDays(5), "1", "3");
		OrderListActivity orders = orders();

		ListView list = tab(orders, 1);
		click(orderRow(list, unpaid), R.id.btn_order_adapter_pay);
		Intent pay = nextStarted();
		assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(unpaid, ((SerializableMap) pay.getSerializableExtra("orderMap")).getMap().get("orderNumber"));

		list = tab(orders, 0);
		View stay = row(list, r -> "入住完成".equals(text(r, R.id.tv_order_adapter_status))
				&& "陆家嘴景观单间".equals(text(r, R.id.tv_order_adapter_source)));
		assertEquals(View.VISIBLE, stay.findViewById(R.id.btn_order_adapter_evaluate).getVisibility());
		String stayNumber = text(stay, R.id.tv_order_adapter_num);
		click(stay, R.id.btn_order_adapter_evaluate);
		Intent review = nextStarted();
		assertEquals(RemarkPublishActivity.class.getName(), review.getComponent().getClassName());
		assertEquals(stayNumber, review.getStringExtra("orderno"));
		click(stay, R.id.btn_order_adapter_confirm);
		Intent again = nextStarted();
		assertEquals(SearchDetailActivity.class.getName(), again.getComponent().getClassName());
		assertEquals("R1001", again.getStringExtra("resourceCode"));

		list = tab(orders, 3);
		click(orderRow(list, offline), R.id.btn_order_adapter_cancel);
		assertEquals("您确定要取消订单？", dialogMessage());
		clickInDialog(R.id.btn_dialog_call);
		waitLoaded();
		assertEquals("取消成功", toast());
		assertNull(orderRow(list, offline));
	}
}
