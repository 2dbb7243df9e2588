/*
 * Scans the device in the background for folders holding images, opens the folder with the most,
 * and lets the user toggle images on and off in a grid. The lists images, selected and dirs are
 * shared with the two adapters. showDir refills images for one folder and redraws the grid, while
 * selected outlives folder switches, so choices from several folders add up. The folder list can
 * only open after the scan has filled dirs.
 */
package com.braberel.xbg.lessor.imageselect;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braberel.xbg.R;
import com.braberel.xbg.activity.BaseActivity;
import com.braberel.xbg.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;

/**
 * 相册: picks several images from the device's picture folders. The folder with the most images
 * opens first and another is chosen from the list under the folder name. The chosen paths go back
 * to the caller in the "arrayList" extra.
 */
public class OpenAlbumActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private GridView gridView;
	private TextView dirText;
	private TextView countText;
	private Button doneButton;
	private PopupWindow dirPopup;
	/**
	 * Absolute paths of the open folder's images, sorted by file name; a grid position indexes
	 * this list directly.
	 */
	private final ArrayList<String> images = new ArrayList<String>();
	/**
	 * Paths in the order they were tapped; showDir never clears it, so picks from earlier folders
	 * stay selected.
	 */
	private final ArrayList<String> selected = new ArrayList<String>();
	/** One map per folder: "dir" its path, "first" its first image, "count" its image count. */
	private final ArrayList<HashMap<String, String>> dirs = new ArrayList<HashMap<String, String>>();
	private ImageAdapter imageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_image_native_main);
		Button backButton = (Button) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_top_title)).setText("相册");
		doneButton = (Button) findViewById(R.id.btn_title_right);
		doneButton.setVisibility(View.VISIBLE);
		doneButton.setText("完成");
		doneButton.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.grid_image_native);
		imageAdapter = new ImageAdapter();
		gridView.setAdapter(imageAdapter);
		gridView.setOnItemClickListener(this);
		dirText = (TextView) findViewById(R.id.tv_image_native_choose_dir);
		dirText.setOnClickListener(this);
		countText = (TextView) findViewById(R.id.tv_image_native_total_count);
		// Until this task's onPostExecute runs, dirs is empty and a tap on the folder label does
		// nothing.
		new ScanTask().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.btn_title_right:
			Intent intent = new Intent();
			// The list goes back in tap order and may be empty, in which case RESULT_OK is still
			// returned.
			intent.putStringArrayListExtra("arrayList", selected);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case R.id.tv_image_native_choose_dir:
			if (!dirs.isEmpty()) {
				showDirPopup();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This listener serves both the grid and the popup's ListView set up in showDirPopup, and
		// the two are told apart by parent.
		if (parent == gridView) {
			String path = images.get(position);
			// remove returns true only when the path was already chosen, so a second tap on an
			// image unselects it and a first tap appends it.
			if (!selected.remove(path)) {
				selected.add(path);
			}
			// With three images chosen the button reads "完成(3)"; with none it falls back to the
			// bare label.
			doneButton.setText(selected.isEmpty() ? "完成" : "完成(" + selected.size() + ")");
			// Redraws the grid so the dimming and check box of the tapped image follow the new
			// state.
			imageAdapter.notifyDataSetChanged();
		} else {
			dirPopup.dismiss();
			// DirAdapter shows dirs one row per entry, so the popup position indexes dirs
			// directly.
			showDir(new File(dirs.get(position).get("dir")));
		}
	}

	private String[] listImages(File dir) {
		String[] names = dir.list(new ImageFileFilter(this));
		// File.list returns null when the folder cannot be read or is not a directory; an empty
		// array lets callers loop without a check.
		return names == null ? new String[0] : names;
	}

	private void showDir(File dir) {
		images.clear();
		String[] names = listImages(dir);
		// Same name sort as the scan uses, so the grid's first image matches the folder's "first"
		// thumbnail.
		Arrays.sort(names);
		for (String name : names) {
			images.add(new File(dir, name).getAbsolutePath());
		}
		dirText.setText(dir.getName());
		// Shows the image count followed by "张".
		countText.setText(images.size() + "张");
		imageAdapter.notifyDataSetChanged();
	}

	private void showDirPopup() {
		View view = getLayoutInflater().inflate(R.layout.z_list_dir, null);
		ListView listView = (ListView) view.findViewById(R.id.id_list_dir);
		listView.setAdapter(new DirAdapter());
		listView.setOnItemClickListener(this);
		// Popup height is seven tenths of the screen, so 1920 pixels give 1344; the last argument
		// makes it focusable.
		dirPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				getResources().getDisplayMetrics().heightPixels * 7 / 10, true);
		dirPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Touches outside the popup dismiss it.
		dirPopup.setOutsideTouchable(true);
		// Pinned to the bottom of the window and raised by the folder label's height so the label
		// stays visible.
		dirPopup.showAtLocation((View) gridView, Gravity.BOTTOM, 0, dirText.getHeight());
	}

	/**
	 * Finds the folders holding images: those the media store knows, and the public picture and
	 * camera folders with their subfolders.
	 */
	private class ScanTask extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... params) {
			// A set drops folders found twice, from the media store and from the public folders,
			// and keeps the order they were first found in.
			LinkedHashSet<File> folders = new LinkedHashSet<File>();
			Cursor cursor = null;
			try {
				// Only JPEG and PNG rows are read, ordered by modification time, so folders are
				// first met in the order of their oldest image.
				cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media.DATA }, MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED);
				while (cursor != null && cursor.moveToNext()) {
					// The DATA column holds the file's path; only its folder is kept.
					File parent = new File(cursor.getString(0)).getParentFile();
					if (parent != null) {
						folders.add(parent);
					}
				}
			} catch (RuntimeException e) {
				// No media store: the public folders below are still read.
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			// Only the Pictures and DCIM roots and their direct subfolders are added; deeper
			// folders are found only through the media store.
			for (String type : new String[] { Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM }) {
				File root = Environment.getExternalStoragePublicDirectory(type);
				folders.add(root);
				File[] children = root.listFiles();
				if (children != null) {
					for (File child : children) {
						if (child.isDirectory()) {
							folders.add(child);
						}
					}
				}
			}
			ArrayList<HashMap<String, String>> found = new ArrayList<HashMap<String, String>>();
			for (File folder : folders) {
				String[] names = listImages(folder);
				// Folders with no matching image, such as an empty root, are dropped here.
				if (names.length > 0) {
					Arrays.sort(names);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("dir", folder.getAbsolutePath());
					// The name-sorted first image becomes the folder's thumbnail in the popup.
					map.put("first", new File(folder, names[0]).getAbsolutePath());
					// Stored as text because the map holds strings; onPostExecute parses it back.
					map.put("count", String.valueOf(names.length));
					found.add(map);
				}
			}
			return found;
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> found) {
			super.onPostExecute(found);
			hideLoading();
			dirs.clear();
			// The scan's result replaces dirs wholly.
			dirs.addAll(found);
			HashMap<String, String> largest = null;
			for (HashMap<String, String> map : dirs) {
				// Only a strictly larger count replaces the pick, so with counts 5, 9, 9 the first
				// folder of nine opens.
				if (largest == null || Integer.parseInt(map.get("count")) > Integer.parseInt(largest.get("count"))) {
					largest = map;
				}
			}
			// With no folders found a toast is shown and the grid stays empty.
			if (largest == null) {
				CommonUtils.showCenteredToast(OpenAlbumActivity.this, "没有找到图片");
			} else {
				showDir(new File(largest.get("dir")));
			}
		}
	}

	/**
	 * The images of the open folder; a chosen one is dimmed and checked.
	 */
	private class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = ViewHolder.get(OpenAlbumActivity.this, convertView, parent, R.layout.z_grid_image_item, position);
			String path = images.get(position);
			holder.loadImage(R.id.id_item_image, path);
			// A linear search over the chosen paths, done for each visible cell.
			boolean isSelected = selected.contains(path);
			ImageView imageView = holder.getView(R.id.id_item_image);
			if (isSelected) {
				// Chosen images get a translucent black filter.
				imageView.setColorFilter(Color.parseColor("#77000000"));
			} else {
				// Clearing is needed because a recycled cell may still carry the filter from an
				// earlier chosen image.
				imageView.clearColorFilter();
			}
			holder.setImageResource2(R.id.id_item_select, isSelected ? android.R.drawable.checkbox_on_background
					: android.R.drawable.checkbox_off_background);
			return holder.getConvertView();
		}
	}

	/**
	 * The folders, each with its first image, name and image count.
	 */
	private class DirAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dirs.size();
		}

		@Override
		public Object getItem(int position) {
			return dirs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = ViewHolder.get(OpenAlbumActivity.this, convertView, parent, R.layout.z_list_dir_item, position);
			HashMap<String, String> map = dirs.get(position);
			// The folder's name-sorted first image is its thumbnail.
			holder.loadImage(R.id.id_dir_item_image, map.get("first"));
			holder.setText2(R.id.id_dir_item_name, new File(map.get("dir")).getName());
			// Shows the count followed by "张".
			holder.setText2(R.id.id_dir_item_count, map.get("count") + "张");
			return holder.getConvertView();
		}
	}
}
