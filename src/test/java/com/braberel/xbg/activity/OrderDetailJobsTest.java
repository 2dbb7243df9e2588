/*
 * Checks an order's detail screen for orders placed through placeOrder, each opened by orderDetail
 * with the status text it should show. A waiting order shows the lessor's number masked and the
 * call row disabled, while it still offers cancel. A booked order shows the full number, which
 * dials when tapped, and expands its payment rules. An order cancelled through a direct request
 * hides cancel and starts the search detail again with its resource code and rent mode.
 */
package com.braberel.xbg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.braberel.xbg.App;
import com.braberel.xbg.OrderJobsCase;
import com.braberel.xbg.R;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.Request;

/**
 * An order's detail (T18), opened with the order number as the lists, notices and success pages
 * open it.
 */
public class OrderDetailJobsTest extends OrderJobsCase {

	/**
	 * Set once when the class loads, so both tests book a day 40 days ahead.
	 */
	private static final LocalDate DAY = LocalDate.now().plusDays(40);

	/** T18: the lessor's numbers are masked until the stay is booked; then a tap offers the call. */
	@Test
	public void lessorNumbersMaskedUntilBookedThenCallable() {
		loginTenant();
		OrderDetailActivity waiting = orderDetail(placeOrder("R1001", "d", DAY, DAY, "0", "1"), "待确认");
		assertEquals("陆家嘴景观单间（陆家嘴金融中心）", text(waiting, R.id.tv_order_detail_title));
		// The mask keeps the first three and last four digits: 13900000002 becomes 139****0002.
		assertEquals("139****0002", text(waiting, R.id.tv_order_detail_landlordmobile));
		// The call row stays disabled so the masked number cannot be dialled.
		assertFalse(waiting.findViewById(R.id.rela_order_detail_mobile).isEnabled());
		assertEquals(View.VISIBLE, waiting.findViewById(R.id.btn_order_detail_cancel1).getVisibility());

		// Placing the order with the flags "1" and "3" gives the status 线下支付, which shows the
		// number unmasked.
		OrderDetailActivity booked = orderDetail(placeOrder("R1002", "d", DAY, DAY, "1", "3"), "线下支付");
		assertEquals("¥150.00", text(booked, R.id.tv_order_detail_total));
		assertEquals("13900000002", text(booked, R.id.tv_order_detail_landlordmobile));
		click(booked, R.id.rela_order_detail_mobile);
		assertDials("13900000002");

		// The rules panel becomes visible only after the "more" row is clicked.
		click(booked, R.id.rela_order_detail_payrules_more);
		assertEquals(View.VISIBLE, booked.findViewById(R.id.lay_order_payrules_info).getVisibility());
		assertTrue(text(booked, R.id.tv_order_detial_payrule2).startsWith("2、取消订单和提前退房时间以"));
	}

	/** T18: a cancelled order offers only booking the same resource again. */
	@Test
	public void cancelledOrderOffersBookingAgain() {
		loginTenant();
		String orderNumber = placeOrder("R1004", "d", DAY.plusDays(1), DAY.plusDays(1), "0", "1");
		Request request = Request.getInstant();
		request.setParameter("orderNum", orderNumber);
		// The order is cancelled by posting to the cancel endpoint, so the detail screen opens
		// already in the 已取消 state.
		ApiClient.postForText(RuntimeEnvironment.getApplication(), "/ordermanager/cancelOrder.json", request,
				App.getInstance());
		OrderDetailActivity cancelled = orderDetail(orderNumber, "已取消");
		assertEquals(View.GONE, cancelled.findViewById(R.id.btn_order_detail_cancel1).getVisibility());
		// Booking again starts SearchDetailActivity with the cancelled order's resource code and
		// rent mode.
		click(cancelled, R.id.btn_order_detail_again);
		Intent again = nextStarted();
		assertEquals(SearchDetailActivity.class.getName(), again.getComponent().getClassName());
		assertEquals("R1004", again.getStringExtra("resourceCode"));
		assertEquals("d", again.getStringExtra("rentModeCode"));
	}
}
