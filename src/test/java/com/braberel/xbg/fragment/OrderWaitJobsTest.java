package com.braberel.xbg.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Map;

import org.junit.Test;

import com.braberel.xbg.OrderJobsCase;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.OrderDetailActivity;
import com.braberel.xbg.activity.OrderPayActivity;
import com.braberel.xbg.activity.SearchDetailActivity;
import com.braberel.xbg.entity.SerializableMap;

import stubserver.StubServer;

/**
 * Waiting for the lessor's or platform's confirmation after a booking (T13).
 */
public class OrderWaitJobsTest extends OrderJobsCase {

	/** Books the day so many days ahead on the booking form; answers the wait page's list. */
	private static ListView waitPage(SearchDetailActivity detail, int days) {
		Fragment form = fragment(detail, "order_info");
		pickDays(form, LocalDate.now().plusDays(days), LocalDate.now().plusDays(days));
		click(form, R.id.btn_order_write_submit);
		waitFor(() -> fragment(detail, "order_wait") != null);
		idle();
		return (ListView) view(fragment(detail, "order_wait"), R.id.scrollview_order_wait);
	}

	/** T13: once the back office confirms the waiting order, a pull shows the app's confirmed page. */
	@Test
	public void refreshShowsOrderConfirmedByBackOffice() throws Exception {
		ListView list = waitPage(book("R1001", "d"), 8);
		View card = row(list, R.id.tv_order_wait_house_name, "陆家嘴景观单间");
		String orderNumber = text(card, R.id.tv_order_wait_orderno);
		String base = "http://127.0.0.1:" + server.port() + StubServer.CONFIRM_ROUTE + "?orderNum=";
		try (InputStream in = new URL(base + orderNumber).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"success\""));
		}
		pull(list);
		// an order paid online goes on to payment
		Intent pay = waitStarted(OrderPayActivity.class);
		Map<String, String> order = ((SerializableMap) pay.getSerializableExtra("orderMap")).getMap();
		assertEquals(orderNumber, order.get("orderNumber"));
		assertEquals("2", order.get("status"));
	}

	/**
	 * T13: pulling the card keeps it waiting while the order waits; once the tenant has cancelled
	 * the order from its detail, the pull shows the cancelled panel.
	 */
	@Test
	public void refreshShowsOrderCancelledMeanwhile() {
		ListView list = waitPage(book("R1001", "d"), 7);
		View card = row(list, R.id.tv_order_wait_house_name, "陆家嘴景观单间");
		pull(list);
		waitFor(() -> !loading());
		assertEquals(View.VISIBLE, card.findViewById(R.id.line_order_wait_refersh_init).getVisibility());
		assertEquals(View.GONE, card.findViewById(R.id.linear_order_wait_referesh_failure).getVisibility());

		click(card, R.id.rela_hour_lease_detail);
		Intent next = nextStarted();
		assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
		OrderDetailActivity order = open(OrderDetailActivity.class, next);
		waitFor(() -> "待确认".equals(text(order, R.id.tv_order_detail_state)));
		click(order, R.id.btn_order_detail_cancel1);
		assertEquals("您确定要取消订单?", dialogMessage());
		clickInDialog(R.id.btn_dialog_call);
		waitFor(() -> "已取消".equals(text(order, R.id.tv_order_detail_state)));

		pull(list);
		waitFor(() -> card.findViewById(R.id.linear_order_wait_referesh_failure).getVisibility() == View.VISIBLE);
		assertEquals("抱歉，您的订单已取消", text(card, R.id.tv_order_wait_refresh_errortitle));
	}
}
