package com.braberel.xbg.lessor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.braberel.xbg.AppTestCase;
import com.braberel.xbg.R;
import com.braberel.xbg.lessor.imageselect.OpenAlbumActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import javax.imageio.ImageIO;

/**
 * Helpers of the lessor job tests: typing into views, the app's dialogs, pickers and toasts, and
 * screens opened for a result.
 */
abstract class LessorJobsCase extends AppTestCase {

	/** Background work a test started (an image download, say) ends before the next test. */
	@After
	public void finishBackgroundTasks() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		idle();
	}

	static void type(View root, int id, String value) {
		((EditText) root.findViewById(id)).setText(value);
	}

	static void type(Activity activity, int id, String value) {
		type(activity.getWindow().getDecorView(), id, value);
	}

	static void tap(View root, int id) {
		root.findViewById(id).performClick();
	}

	/** The view of the fragment shown under the tag. */
	static View fragment(Activity activity, String tag) {
		return activity.getFragmentManager().findFragmentByTag(tag).getView();
	}

	/** The message of the latest error or confirm dialog still showing, or null. */
	static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		View text = dialog.findViewById(R.id.tv_error_msg);
		if (text == null) {
			text = dialog.findViewById(R.id.tv_dialog_msg);
		}
		return text == null ? null : ((TextView) text).getText().toString();
	}

	/** Waits for a dialog with the given message. */
	static void waitDialog(String message) {
		waitFor(() -> message.equals(dialogText()));
	}

	/** Types into a field of the latest dialog and taps its confirm button. */
	static void dialogInput(int id, String value) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(id)).setText(value);
		dialog.findViewById(R.id.btn_dialog_confirm).performClick();
	}

	/** Taps a button of the latest dialog. */
	static void tapDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	/** Picks the labels in the latest choice popup; a multi-choice popup is then confirmed. */
	static void choose(String... labels) {
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		AdapterView<?> list = content.findViewById(R.id.poput_listview);
		if (list == null) {
			list = content.findViewById(R.id.listview_popup_morecheck);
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
		View confirm = content.findViewById(R.id.btn_popup_morecheck_right);
		if (confirm != null) {
			confirm.performClick();
		}
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for the next started activity of the given class and returns its intent. */
	static Intent waitStarted(Class<?> type) {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			Intent next = nextStarted();
			if (next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
				found[0] = next;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Opens the screen the parent last started for a result, with the parent's intent. */
	static <T extends Activity> T openForResult(Activity parent, Class<T> type) {
		Intent intent = shadowOf(parent).getNextStartedActivityForResult().intent;
		if (!type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("started " + intent.getComponent().getClassName());
		}
		return open(type, intent);
	}

	/** Waits for the child to finish and hands its result to the parent that started it. */
	static Intent returnResult(Activity parent, Activity child) {
		waitFor(child::isFinishing);
		ShadowActivity shadow = shadowOf(child);
		shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
		return shadow.getResultIntent();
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
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		tap(popup, R.id.btn_photo_pick);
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
		waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
	}

	/** The hub of a new resource in the seed building 陆家嘴金融中心 (38 floors), as the publish tab starts it. */
	static LeasePublishResourceActivity newHub() {
		loginLessor();
		LeasePulishIndexActivity index = open(LeasePulishIndexActivity.class);
		ListView list = index.findViewById(R.id.listview_publish_index);
		waitFor(() -> list.getAdapter().getCount() >= 3);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if ("陆家嘴金融中心".equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("buildingName"))) {
				list.performItemClick(null, i, i);
			}
		}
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
		type(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				R.id.edit_building_number_start, "2");
		dialogInput(R.id.edit_building_number_end, "6");
		click(info, R.id.rela_lease_basic_info9);
		choose("精装");
		click(info, R.id.rela_lease_basic_info10);
		dialogInput(R.id.edit_building_number_end, floor);
		click(info, R.id.rela_lease_basic_info11);
		View support = fragment(info, "supporting");
		GridView grid = support.findViewById(R.id.gridview_support_fragment);
		tap(grid.getAdapter().getView(0, null, grid), R.id.btn_support_gridview_adapter);
		tap(grid.getAdapter().getView(6, null, grid), R.id.btn_support_gridview_adapter);
		tap(support, R.id.btn_title_bar_right);
		click(info, R.id.rela_lease_basic_info12);
		View description = fragment(info, "hour_sekcth");
		type(description, R.id.et_input_info_fragment, "陆家嘴核心区江景单间，精装修，拎包入驻。");
		tap(description, R.id.btn_title_bar_right);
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
