package com.braberel.xbg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.braberel.xbg.OrderJobsCase;
import com.braberel.xbg.R;
import com.braberel.xbg.entity.SerializableMap;

/**
 * The tenant's orders by state (T16) and the actions on an order's row (T17). Robolectric runs no
 * LocalActivityManager, so the list screen is held unstarted and each of its pages is started, with
 * the list screen as parent, from the intent the list screen builds for it; a tab is chosen through
 * the list screen's own tab listener.
 */
public class OrderListJobsTest extends OrderJobsCase {

	private static final LocalDate DAY = LocalDate.now().plusDays(30);

	private static OrderListActivity host() {
		OrderListActivity host = Robolectric.buildActivity(OrderListActivity.class).get();
		host.viewPager = new ViewPager(host);
		return host;
	}

	private static <T extends Activity> T page(OrderListActivity host, Class<T> type) {
		ActivityController<T> controller = Robolectric.buildActivity(type, new Intent(host, type));
		shadowOf(controller.get()).setParent(host);
		return controller.setup().get();
	}

	/** Chooses a tab of the list screen and waits for its page to load. */
	private static ListView tab(OrderListActivity host, String tag, Activity page) {
		new OrderListTabChangeListener(host).onTabChanged(tag);
		waitFor(() -> !loading());
		idle();
		return (ListView) page.findViewById(R.id.listview_order_manage);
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
		OrderListActivity host = host();
		OrderActivity all = page(host, OrderActivity.class);
		OrderUnPaymentActivity toPay = page(host, OrderUnPaymentActivity.class);
		OrderConfirmActivity toConfirm = page(host, OrderConfirmActivity.class);
		OrderFinishActivity paid = page(host, OrderFinishActivity.class);

		ListView list = tab(host, "A", all);
		assertNotNull(orderRow(list, unpaid));
		assertNotNull(orderRow(list, offline));
		View row = orderRow(list, waiting);
		assertEquals("待确认", text(row, R.id.tv_order_adapter_status));
		list.performItemClick(row, list.getPositionForView(row), 0);
		Intent detail = nextStarted();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(waiting, detail.getStringExtra("orderNum"));

		list = tab(host, "B", toPay);
		assertNotNull(orderRow(list, unpaid));
		assertNull(orderRow(list, waiting));
		list = tab(host, "C", toConfirm);
		assertNotNull(orderRow(list, waiting));
		assertNull(orderRow(list, unpaid));
		list = tab(host, "D", paid);
		assertEquals("线下支付", text(orderRow(list, offline), R.id.tv_order_adapter_status));
		assertNull(orderRow(list, waiting));
	}

	/** T17: cancelling asks first and needs the dialog accepted; a cancelled order can then be deleted. */
	@Test
	public void cancelNeedsConfirmationThenDeleteRemovesOrder() {
		loginTenant();
		String order = placeOrder("R1001", "d", DAY.plusDays(2), DAY.plusDays(2), "0", "1");
		OrderListActivity host = host();
		OrderActivity all = page(host, OrderActivity.class);
		ListView list = tab(host, "A", all);
		orderRow(list, order).findViewById(R.id.btn_order_adapter_cancel).performClick();
		assertEquals("您确定要取消订单?", dialogMessage());
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();
		assertEquals("待确认", text(orderRow(list, order), R.id.tv_order_adapter_status));

		orderRow(list, order).findViewById(R.id.btn_order_adapter_cancel).performClick();
		confirmDialog();
		waitFor(() -> "取消成功".equals(toast()) && !loading());
		idle();
		View row = orderRow(list, order);
		assertEquals("已取消", text(row, R.id.tv_order_adapter_status));
		row.findViewById(R.id.btn_order_adapter_delete).performClick();
		assertEquals("您确定要删除订单?", dialogMessage());
		confirmDialog();
		waitFor(() -> "删除成功".equals(toast()) && !loading());
		idle();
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
		OrderListActivity host = host();
		OrderActivity all = page(host, OrderActivity.class);
		OrderUnPaymentActivity toPay = page(host, OrderUnPaymentActivity.class);
		OrderFinishActivity paid = page(host, OrderFinishActivity.class);

		ListView list = tab(host, "B", toPay);
		orderRow(list, unpaid).findViewById(R.id.btn_order_adapter_pay).performClick();
		Intent pay = nextStarted();
		assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(unpaid, ((SerializableMap) pay.getSerializableExtra("orderMap")).getMap().get("orderNumber"));

		list = tab(host, "A", all);
		View stay = row(list, r -> "入住完成".equals(text(r, R.id.tv_order_adapter_status))
				&& "陆家嘴景观单间".equals(text(r, R.id.tv_order_adapter_source)));
		assertEquals(View.VISIBLE, stay.findViewById(R.id.btn_order_adapter_evaluate).getVisibility());
		String stayNumber = text(stay, R.id.tv_order_adapter_num);
		stay.findViewById(R.id.btn_order_adapter_evaluate).performClick();
		Intent review = nextStarted();
		assertEquals(RemarkPublishActivity.class.getName(), review.getComponent().getClassName());
		assertEquals(stayNumber, review.getStringExtra("orderno"));
		stay.findViewById(R.id.btn_order_adapter_confirm).performClick();
		Intent again = nextStarted();
		assertEquals(SearchDetailActivity.class.getName(), again.getComponent().getClassName());
		assertEquals("R1001", again.getStringExtra("resourceCode"));

		list = tab(host, "D", paid);
		orderRow(list, offline).findViewById(R.id.btn_order_adapter_cancel).performClick();
		assertEquals("您确定要取消订单？", dialogMessage());
		confirmDialog();
		waitFor(() -> "取消成功".equals(toast()) && !loading());
		idle();
		assertNull(orderRow(list, offline));
	}
}
