/*
 * Drives one lessor flow through the publish screens from start to finish. The index list loads
 * and the building editor opens for a result. Its address sub-screen returns province codes, plate
 * code and coordinates. The name, top floor, traffic and surroundings are filled, and the save
 * hands a building id back to the index. Pausing and resuming the index makes it reload with one
 * more row carrying that id, and edit mode plus a confirmed delete bring the count back. The count
 * read before the flow lets the test tolerate buildings other tests left behind.
 */
package com.braberel.xbg.lessor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.braberel.xbg.R;

import java.util.Map;

/**
 * A new building from the publish tab: its address, plate and details, saved, listed and deleted.
 */
public class BuildingJobsTest extends LessorJobsCase {

	/**
	 * TRAFFIC is typed through inputInfo and later read back from the editor's row, which shows
	 * that the input fragment wrote its value there.
	 */
	private static final String TRAFFIC = "地铁2号线、10号线南京东路站步行8分钟即到";
	private static final String AROUND = "外滩观光带、南京路步行街、和平饭店、外白渡桥";

	/** Types the text into the input fragment under the tag and confirms it. */
	private static void inputInfo(LeasePublishBuildActivity editor, int row, String tag, String text) {
		// The row click must come first, because the fragment under the tag is only on screen
		// after the row opens it; the title bar's right button then confirms the typed text.
		click(editor, row);
		View input = fragment(editor, tag).getView();
		type(input, R.id.et_input_info_fragment, text);
		click(input, R.id.btn_title_bar_right);
	}

	@Test
	public void newBuildingIsSavedWithAddressListedSelectedAndDeleted() {
		// The lessor is logged in before the index is built, so the index's setup already runs
		// under that session.
		loginLessor();
		ActivityController<LeasePulishIndexActivity> controller = Robolectric.buildActivity(LeasePulishIndexActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LeasePulishIndexActivity.class)).setup();
		LeasePulishIndexActivity index = controller.get();
		ListView list = index.findViewById(R.id.listview_publish_index);
		// Waiting for at least three rows only signals that the list has loaded; the exact count
		// taken next is the base for the later plus-one and back-to-count checks.
		waitFor(() -> list.getAdapter().getCount() >= 3);
		int count = list.getAdapter().getCount();

		click(index, R.id.linear_publish_index_unbuild);
		LeasePublishBuildActivity editor = openForResult(index, LeasePublishBuildActivity.class);
		// Saving at once hits the first guard: with no address chosen, the editor refuses with a
		// toast and stays open.
		click(editor, R.id.btn_publish_build_save);
		assertEquals("请选择楼宇地址", toast());

		click(editor, R.id.rela_lease_publish_build1);
		BuildAddressActivity address = openForResult(editor, BuildAddressActivity.class);
		// Confirming the address screen before a province, city and district is chosen is refused
		// the same way.
		click(address, R.id.btn_title_bar_right);
		assertEquals("请选择省市区", toast());
		click(address, R.id.tv_build_address_area);
		clickInDialog(R.id.btn_confirm);
		assertTrue(text(address, R.id.tv_build_address_area).contains("黄浦区"));
		click(address, R.id.tv_build_address_plate);
		// The plate list opens in a popup window that appears only after loading, so the test
		// waits for it before choosing an entry.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		choose("外滩");
		assertEquals("外滩", text(address, R.id.tv_build_address_plate));
		type(address, R.id.edit_build_address_input, "中山东一路18号");
		// 地图标注: the geocoder stand-in finds the location setting's default point
		click(address, R.id.tv_build_address_markmap);
		// idle lets the map-marking lookup finish; the typed street must still be in the field
		// afterwards.
		idle();
		assertEquals("中山东一路18号", text(address, R.id.edit_build_address_input));
		click(address, R.id.btn_title_bar_right);
		// The address screen's result comes back to the editor; the province code joins three
		// codes with commas, and the coordinates are compared to within 1e-9.
		Intent place = returnResult(editor, address);
		assertEquals("31,3101,310101", place.getStringExtra("provinceCode"));
		assertEquals("p0102", place.getStringExtra("plateCode"));
		assertEquals(31.2304, place.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(121.4737, place.getDoubleExtra("lon", 0), 1e-9);

		click(editor, R.id.rela_lease_publish_build2);
		dialogInput(R.id.edit_dialog_input_info, "外滩中心");
		click(editor, R.id.rela_lease_publish_build3);
		dialogInput(R.id.edit_building_number_end, "30");
		// A save with the traffic text still empty is refused, so that field is checked after
		// address, name and floors have passed.
		click(editor, R.id.btn_publish_build_save);
		assertEquals("请输入交通状况", toast());
		inputInfo(editor, R.id.rela_lease_publish_build5, "traffic_info", TRAFFIC);
		inputInfo(editor, R.id.rela_lease_publish_build6, "surround_info", AROUND);
		assertEquals(TRAFFIC, text(editor, R.id.tv_lease_publish_build5));
		click(editor, R.id.btn_publish_build_save);
		String buildId = returnResult(index, editor).getStringExtra("buildId");

		// Pausing and resuming the index makes it reload, after which exactly one more row than
		// the earlier count is expected.
		controller.pause().resume();
		waitFor(() -> list.getAdapter().getCount() == count + 1);
		// position finds the row by its buildingName field, so the id check does not depend on
		// where the new building sorts.
		int row = position(list, "buildingName", "外滩中心");
		assertEquals(buildId, ((Map<?, ?>) list.getAdapter().getItem(row)).get("id"));
		assertEquals("30层", text(index, R.id.tv_lease_publish_build3));

		// Edit mode is switched on first; the delete icon is then clicked on a freshly built view
		// of the row, and the dialog's confirm button starts the delete.
		click(index, R.id.tv_building_edit);
		click(list.getAdapter().getView(row, null, list), R.id.img_build_delete);
		clickInDialog(R.id.btn_dialog_call);
		waitFor(() -> list.getAdapter().getCount() == count);
		assertEquals("删除成功", toast());
		// position returns -1 once no row has that building name.
		assertEquals(-1, position(list, "buildingName", "外滩中心"));
	}
}
