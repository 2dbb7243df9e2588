package com.braberel.xbg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Test;

import com.alipay.sdk.app.AlipayAnswer;
import com.braberel.xbg.App;
import com.braberel.xbg.OrderJobsCase;
import com.braberel.xbg.R;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.Request;

/**
 * Paying an order with Alipay (T14) from its detail, and the payment success page (T15).
 */
public class OrderPayJobsTest extends OrderJobsCase {

	@After
	public void answerUnpaid() {
		AlipayAnswer.set("6001");
	}

	/** An unpaid order booked online with no confirmation, opened for payment from its detail. */
	private static OrderPayActivity payScreen(LocalDate day) {
		loginTenant();
		String orderNumber = placeOrder("R1002", "d", day, day, "0", "3");
		OrderDetailActivity detail = orderDetail(orderNumber, "待支付");
		click(detail, R.id.btn_order_detail_pay);
		OrderPayActivity pay = open(OrderPayActivity.class, nextStarted());
		idle();
		return pay;
	}

	/** T14: the stand-in answers unpaid, which shows 支付失败; a refresh then shows the order cancelled. */
	@Test
	public void unpaidAnswerShowsFailureAndRefreshShowsCancelled() {
		OrderPayActivity pay = payScreen(LocalDate.now().plusDays(8));
		ListView list = (ListView) pay.findViewById(R.id.pull_order_pay);
		View card = row(list, R.id.tv_order_pay_house_name, "静安精装单间");
		assertEquals(pay.orderNo, text(card, R.id.tv_order_pay_orderno));
		assertEquals("￥45.00", text(card, R.id.tv_order_pay_amount));
		click(card, R.id.rela_order_pay_ailipay);
		waitFor(() -> "支付失败".equals(toast()));
		assertTrue(fragment(pay, "pay_success") == null);

		Request request = Request.getInstant();
		request.setParameter("orderNum", pay.orderNo);
		ApiClient.postForText(pay, "/ordermanager/cancelOrder.json", request, App.getInstance());
		pull(list);
		waitFor(() -> card.findViewById(R.id.linear_order_pay_title_error).getVisibility() == View.VISIBLE);
		assertEquals("抱歉，您的订单已取消", text(card, R.id.tv_order_pay_status_error));
		assertEquals(View.GONE, card.findViewById(R.id.linear_order_pay_type).getVisibility());
	}

	/** T14, T15: a paid answer shows 支付成功 and the success page, whose back returns RESULT_OK. */
	@Test
	public void paidAnswerShowsSuccessPage() {
		AlipayAnswer.set("9000");
		OrderPayActivity pay = payScreen(LocalDate.now().plusDays(9));
		View card = row((ListView) pay.findViewById(R.id.pull_order_pay), R.id.tv_order_pay_house_name, "静安精装单间");
		click(card, R.id.rela_order_pay_ailipay);
		waitFor(() -> fragment(pay, "pay_success") != null);
		assertEquals("支付成功", toast());
		android.app.Fragment success = fragment(pay, "pay_success");
		assertEquals("恭喜您，支付成功！", text(success, R.id.tv_pay_success_msg));
		assertEquals("订单号： " + pay.orderNo, text(success, R.id.tv_paysuccess_orderno));
		click(success, R.id.tv_paysuccess_landlordtel);
		assertEquals("021-50000000", dialogMessage());

		click(success, R.id.btn_title_left);
		assertTrue(pay.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
	}
}
