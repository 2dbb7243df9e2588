/*
 * Books resources through SearchDetailActivity's order_info form using OrderJobsCase helpers. book
 * opens a resource by id and rent mode; the date helpers and dialogs set the period. Each test
 * checks the computed amounts, submits, and follows where the order goes: the order_wait fragment,
 * OrderPayActivity, or PaySuccessActivity. The last test stops before sending on missing dates and
 * a bad phone, then shows the server's capacity refusal. Resource ids, prices and names come from
 * the test server's data.
 */
package com.braberel.xbg.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.time.LocalDate;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.braberel.xbg.OrderJobsCase;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.OrderPayActivity;
import com.braberel.xbg.activity.PaySuccessActivity;
import com.braberel.xbg.activity.SearchDetailActivity;
import com.braberel.xbg.entity.SerializableMap;

/**
 * Filling in and submitting a booking over a resource's detail (T11), and where each kind of order
 * goes next: waiting for confirmation, payment, or the "submitted" page (T15).
 */
public class OrderFormJobsTest extends OrderJobsCase {

	/** T11: a two-day booking paid online and confirmed by the platform waits for confirmation. */
	@Test
	public void dayBookingPaidOnlineWaitsForPlatform() {
		// Mode "d" books by the day.
		SearchDetailActivity detail = book("R1001", "d");
		Fragment form = fragment(detail, "order_info");
		pickDays(form, LocalDate.now().plusDays(3), LocalDate.now().plusDays(4));
		// From three days ahead to four days ahead counts both ends, so 2 days.
		assertEquals("2 天", text(form, R.id.tv_order_write_day_totaldate));
		assertEquals("¥360.00", text(form, R.id.tv_order_write_totalamount));
		// 108 is 30% of the 360 total, which is 180 a day.
		assertEquals("¥108.00", text(form, R.id.tv_order_write_lineupamount));
		// The reserving person is prefilled before anything is typed.
		assertEquals("王小明", text(form, R.id.et_order_write_reservepeople));

		type(form, R.id.et_order_write_people, "2");
		click(form, R.id.btn_order_write_submit);
		waitFor(() -> fragment(detail, "order_wait") != null);
		// idle lets the wait list lay out its rows before one is searched by house name.
		idle();
		ListView list = (ListView) view(fragment(detail, "order_wait"), R.id.scrollview_order_wait);
		View card = row(list, R.id.tv_order_wait_house_name, "陆家嘴景观单间");
		// Order numbers begin with "O".
		assertTrue(text(card, R.id.tv_order_wait_orderno).startsWith("O"));
		assertTrue(text(card, R.id.tv_order_wait_service_msg).contains("客服正在确认您的订单"));
	}

	/** T11: an hour booking that needs no confirmation and is paid online goes to payment. */
	@Test
	public void hourBookingWithoutConfirmationGoesToPayment() {
		SearchDetailActivity detail = book("R1004", "h");
		Fragment form = fragment(detail, "order_info");
		click(form, R.id.tv_order_write_startdate);
		pickDay(LocalDate.now().plusDays(2));
		click(form, R.id.rela_hour_lease_date);
		// Confirming the hour dialog unchanged gives a 9:00 start and one hour.
		clickInDialog(R.id.btn_confirm);
		// The total is filled by a request, so the test waits for it and for loading to end.
		waitFor(() -> text(form, R.id.tv_order_write_totalamount).length() > 0 && !loading());
		assertEquals("9:00", text(form, R.id.tv_hour_lease_indate));
		assertEquals("1 小时", text(form, R.id.tv_order_write_house_totaldate));
		assertEquals("¥200.00", text(form, R.id.tv_order_write_totalamount));

		click(form, R.id.btn_order_write_submit);
		waitFor(() -> !loading());
		Intent pay = nextStartedForResult(detail);
		assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
		// The order reaches the pay screen as a SerializableMap under "orderMap".
		HashMap<String, String> order = ((SerializableMap) pay.getSerializableExtra("orderMap")).getMap();
		assertEquals("2", order.get("status"));
		// 60.00 is 30% of the 200 total.
		assertEquals("60.00", order.get("paidAmount"));
	}

	/** T11, T15: a month booking paid offline that needs no confirmation shows the submitted page. */
	@Test
	public void monthBookingPaidOfflineShowsSubmittedPage() {
		SearchDetailActivity detail = book("R1002", "m");
		Fragment form = fragment(detail, "order_info");
		// Offline payment is chosen before the dates.
		click(form, R.id.radio_pay_type_offline);
		click(form, R.id.tv_order_write_month_startdate);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		LocalDate from = LocalDate.now().plusDays(1);
		pickDay(from);
		click(form, R.id.tv_order_write_preset_time);
		((ListView) popup(R.id.poput_listview)).performItemClick(null, 2, 2);
		waitFor(() -> text(form, R.id.tv_order_write_totalamount).length() > 0 && !loading());
		// The end date is three months on, less a day: starting the 10th of one month ends the
		// 9th, three months later.
		assertEquals(from.plusMonths(3).minusDays(1).toString(), text(form, R.id.tv_order_write_enddate));
		// 10800 over three months is 3600 a month.
		assertEquals("¥10800.00", text(form, R.id.tv_order_write_totalamount));

		click(form, R.id.btn_order_write_submit);
		waitFor(() -> !loading());
		Intent next = nextStartedForResult(detail);
		assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
		// confirmFlag true makes the page read as submitted, not as paid.
		assertTrue(next.getBooleanExtra("confirmFlag", false));

		PaySuccessActivity success = open(PaySuccessActivity.class, next);
		assertEquals("提交成功", text(success, R.id.tv_top_title));
		assertEquals("静安精装单间(静安商务广场)", text(success, R.id.tv_paysuccess_house_name));
		click(success, R.id.rela_pay_success_landphone);
		// The landline row dials the contact number.
		assertDials("13900000002");
		click(success, R.id.rela_paysuccess_hour_detail);
		// The detail row passes on the order number from "smap" as "orderNum".
		assertEquals(((SerializableMap) next.getSerializableExtra("smap")).getMap().get("orderNumber"),
				nextStarted().getStringExtra("orderNum"));
	}

	/**
	 * T11: a booking needs dates and a mobile number before it is sent, and the server's refusal
	 * (more people than the room holds) is shown.
	 */
	@Test
	public void formChecksDatesMobileAndServerRefusal() {
		SearchDetailActivity detail = book("R1001", "d");
		Fragment form = fragment(detail, "order_info");
		click(form, R.id.btn_order_write_submit);
		// Submitting without dates is refused by a toast before anything is sent.
		assertEquals("请选择时间", toast());

		pickDays(form, LocalDate.now().plusDays(5), LocalDate.now().plusDays(5));
		type(form, R.id.et_order_write_reservephone, "1380000");
		click(form, R.id.btn_order_write_submit);
		// A seven-digit number is refused in a dialog, which is dismissed before the next submit.
		assertEquals("不是正确的手机号码", dialogMessage());
		ShadowDialog.getLatestDialog().dismiss();

		type(form, R.id.et_order_write_reservephone, TENANT);
		type(form, R.id.et_order_write_people, "9");
		click(form, R.id.btn_order_write_submit);
		waitFor(() -> dialogMessage() != null);
		// Nine people exceed the room's six, and the server's message is shown in a dialog.
		assertEquals("入住人数不能超过6人", dialogMessage());
		// No wait page is shown after the refusal.
		assertNull(fragment(detail, "order_wait"));
	}
}
