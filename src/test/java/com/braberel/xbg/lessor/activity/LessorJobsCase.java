package com.braberel.xbg.lessor.activity;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

import com.braberel.xbg.AppTestCase;
import com.braberel.xbg.R;
import com.braberel.xbg.lessor.imageselect.OpenAlbumActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Helpers of the lessor's publishing job tests: the app's input dialogs and pickers, the album, and
 * the steps of a new resource.
 */
abstract class LessorJobsCase extends AppTestCase {

	/** Background work a test started (an image download, say) ends before the next test. */
	@After
	public void finishBackgroundTasks() {
		waitLoaded();
	}

	/** Types into a field of the latest dialog and taps its confirm button. */
	static void dialogInput(int id, String value) {
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		type(dialog, id, value);
		click(dialog, R.id.btn_dialog_confirm);
	}

	/** The position of the first item of a list whose value under the key is the given one, or -1. */
	static int position(ListView list, String key, String value) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (value.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get(key)))
				return i;
		return -1;
	}

	/** Picks the labels in the latest choice popup; a multi-choice popup is then confirmed. */
	static void choose(String... labels) {
		AdapterView<?> list = (AdapterView<?>) popup(R.id.poput_listview);
		if (list == null) {
			list = (AdapterView<?>) popup(R.id.listview_popup_morecheck);
		}
		for (String label : labels) {
			int position = -1;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (label.equals(list.getAdapter().getItem(i))) {
					position = i;
				}
			}
			list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		}
		View confirm = popup(R.id.btn_popup_morecheck_right);
		if (confirm != null) {
			confirm.performClick();
		}
	}

	/** Writes a PNG of the given size into the device's picture folder. */
	static File picture(String name, int width, int height) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		File file = new File(dir, name);
		try {
			ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		return file;
	}

	/** Picks the named pictures in the album, opened from the photo screen's indoor or outdoor tab. */
	static void pickFromAlbum(ResourceImageActivity images, int tab, String... names) {
		click(images, tab);
		popup(R.id.btn_photo_pick).performClick();
		OpenAlbumActivity album = openForResult(images, OpenAlbumActivity.class);
		GridView grid = album.findViewById(R.id.grid_image_native);
		waitFor(() -> grid.getAdapter().getCount() > 0);
		for (String name : names) {
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				if (((String) grid.getAdapter().getItem(i)).endsWith("/" + name)) {
					grid.performItemClick(null, i, i);
				}
			}
		}
		click(album, R.id.btn_title_right);
		returnResult(images, album);
		// an upload shows a progress dialog until the server answers
		waitFor(() -> !loading());
	}

	/** The hub of a new resource in the seed building 陆家嘴金融中心 (38 floors), as the publish tab starts it. */
	static LeasePublishResourceActivity newHub() {
		loginLessor();
		LeasePulishIndexActivity index = open(LeasePulishIndexActivity.class);
		ListView list = index.findViewById(R.id.listview_publish_index);
		waitFor(() -> list.getAdapter().getCount() >= 3);
		int row = position(list, "buildingName", "陆家嘴金融中心");
		list.performItemClick(null, row, row);
		click(index, R.id.btn_publish_index_add);
		return open(LeasePublishResourceActivity.class, waitStarted(LeasePublishResourceActivity.class));
	}

	/** Fills the basic info screen the hub opens, with the given floor, without saving it. */
	static LeaseHouseBasicInfoActivity basicInfo(LeasePublishResourceActivity hub, String floor) {
		click(hub, R.id.rela_publish_resource_house);
		LeaseHouseBasicInfoActivity info = openForResult(hub, LeaseHouseBasicInfoActivity.class);
		click(info, R.id.btn_basic_info_save);
		assertEquals("请选择资源类型", toast());
		click(info, R.id.rela_lease_basic_info1);
		choose("单间办公室");
		click(info, R.id.rela_lease_basic_info2);
		choose("个人");
		click(info, R.id.rela_lease_basic_info3);
		choose("甲级写字楼");
		click(info, R.id.rela_lease_basic_info4);
		dialogInput(R.id.edit_dialog_floor_num, "1808");
		click(info, R.id.rela_lease_basic_info5);
		dialogInput(R.id.edit_dialog_input_info, "1808室");
		click(info, R.id.rela_lease_basic_info6);
		dialogInput(R.id.edit_dialog_input_info, "陆家嘴江景单间");
		click(info, R.id.rela_lease_basic_info7);
		dialogInput(R.id.edit_building_number_end, "30");
		click(info, R.id.rela_lease_basic_info8);
		type(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.edit_building_number_start, "2");
		dialogInput(R.id.edit_building_number_end, "6");
		click(info, R.id.rela_lease_basic_info9);
		choose("精装");
		click(info, R.id.rela_lease_basic_info10);
		dialogInput(R.id.edit_building_number_end, floor);
		click(info, R.id.rela_lease_basic_info11);
		View support = fragment(info, "supporting").getView();
		GridView grid = support.findViewById(R.id.gridview_support_fragment);
		click(grid.getAdapter().getView(0, null, grid), R.id.btn_support_gridview_adapter);
		click(grid.getAdapter().getView(6, null, grid), R.id.btn_support_gridview_adapter);
		click(support, R.id.btn_title_bar_right);
		click(info, R.id.rela_lease_basic_info12);
		View description = fragment(info, "hour_sekcth").getView();
		type(description, R.id.et_input_info_fragment, "陆家嘴核心区江景单间，精装修，拎包入驻。");
		click(description, R.id.btn_title_bar_right);
		assertEquals("2-6人", text(info, R.id.tv_lease_basic_info8));
		assertEquals("WIFI,空调", text(info, R.id.tv_lease_basic_info11));
		return info;
	}

	/** Saves valid basic info from the hub. */
	static void saveBasicInfo(LeasePublishResourceActivity hub) {
		LeaseHouseBasicInfoActivity info = basicInfo(hub, "18");
		click(info, R.id.btn_basic_info_save);
		returnResult(hub, info);
	}
}
