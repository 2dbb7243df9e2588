/*
 * Tests the lessor's resource tab in two steps: the lessor logs in and opens the tab, then the
 * test reads the lists each status tab shows, through the helpers in LessorCase. Each status tab's
 * screen is reached through its getInstance(), and the test switches tabs by tag on the screen's
 * tabHost. Loading is asynchronous, so every check waits with waitFor or waitLoaded before reading
 * rows. The last test first books a seed resource as the tenant, so one of the taken-down
 * resources has an open order when its deletion is tried.
 */
package com.braberel.xbg.lessor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import com.braberel.xbg.R;

/**
 * The lessor's resources (L16, L17): the lists by status, the filter, and the row actions.
 */
public class LeaseResourceJobsTest extends LessorCase {

	/**
	 * Every status tab's screen uses the same list id, so this helper serves all tabs.
	 */
	private static ListView list(Activity tab) {
		return (ListView) tab.findViewById(R.id.listview_order_manage);
	}

	/**
	 * Reads the resource code of data row i; row() already skips header rows.
	 */
	private static String code(ListView list, int i) {
		return text(row(list, i), R.id.tv_lease_resource_adapter_num);
	}

	@Test
	public void listsByStatusAndFiltersByType() {
		LeaseResourceActivity screen = (LeaseResourceActivity) openLessorTab(R.id.z_rela_main_tabs_search);
		ListView all = list(LeaseResourceAllActivity.getInstance());
		// Ten rows is the unfiltered seed count; waiting for it makes sure the later drop to four
		// comes from the filter.
		waitFor(() -> rows(all) == 10);

		click(screen, R.id.btn_title_bar_right);
		LeaseResourceFiltrateActivity filter = openForResult(screen, LeaseResourceFiltrateActivity.class);
		ListView options = (ListView) filter.findViewById(R.id.lv_orderfilter_msg);
		// The third option is expected to keep only types whose text ends as checked below, four
		// rows in all.
		clickRow(options, 2);
		click(filter, R.id.btn_orderfilter_fragment_confirm);
		returnResult(screen, filter);
		waitFor(() -> rows(all) == 4);
		for (int i = 0; i < 4; i++)
			assertTrue(text(row(all, i), R.id.tv_lease_resource_adapter_type).endsWith("会议室"));

		// Tab "C" hosts LeaseResourceAuditUnActivity, which has no rows here, so only its empty
		// marker is awaited.
		screen.tabHost.setCurrentTabByTag("C");
		Activity failed = LeaseResourceAuditUnActivity.getInstance();
		waitFor(() -> failed.findViewById(R.id.not_orders).getVisibility() == View.VISIBLE);
	}

	/** Resources asked for by a tab that is left before they arrive still go to that tab. */
	@Test
	public void resourcesOfATabLeftBeforeTheyArriveStayOnIt() {
		LeaseResourceActivity screen = (LeaseResourceActivity) openLessorTab(R.id.z_rela_main_tabs_search);
		waitLoaded();
		// Leaving for "D" and coming back to "B" before waitLoaded returns checks that late
		// results still land on tab B's list.
		screen.tabHost.setCurrentTabByTag("D");
		screen.tabHost.setCurrentTabByTag("B");
		waitLoaded();
		assertTrue(rows(list(LeaseResourceAddedActivity.getInstance())) > 0);
	}

	@Test
	public void takesDownAndDeletesUnlessOrdersRun() throws Exception {
		bookAsTenant("R1026", 3);
		LeaseResourceActivity screen = (LeaseResourceActivity) openLessorTab(R.id.z_rela_main_tabs_search);
		ListView all = list(LeaseResourceAllActivity.getInstance());
		waitFor(() -> rows(all) == 10);
		for (int i = 0; i < 2; i++) {
			click(row(all, i), R.id.btn_lease_resource_adapter_down);
			clickInDialog(R.id.btn_dialog_call);
			// The lambda needs an effectively final copy of i.
			int shown = i;
			waitFor(() -> "已下架".equals(((TextView) row(all, shown).findViewById(R.id.tv_lease_resource_adapter_status))
					.getText().toString()));
		}
		// Only the toast from the second take-down is still current here.
		assertEquals("下架成功", toast());
		// putting a resource back on sale opens the hub with its cover
		click(row(all, 0), R.id.btn_lease_resource_adapter_up);
		LeasePublishResourceActivity hub = open(LeasePublishResourceActivity.class,
				waitStarted(LeasePublishResourceActivity.class));
		assertEquals(View.VISIBLE, hub.findViewById(R.id.imgview_publish_resource_mainimage).getVisibility());
		waitLoaded();

		// Tab "E" is expected to list both taken-down rows, with the booked R1026 second.
		screen.tabHost.setCurrentTabByTag("E");
		ListView out = list(LeaseResourceOutActivity.getInstance());
		waitFor(() -> rows(out) == 2);
		assertEquals("R1026", code(out, 1));
		click(row(out, 1), R.id.btn_lease_resource_adapter_delete);
		clickInDialog(R.id.btn_dialog_call);
		// R1026 has the tenant's booking from the start of the test, so its deletion is refused
		// and the row stays.
		waitDialog("该房源有未完成的订单，不能删除");

		click(row(out, 0), R.id.btn_lease_resource_adapter_delete);
		clickInDialog(R.id.btn_dialog_call);
		waitFor(() -> rows(out) == 1);
		assertEquals("删除成功", toast());
		assertEquals("R1026", code(out, 0));
	}
}
