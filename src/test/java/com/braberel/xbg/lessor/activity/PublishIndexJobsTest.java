/*
 * Tests the lessor's tabbed main shell and the publish tab's building list. The shell test reads
 * which activity each tab hosts from the content intent of the current tab spec, using Robolectric
 * shadows. It also checks the double-back exit: the first back press only warns, and the second
 * press, once the exit flag is set, moves the task to the back. The publish tests log the lessor
 * in, wait for the seed buildings to load, and pick one by its "buildingName" map value. They then
 * check the intent extras handed to the new-resource hub, and that a building with resources
 * cannot be deleted.
 */
package com.braberel.xbg.lessor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import org.junit.Test;

import com.braberel.xbg.R;

/**
 * The lessor's four-tab shell and its publish tab: the buildings, choosing one, naming it, deleting
 * one, and starting a new resource in it.
 */
public class PublishIndexJobsTest extends LessorJobsCase {

	/**
	 * Gets the class name of the activity hosted by the current tab, taken from its content
	 * intent.
	 */
	private static String tab(TabHost host) {
		return shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName();
	}

	@Test
	public void shellOpensOnMyTabSwitchesTabsAndGoesToBackgroundOnSecondBack() {
		// Without a tab click, the shell starts on the My tab.
		LeaseIndexActivity shell = open(LeaseIndexActivity.class);
		TabHost host = shell.getTabHost();
		assertEquals(LeaseMyActivity.class.getName(), tab(host));
		click(shell, R.id.z_rela_main_tabs_home);
		assertEquals(LeasePulishIndexActivity.class.getName(), tab(host));
		click(shell, R.id.z_rela_main_tabs_search);
		assertEquals(LeaseResourceActivity.class.getName(), tab(host));
		click(shell, R.id.z_rela_main_tabs_order);
		assertEquals(LeaseOrderActivity.class.getName(), tab(host));

		// The same ACTION_DOWN event is dispatched twice, so the two presses differ only in the
		// shell's exit flag.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		shell.dispatchKeyEvent(back);
		assertEquals(shell.getString(R.string.user_exit_tip), toast());
		assertFalse(shadowOf(shell).isTaskMovedToBack());
		// The second press moves the task back only once the flag set by the first press is up.
		waitFor(shell::isExitFlag);
		shell.dispatchKeyEvent(back);
		assertTrue(shadowOf(shell).isTaskMovedToBack());
	}

	@Test
	public void publishTabStartsNewResourceInChosenBuildingWithTypedName() {
		loginLessor();
		LeasePulishIndexActivity index = open(LeasePulishIndexActivity.class);
		ListView list = index.findViewById(R.id.listview_publish_index);
		waitFor(() -> list.getAdapter().getCount() >= 3);
		int row = position(list, "buildingName", "静安商务广场");
		// The building id is read from the adapter's item map, so it can be compared with the
		// extra the hub later receives.
		String buildId = (String) ((java.util.Map<?, ?>) list.getAdapter().getItem(row)).get("id");
		list.performItemClick(null, row, row);
		// The floor label shows the seed building's 24 floors plus a suffix.
		assertEquals("24层", text(index, R.id.tv_lease_publish_build3));

		click(index, R.id.rela_lease_publish_build2);
		// An empty name is refused with a toast; the next dialogInput then types again into the
		// dialog that is still latest.
		dialogInput(R.id.edit_dialog_input_info, "");
		assertEquals("请输入大楼/园区名称", toast());
		dialogInput(R.id.edit_dialog_input_info, "静安商务广场B座");
		assertEquals("静安商务广场B座", text(index, R.id.tv_lease_publish_build2));

		click(index, R.id.btn_publish_index_add);
		Intent hub = nextStarted();
		assertEquals(LeasePublishResourceActivity.class.getName(), hub.getComponent().getClassName());
		// sourceFlag 1 marks a new resource. The name extra is the typed one, not the listed one,
		// and floors come through as the bare number "24".
		assertEquals(1, hub.getIntExtra("sourceFlag", 0));
		assertEquals(buildId, hub.getStringExtra("buildId"));
		assertEquals("静安商务广场B座", hub.getStringExtra("buildingName"));
		assertEquals("24", hub.getStringExtra("buildingFloors"));
	}

	@Test
	public void buildingWithResourcesIsNotDeleted() {
		loginLessor();
		LeasePulishIndexActivity index = open(LeasePulishIndexActivity.class);
		ListView list = index.findViewById(R.id.listview_publish_index);
		waitFor(() -> list.getAdapter().getCount() >= 3);
		int count = list.getAdapter().getCount();
		// Edit mode shows a delete icon on each row, which row 0 is checked for.
		click(index, R.id.tv_building_edit);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.img_build_delete).getVisibility());
		click(row, R.id.img_build_delete);
		assertEquals("您确定要删除此楼宇？", dialogMessage());
		clickInDialog(R.id.btn_dialog_call);
		waitDialog("该楼宇下还有房源，不能删除");
		// An unchanged count shows the refused building is still listed.
		assertEquals(count, list.getAdapter().getCount());
	}
}
