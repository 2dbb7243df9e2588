package com.braberel.xbg.lessor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.braberel.xbg.R;

/**
 * The lessor's resources (L16, L17): the lists by status, the filter, and the row actions.
 */
public class LeaseResourceJobsTest extends LessorCase {

	private static ListView list(Activity tab) {
		return (ListView) tab.findViewById(R.id.listview_order_manage);
	}

	private static String code(ListView list, int i) {
		return ((TextView) row(list, i).findViewById(R.id.tv_lease_resource_adapter_num)).getText().toString();
	}

	@Test
	public void listsByStatusAndFiltersByType() {
		LeaseResourceActivity screen = (LeaseResourceActivity) openLessorTab(R.id.z_rela_main_tabs_search);
		ListView all = list(LeaseResourceAllActivity.getInstance());
		waitFor(() -> rows(all) == 10);

		click(screen, R.id.btn_title_bar_right);
		Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
		LeaseResourceFiltrateActivity filter = open(LeaseResourceFiltrateActivity.class, ask);
		ListView options = (ListView) filter.findViewById(R.id.lv_orderfilter_msg);
		clickRow(options, 2);
		click(filter, R.id.btn_orderfilter_fragment_confirm);
		shadowOf(screen).receiveResult(ask, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
		waitFor(() -> rows(all) == 4);
		for (int i = 0; i < 4; i++)
			assertTrue(((TextView) row(all, i).findViewById(R.id.tv_lease_resource_adapter_type)).getText()
					.toString().endsWith("会议室"));

		screen.tabHost.setCurrentTabByTag("C");
		Activity failed = LeaseResourceAuditUnActivity.getInstance();
		waitFor(() -> failed.findViewById(R.id.not_orders).getVisibility() == View.VISIBLE);
	}

	@Test
	public void takesDownAndDeletesUnlessOrdersRun() throws Exception {
		bookAsTenant("R1011", 3);
		LeaseResourceActivity screen = (LeaseResourceActivity) openLessorTab(R.id.z_rela_main_tabs_search);
		ListView all = list(LeaseResourceAllActivity.getInstance());
		waitFor(() -> rows(all) == 10);
		for (int i = 0; i < 2; i++) {
			row(all, i).findViewById(R.id.btn_lease_resource_adapter_down).performClick();
			clickInDialog(R.id.btn_dialog_call);
			int shown = i;
			waitFor(() -> "已下架".equals(((TextView) row(all, shown).findViewById(R.id.tv_lease_resource_adapter_status))
					.getText().toString()));
		}
		assertEquals("下架成功", ShadowToast.getTextOfLatestToast());

		screen.tabHost.setCurrentTabByTag("E");
		ListView out = list(LeaseResourceOutActivity.getInstance());
		waitFor(() -> rows(out) == 2);
		assertEquals("R1011", code(out, 1));
		row(out, 1).findViewById(R.id.btn_lease_resource_adapter_delete).performClick();
		clickInDialog(R.id.btn_dialog_call);
		waitFor(() -> "该房源有未完成的订单，不能删除".equals(errorShown()));

		row(out, 0).findViewById(R.id.btn_lease_resource_adapter_delete).performClick();
		clickInDialog(R.id.btn_dialog_call);
		waitFor(() -> rows(out) == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("R1011", code(out, 0));
	}
}
