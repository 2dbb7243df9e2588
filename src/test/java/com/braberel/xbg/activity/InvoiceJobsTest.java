/*
 * Checks that a logged-in tenant can manage invoice titles and mailing addresses on the invoice
 * screen. Each test opens one section, waits for the single seeded entry, and adds an entry
 * through its form after a refused save. It then opens an entry and deletes one through the
 * confirmation dialog. Entries are checked through the maps that the list adapter holds, such as
 * "invoice_title" and "invoice_address_code".
 */
package com.braberel.xbg.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import com.braberel.xbg.R;
import com.braberel.xbg.TenantCenterTestCase;

/**
 * The tenant's invoice titles (T26) and mailing addresses (T27) in InvoiceMainActivity.
 */
public class InvoiceJobsTest extends TenantCenterTestCase {

	@Test
	public void titlesAreAddedEditedAndDeleted() {
		loginTenant();
		InvoiceMainActivity screen = open(InvoiceMainActivity.class);
		click(screen, R.id.rela_invoice_title);
		ListView list = (ListView) screen.findViewById(R.id.swipelistview);
		// The seeded tenant has exactly one title, so a count of 1 marks that the list has loaded.
		waitFor(() -> list.getAdapter().getCount() == 1);

		click(screen, R.id.lay_add_invoice_title);
		// Saving with the title field still empty is refused with a toast, and the list keeps its
		// one row.
		click(screen, R.id.btn_invoice_title_save);
		assertEquals("发票抬头不能为空", toast());
		type(screen, R.id.edit_invoice_detail_title, "上海新创有限公司");
		click(screen, R.id.btn_invoice_title_save);
		waitFor(() -> list.getAdapter().getCount() == 2);

		// Row 0 still holds the seeded title, so a new title is appended after the existing
		// entries.
		list.performItemClick(row(list, 0), 0, 0);
		EditText edit = (EditText) screen.findViewById(R.id.edit_invoice_detail_title);
		assertEquals("上海示例科技有限公司", edit.getText().toString());
		edit.setText("上海改名有限公司");
		click(screen, R.id.btn_invoice_title_save);
		// An edit replaces the entry in place, so row 0 carries the new name and the count stays
		// 2.
		waitFor(() -> "上海改名有限公司".equals(item(list, 0).get("invoice_title")));

		click(row(list, 0), R.id.invoice_title_item_right);
		clickInDialog(R.id.btn_dialog_call);
		// Once the seeded title is deleted, the title added earlier moves up to position 0.
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("上海新创有限公司", item(list, 0).get("invoice_title"));
	}

	@Test
	public void addressIsAddedWithAreaPickerAndDeleted() {
		loginTenant();
		InvoiceMainActivity screen = open(InvoiceMainActivity.class);
		click(screen, R.id.rela_invoice_addr);
		ListView list = (ListView) screen.findViewById(R.id.swipelistview);
		waitFor(() -> list.getAdapter().getCount() == 1);

		click(screen, R.id.lay_add_invoice_address);
		type(screen, R.id.edit_invoice_addr_username, "李四");
		// A 7-digit number is refused on save with a dialog message. The 11-digit number typed
		// next is accepted.
		type(screen, R.id.edit_invoice_addr_phone, "1380000");
		type(screen, R.id.edit_invoice_address, "南京西路1号");
		type(screen, R.id.edit_invoice_addr_postcode, "200040");
		click(screen, R.id.btn_invoice_addr_detail_save);
		assertEquals("不是正确的手机号码", dialogMessage());
		type(screen, R.id.edit_invoice_addr_phone, "13800000009");
		click(screen, R.id.edit_invoice_addr_area);
		// Confirming the picker without choosing anything selects a default area. Its display text
		// joins the province, city and district names.
		clickInDialog(R.id.btn_confirm);
		assertEquals("上海市上海市黄浦区", text(screen, R.id.edit_invoice_addr_area));
		click(screen, R.id.btn_invoice_addr_detail_save);
		waitFor(() -> list.getAdapter().getCount() == 2);
		// The stored code lists the three levels separated by commas, and each code extends the
		// one before it: 31, then 3101, then 310101.
		assertEquals("31,3101,310101", item(list, 1).get("invoice_address_code"));
		assertEquals("李四", item(list, 1).get("invoice_username"));

		list.performItemClick(row(list, 1), 1, 0);
		assertEquals("13800000009", text(screen, R.id.edit_invoice_addr_phone));
		// This entry is deleted from its detail form's title button rather than from the row. That
		// leaves only the seeded address.
		click(screen, R.id.btn_title_invoice_right);
		clickInDialog(R.id.btn_dialog_call);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("王小明", item(list, 0).get("invoice_username"));
	}
}
