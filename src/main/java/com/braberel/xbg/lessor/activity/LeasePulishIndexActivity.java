/*
 * Lists the lessor's buildings, keeps one of them selected, and starts the resource editor for
 * that selection. onResume fetches the list; showBuildings rebuilds buildList, refreshSelection
 * keeps the current building or falls back to the first, and selectBuilding copies its name and
 * floor count into the two fields below the list. Those two values can be overridden through input
 * dialogs and survive reloads while the same building stays selected. The building editor reports
 * a saved id through onActivityResult, which the next reload turns into the selection; deletions
 * go through BuildDelTask and reselect the same way.
 */
package com.braberel.xbg.lessor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.BaseActivity;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.FeedbackList;
import com.braberel.xbg.entity.RespList;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发布房源首页 (the lessor's "publish" tab): lists the lessor's buildings, lets one be added,
 * edited or deleted, and starts a new resource in the selected building with the name and floor
 * count shown below the list.
 */
public class LeasePulishIndexActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/** Request code of the building editor; its result carries the saved building's id. */
	private static final int REQUEST_BUILD = 4097;

	/**
	 * Values of the selected building, or what the user typed over them; both go to the resource
	 * editor as extras. Package-private, like the two text views, so other classes of this package
	 * can read and set them.
	 */
	String buildingName;
	String buildingFloors;
	TextView nameText;
	TextView floorsText;
	/**
	 * Id of the selected building, null when none is selected; refreshSelection keeps a non-null
	 * value only while that id is still in buildList.
	 */
	private String buildId;
	/**
	 * Toggled by the edit link; it only decides whether each row shows its delete icon.
	 */
	private boolean editMode;

	private LinearLayout buildLayout;
	private TextView editText;
	private BuildAdapter adapter;
	/**
	 * One map per building with keys id, buildingName and buildingFloors, cleared and refilled in
	 * place by showBuildings.
	 */
	private final ArrayList<HashMap<String, String>> buildList = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_lease_publish_index);
		((TextView) findViewById(R.id.tv_top_title)).setText("发布房源");
		buildLayout = (LinearLayout) findViewById(R.id.linear_publish_index_build);
		editText = (TextView) findViewById(R.id.tv_building_edit);
		editText.setOnClickListener(this);
		ListView listView = (ListView) findViewById(R.id.listview_publish_index);
		adapter = new BuildAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The area shown when there is no building opens an empty editor, just as the add button
		// does when no building is selected.
		findViewById(R.id.linear_publish_index_unbuild).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rela_lease_publish_build2)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rela_lease_publish_build3)).setOnClickListener(this);
		nameText = (TextView) findViewById(R.id.tv_lease_publish_build2);
		floorsText = (TextView) findViewById(R.id.tv_lease_publish_build3);
		((Button) findViewById(R.id.btn_publish_index_add)).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded each time the tab shows, so a building saved in the editor appears.
		new BuildListTask().execute(App.getInstance().getCacheObject().getLeaseCustNo());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_building_edit:
			// Only the flag flips; the rows redraw through notifyDataSetChanged, so the delete
			// icons appear or vanish at once.
			editMode = !editMode;
			editText.setText(editMode ? "完成" : "编辑");
			adapter.notifyDataSetChanged();
			break;
		case R.id.linear_publish_index_unbuild:
			openBuildEditor(null);
			break;
		case R.id.rela_lease_publish_build2:
			// The current value prefills the dialog; mode 0 asks for the name and mode 1 for the
			// floor count.
			showInputDialog("大厦/园区名称", buildingName, 0);
			break;
		case R.id.rela_lease_publish_build3:
			showInputDialog("总楼层数", buildingFloors, 1);
			break;
		case R.id.btn_publish_index_add:
			// A resource belongs to a building, so without one the building editor opens first.
			if (TextUtils.isEmpty(buildId)) {
				CommonUtils.showCenteredToast(this, "请先添加楼宇");
				openBuildEditor(null);
			} else if (TextUtils.isEmpty(buildingName)) {
				CommonUtils.showCenteredToast(this, "请输入大楼/园区名称");
			} else if (TextUtils.isEmpty(buildingFloors)) {
				CommonUtils.showCenteredToast(this, "请输入总楼层数");
			} else {
				Intent intent = new Intent();
				// The checks above guarantee all three values are non-empty; the extras carry the
				// selection as it is now, including any typed-over name or floor count.
				intent.putExtra("sourceFlag", 1);
				intent.putExtra("buildId", buildId);
				intent.putExtra("buildingName", buildingName);
				intent.putExtra("buildingFloors", buildingFloors);
				intent.setClass(this, LeasePublishResourceActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping a different row replaces any typed values with that building's own.
		selectBuilding(buildList.get(position));
	}

	/**
	 * A null id opens an empty editor that creates a building; its result returns the new id.
	 */
	private void openBuildEditor(String id) {
		Intent intent = new Intent();
		intent.putExtra("buildId", id);
		intent.setClass(this, LeasePublishBuildActivity.class);
		startActivityForResult(intent, REQUEST_BUILD);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The saved building becomes the selection when the list reloads in onResume.
		if (requestCode == REQUEST_BUILD && resultCode == Activity.RESULT_OK && data != null) {
			// Only the id is kept here; onResume runs after this callback and reloads the list,
			// and refreshSelection then picks this id.
			buildId = data.getStringExtra("buildId");
			// Clearing the name makes selectBuilding load the saved building's name and floors
			// even when its id equals the old selection, so an edit to the selected building shows
			// its new values.
			buildingName = null;
		}
	}

	/**
	 * Takes name and floors from the building, except when it is already selected: then the values
	 * typed in the dialogs stay.
	 */
	private void selectBuilding(HashMap<String, String> map) {
		// Null comes from refreshSelection on an empty list and clears the selection and both
		// fields.
		if (map == null) {
			buildId = null;
			buildingName = null;
			buildingFloors = null;
		} else if (!TextUtils.equals(map.get("id"), buildId) || buildingName == null) {
			buildId = map.get("id");
			buildingName = map.get("buildingName");
			buildingFloors = map.get("buildingFloors");
		}
		nameText.setText(buildingName);
		// The floor count gets the 层 suffix, e.g. "12" shows as "12层"; null or empty shows
		// nothing.
		floorsText.setText(TextUtils.isEmpty(buildingFloors) ? "" : buildingFloors + "层");
		// The name and floor fields only show while there is at least one building.
		buildLayout.setVisibility(buildList.isEmpty() ? View.GONE : View.VISIBLE);
		// Redraws the rows so the selection flag moves to the chosen one.
		adapter.notifyDataSetChanged();
	}

	private void showBuildings(List<Content> list) {
		buildList.clear();
		if (list != null) {
			for (Content content : list) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("id", content.getId());
				map.put("buildingName", content.getBuildingName());
				map.put("buildingFloors", content.getBuildingFloors());
				buildList.add(map);
			}
		}
		// The selection is worked out again after each rebuild, since the chosen building may be
		// gone.
		refreshSelection();
	}

	/**
	 * The selection stays while its building exists; otherwise the first building is taken.
	 */
	private void refreshSelection() {
		HashMap<String, String> selected = null;
		for (HashMap<String, String> map : buildList) {
			// There is no break, so if ids repeat the last match wins.
			if (buildId != null && buildId.equals(map.get("id"))) {
				selected = map;
			}
		}
		// Falls back to the first row; with an empty list the selection stays null.
		if (selected == null && !buildList.isEmpty()) {
			selected = buildList.get(0);
		}
		selectBuilding(selected);
	}

	/**
	 * type 1 asks for the floor count with number input; any other type asks for the name.
	 */
	private void showInputDialog(String title, String hint, int type) {
		Dialog dialog = new Dialog(this, R.style.dialog);
		View layout = getLayoutInflater().inflate(R.layout.z_building_address_dialog, null);
		((TextView) layout.findViewById(R.id.tv_dialog_title)).setText(title);
		EditText input = (EditText) layout.findViewById(R.id.edit_dialog_input_info);
		if (type == 1) {
			input.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
			input.setHint("大楼总层数");
		} else {
			input.setInputType(EditorInfo.TYPE_CLASS_TEXT);
			input.setHint("例如：捷运大厦");
		}
		// An empty current value leaves the field blank so the hint shows.
		if (!TextUtils.isEmpty(hint)) {
			input.setText(hint);
		}
		((Button) layout.findViewById(R.id.btn_dialog_cancel1)).setOnClickListener(new LeasePulishIndexDismissClick(this, dialog));
		((Button) layout.findViewById(R.id.btn_dialog_confirm)).setOnClickListener(new LeasePulishIndexNameInputClick(this, input, type, dialog));
		dialog.setContentView(layout);
		// Cancelable, unlike the delete dialog, so the back key closes it without a change.
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * One row per building. The delete icon shows in edit mode, the flag marks the selection, and
	 * the edit icon opens the building editor.
	 */
	class BuildAdapter extends BaseAdapter implements View.OnClickListener {

		@Override
		public int getCount() {
			return buildList.size();
		}

		@Override
		public Object getItem(int position) {
			return buildList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(LeasePulishIndexActivity.this).inflate(R.layout.z_lease_publish_index_adapter, parent, false);
			}
			HashMap<String, String> map = buildList.get(position);
			((TextView) convertView.findViewById(R.id.tv_publish_adapter_buildmsg)).setText(map.get("buildingName") + "  " + map.get("buildingFloors") + "层");
			ImageView deleteImage = (ImageView) convertView.findViewById(R.id.img_build_delete);
			// GONE outside edit mode, so the icon takes no space in the row.
			deleteImage.setVisibility(editMode ? View.VISIBLE : View.GONE);
			// Both icons carry the row position, which onClick turns back into the building id.
			deleteImage.setTag(position);
			deleteImage.setOnClickListener(this);
			ImageView editImage = (ImageView) convertView.findViewById(R.id.img_build_edit);
			editImage.setTag(position);
			editImage.setOnClickListener(this);
			((ImageView) convertView.findViewById(R.id.img_build_flag)).setVisibility(map.get("id") != null && map.get("id").equals(buildId) ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}

		@Override
		public void onClick(View v) {
			// The id is read at click time from the current list, using the position stored when
			// the row was bound.
			String id = buildList.get((Integer) v.getTag()).get("id");
			switch (v.getId()) {
			case R.id.img_build_delete:
				showDeleteDialog(id);
				break;
			case R.id.img_build_edit:
				openBuildEditor(id);
				break;
			}
		}

		private void showDeleteDialog(String id) {
			// Not cancelable, so only its two buttons close it; the confirm listener is given the
			// building id rather than a position.
			Dialog dialog = new Dialog(LeasePulishIndexActivity.this, R.style.dialog);
			View layout = getLayoutInflater().inflate(R.layout.dialog_style, null);
			((TextView) layout.findViewById(R.id.tv_dialog_msg)).setText("您确定要删除此楼宇？");
			Button cancelButton = (Button) layout.findViewById(R.id.btn_dialog_cancel);
			cancelButton.setText(R.string.btn_cancel);
			cancelButton.setOnClickListener(new LeasePulishIndexBuildDismissClick(this, dialog));
			Button confirmButton = (Button) layout.findViewById(R.id.btn_dialog_call);
			confirmButton.setText(R.string.btn_confirm);
			confirmButton.setOnClickListener(new LeasePulishIndexBuildDeleteClick(this, dialog, id));
			dialog.setContentView(layout);
			dialog.setCancelable(false);
			dialog.show();
		}

		/**
		 * params[0] is the building id; on success the row leaves the list.
		 */
		class BuildDelTask extends AsyncTask<String, Void, String> {
			private String id;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoading();
			}

			@Override
			protected String doInBackground(String... params) {
				// Kept in a field so onPostExecute knows which row to drop.
				id = params[0];
				Request request = Request.getInstant();
				request.setParameter("userId", App.getInstance().getCacheObject().getLeaseCustNo());
				// The building id goes into the path, e.g. id 7 posts to
				// /m/building/deleteBuilding/7.json; the only parameter is the user id.
				return ApiClient.postRentForText(LeasePulishIndexActivity.this, "/m/building/deleteBuilding/" + id + ".json", request, App.getInstance());
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				hideLoading();
				// Gson gives null for a null or empty reply; that, or a reply without feedback,
				// shows the generic error dialog.
				Response response = ApiClient.gson.fromJson(result, Response.class);
				FeedBack feedback = response == null ? null : response.getFeedback();
				if (feedback == null) {
					CommonUtils.showErrorDialogByResId(LeasePulishIndexActivity.this, R.string.operation_error);
				} else if (!TextUtils.isEmpty(feedback.getResult()) && "success".equalsIgnoreCase(feedback.getResult())) {
					// Only the first row with the id is removed.
					for (int i = 0; i < buildList.size(); i++) {
						if (id.equals(buildList.get(i).get("id"))) {
							buildList.remove(i);
							break;
						}
					}
					CommonUtils.showCenteredToast(LeasePulishIndexActivity.this, "删除成功");
					// Reselects without a new fetch: deleting the selected building moves the
					// selection to the first remaining one, or clears it and hides the fields when
					// none remain.
					refreshSelection();
				} else {
					CommonUtils.showRetryErrorDialog(LeasePulishIndexActivity.this, feedback.getErrorMessage());
				}
			}
		}
	}

	/**
	 * params[0] is the lessor's user id.
	 */
	private class BuildListTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected String doInBackground(String... params) {
			Request request = Request.getInstant();
			request.setParameter("userId", params[0]);
			return ApiClient.postRentForText(LeasePulishIndexActivity.this, "/m/building/findBuildingList.json", request, App.getInstance());
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			hideLoading();
			// Three outcomes: an unreadable reply gives the generic error, a result equal to
			// "success" in any letter case rebuilds the list, and anything else shows the server's
			// errorMessage in a retry dialog.
			RespList resp = ApiClient.gson.fromJson(result, RespList.class);
			FeedbackList feedback = resp == null ? null : resp.getFeedback();
			if (feedback == null) {
				CommonUtils.showErrorDialogByResId(LeasePulishIndexActivity.this, R.string.operation_error);
			} else if (!TextUtils.isEmpty(feedback.getResult()) && "success".equalsIgnoreCase(feedback.getResult())) {
				// A null content list empties buildList and clears the selection.
				showBuildings(feedback.getContent());
			} else {
				CommonUtils.showRetryErrorDialog(LeasePulishIndexActivity.this, feedback.getErrorMessage());
			}
		}
	}
}
