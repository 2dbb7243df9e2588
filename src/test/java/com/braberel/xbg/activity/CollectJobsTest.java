/*
 * Tests the tenant's favourites screen. Two resources are added through the API, then the list is
 * checked, a row is tapped to open its detail, and one favourite is removed after the confirm
 * dialog. A fresh screen then confirms the removal on the server's side.
 */
package com.braberel.xbg.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.TenantCenterTestCase;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.Request;

/**
 * The tenant's favourites (T25): the list, opening one, and un-favouriting after the confirm dialog.
 */
public class CollectJobsTest extends TenantCenterTestCase {

	@Test
	public void favouritesAreListedOpenedAndRemoved() {
		loginTenant();
		// Adding through the API, not the UI, puts R1004 last, and the later checks rely on that
		// order.
		for (String code : new String[] {"R1001", "R1004"}) {
			Request request = Request.getInstant();
			request.setParameter("content", code);
			ApiClient.postForText(App.getInstance(), "/account/center/favorite/add.json", request, App.getInstance());
		}
		MyCollectActivity collects = open(MyCollectActivity.class);
		ListView list = (ListView) collects.findViewById(R.id.listview_collect_manage);
		// Positions count header views, so 4 is the adapter's count and not the number of
		// favourites alone.
		waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("陆家嘴多功能会议室(陆家嘴金融中心)", item(list, 1).get("title"));

		list.performItemClick(row(list, 1), 1, 0);
		Intent detail = nextStarted();
		assertEquals(SearchDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("R1004", detail.getStringExtra("resourceCode"));

		click(row(list, 1), R.id.imgview_mycollect_adapter_collect);
		assertEquals("是否取消收藏当前房源?", dialogMessage());
		// Cancel must leave the favourite in place. The second tap confirms with the dialog's call
		// button, and only that removes the row.
		clickInDialog(R.id.btn_dialog_cancel);
		click(row(list, 1), R.id.imgview_mycollect_adapter_collect);
		clickInDialog(R.id.btn_dialog_call);
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("取消成功", toast());

		// A new screen loads the list from the server again, so R1001 now at position 1 shows the
		// removal was stored.
		MyCollectActivity again = open(MyCollectActivity.class);
		ListView reloaded = (ListView) again.findViewById(R.id.listview_collect_manage);
		waitFor(() -> reloaded.getAdapter().getCount() == 3);
		assertEquals("R1001", item(reloaded, 1).get("resourceCode"));
	}
}
