/*
 * Tests the invoice part of the booking form. When the tenant has saved titles, the invoice button
 * opens invoice_order; when none are saved, it opens invoice_addall. The picked or added title and
 * address are written back onto order_info. savedInvoices and forgetSavedInvoices post to the
 * server directly through ApiClient with the app instance, so the second test logs in first and
 * then clears what was saved.
 */
package com.braberel.xbg.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.widget.ListView;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.braberel.xbg.App;
import com.braberel.xbg.OrderJobsCase;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.OrderDetailActivity;
import com.braberel.xbg.activity.SearchDetailActivity;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.Request;

/**
 * The invoice of a booking (T12): picking a saved title and address, or adding them when none is
 * saved, and the invoice going with the order.
 */
public class OrderInvoiceJobsTest extends OrderJobsCase {

	/** T12: confirm needs a title; the picked title and address show on the form and reach the order. */
	@Test
	public void pickedTitleAndAddressGoWithTheOrder() {
		SearchDetailActivity detail = book("R1001", "d");
		Fragment form = fragment(detail, "order_info");
		// One day is enough; the test is about the invoice, not the period.
		pickDays(form, LocalDate.now().plusDays(20), LocalDate.now().plusDays(20));
		click(form, R.id.btn_order_write_invoice);
		waitFor(() -> fragment(detail, "invoice_order") != null && !loading());
		Fragment invoice = fragment(detail, "invoice_order");
		click(invoice, R.id.btn_title_right);
		// The trailing space matches the screen's message exactly.
		assertEquals("请选择发票抬头信息 ", toast());

		ListView titles = (ListView) view(invoice, R.id.lv_order_write_invoice_title);
		ListView addresses = (ListView) view(invoice, R.id.lv_order_write_invoice_address);
		// idle lets both lists lay out so getChildAt(0) returns the first row.
		idle();
		titles.performItemClick(titles.getChildAt(0), 0, 0);
		addresses.performItemClick(addresses.getChildAt(0), 0, 0);
		click(invoice, R.id.btn_title_right);
		idle();
		// Confirming returns to the booking form with both fields filled.
		assertTrue(form.isVisible());
		assertEquals("上海示例科技有限公司", text(form, R.id.tv_order_write_invoice_title));
		assertEquals("上海市 浦东新区张江路100号（201203）", text(form, R.id.tv_order_write_address));

		click(form, R.id.btn_order_write_submit);
		waitFor(() -> fragment(detail, "order_wait") != null);
		// The order number is read from the wait fragment to open that order's detail.
		String orderNumber = ((OrderWaitFragment) fragment(detail, "order_wait")).orderNumber;
		OrderDetailActivity order = open(OrderDetailActivity.class,
				new Intent(detail, OrderDetailActivity.class).putExtra("orderNum", orderNumber));
		waitFor(() -> text(order, R.id.tv_order_detail_no).length() > 0);
		// The title on the order detail shows the invoice went with the order.
		assertEquals("上海示例科技有限公司", text(order, R.id.tv_order_detail_invoice_title));
	}

	/** T12: with nothing saved the add form opens; it needs a title, then saves and fills the form. */
	@Test
	public void addFormNeedsTitleThenSavesInvoice() {
		loginTenant();
		// Clearing saved titles and addresses makes the invoice button open the add form instead
		// of the picker.
		forgetSavedInvoices();
		SearchDetailActivity detail = book("R1001", "d");
		Fragment form = fragment(detail, "order_info");
		click(form, R.id.btn_order_write_invoice);
		waitFor(() -> fragment(detail, "invoice_addall") != null && !loading());
		Fragment add = fragment(detail, "invoice_addall");
		click(add, R.id.btn_order_invoice_add_save);
		assertEquals("发票抬头不能为空", toast());

		type(add, R.id.edit_order_invoice_addtitle, "示例公司");
		type(add, R.id.edit_order_invoice_addusername, "王小明");
		type(add, R.id.edit_order_invoice_addphone, TENANT);
		click(add, R.id.rela_order_invoice_addarea);
		// The area picker is confirmed unchanged.
		clickInDialog(R.id.btn_confirm);
		type(add, R.id.edit_order_invoice_addaddress, "张江路1号");
		click(add, R.id.btn_order_invoice_add_save);
		waitFor(() -> "保存成功".equals(toast()));
		idle();
		assertTrue(form.isVisible());
		assertEquals("示例公司", text(form, R.id.tv_order_write_invoice_title));
		assertTrue(text(form, R.id.tv_order_write_address).endsWith("张江路1号"));
		// Exactly one title is saved afterwards, the one just added, since all were deleted first.
		assertEquals(1, savedInvoices().get("titleList").size());
	}

	/**
	 * Posts to getWhole.json and parses the JSON with gson; the lists sit under feedback.content
	 * as titleList and addressList, each a list of maps carrying an "id".
	 */
	private static Map<String, List<Map<String, String>>> savedInvoices() {
		String json = ApiClient.postForText(RuntimeEnvironment.getApplication(), "/account/center/invoice/getWhole.json",
				Request.getInstant(), App.getInstance());
		return (Map<String, List<Map<String, String>>>) ((Map<?, ?>) ApiClient.gson.fromJson(json, Map.class)
				.get("feedback")).get("content");
	}

	/** Deletes the tenant's saved invoice titles and addresses, as the invoice settings screen does. */
	private static void forgetSavedInvoices() {
		// Titles and addresses are removed through separate endpoints, one request per saved id.
		Map<String, List<Map<String, String>>> saved = savedInvoices();
		for (Map<String, String> t : saved.get("titleList"))
			delete("/account/center/invoice/delete.json", t.get("id"));
		for (Map<String, String> a : saved.get("addressList"))
			delete("/account/center/invoice/addr/delete.json", a.get("id"));
	}

	/**
	 * Sends the id as the only parameter; the response text is not checked.
	 */
	private static void delete(String path, String id) {
		Request request = Request.getInstant();
		request.setParameter("id", id);
		ApiClient.postForText(RuntimeEnvironment.getApplication(), path, request, App.getInstance());
	}
}
