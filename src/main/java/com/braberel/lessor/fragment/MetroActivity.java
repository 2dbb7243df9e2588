/*
 * Two-column picker for metro lines and their stations, opened for a result. It restores earlier
 * choices from the starting intent, fills the line list from MenuDao, preselects the last chosen
 * line with its stations, and returns the selection maps on confirm. onCreate reads the maps, then
 * initViews builds both adapters over this activity's own lists and calls loadStations. That
 * method fills the lines, marks the selections and attaches item click listeners that receive this
 * activity. Both lists are changed in place because the adapters hold these same ArrayList
 * instances.
 */
package com.braberel.lessor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.braberel.xbg.R;
import com.braberel.xbg.activity.BaseActivity;
import com.braberel.xbg.entity.SerializableMap;
import com.braberel.xbg.lessor.adapter.MetroLineAdapter;
import com.braberel.xbg.lessor.adapter.MetroStationAdapter;
import com.braberel.xbg.widget.ganded.MenuDao;
import com.braberel.xbg.widget.ganded.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class MetroActivity extends BaseActivity implements OnClickListener {
	private Button backButton;
	private TextView titleView;
	private Button confirmButton;

	private ListView firstList;
	private ListView secondList;

	/**
	 * Backing list of firstAdapter. It is cleared and refilled rather than replaced, so the
	 * adapter keeps seeing it.
	 */
	ArrayList<MenuItem> firstItems = new ArrayList<MenuItem>();
	/**
	 * Station rows, each a map with "label", "code" and "select", where "1" marks the selected
	 * station.
	 */
	ArrayList<HashMap<String, String>> secondItems = new ArrayList<HashMap<String, String>>();
	MetroLineAdapter firstAdapter;
	MetroStationAdapter secondAdapter;

	private MenuDao metroDataLoader;
	private MetroLineFragment.SelectionListener stationListener;

	/**
	 * Line selections in insertion order, keyed by line code; each value is compared against
	 * station codes. Order matters because only the last entry is restored.
	 */
	LinkedHashMap<String, String> selectedFirstMap;
	HashMap<String, String> selectedSecondMap;

	/**
	 * Code and label of the line preselected on restore.
	 */
	String selectedFirst;
	String selectedSecond;
	private ArrayList<String> firstKeys = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			// If any level is missing, the selection maps stay null and the lists open with
			// nothing restored.
			Bundle mBundle = intent.getBundleExtra("mBundle");
			if (mBundle != null) {
				SerializableMap m = (SerializableMap) mBundle
						.get("serializMap");
				if (m!=null) {
					selectedFirstMap = m.getLinkedMap();
					selectedSecondMap = m.getMap();
				}
			}
		}
		setContentView(R.layout.z_metro_fragment);
		initViews();
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("选择地铁线路");
		confirmButton = (Button) findViewById(R.id.btn_metro_fragment_confirm);
		confirmButton.setOnClickListener(this);

		firstList = (ListView) findViewById(R.id.lv_metro_station_first);
		secondList = (ListView) findViewById(R.id.lv_metro_station_second);

		firstAdapter = new MetroLineAdapter(this, firstItems);
		firstList.setAdapter(firstAdapter);

		secondAdapter = new MetroStationAdapter(this, secondItems);

		secondList.setAdapter(secondAdapter);

		loadStations("dt", "xbg");
	}

	private void loadStations(String cityCode, String dataCode) {
		metroDataLoader = new MenuDao(this);
		ArrayList<MenuItem> firstArr = metroDataLoader.querySecondItems(
				cityCode, dataCode);
		if (firstItems != null) {
			firstItems.clear();
		}
		for (MenuItem item : firstArr) {
			firstItems.add(item);
		}

		// Every selected line key goes to the adapter before the restore below, so all earlier
		// lines are marked, not only the last.
		refreshFirstList();
		// Restore the previously selected line
		if (selectedFirstMap != null) {
			ArrayList<String> keyList = new ArrayList<String>();
			ArrayList<String> valueList = new ArrayList<String>();
			for (String key : selectedFirstMap.keySet()) {
				keyList.add(key);
				valueList.add(selectedFirstMap.get(key));
			}
			// Update second level stations
			if (keyList.size() > 0) {
				// Only the last map entry drives the restore. With {"L1"->"S3", "L2"->"S7"}, code
				// is "L2" and parentCode "S7": the stations of L2 load with S7 marked and the L2
				// row is highlighted.
				String code = keyList.get(keyList.size() - 1);
				String parentCode = valueList.get(valueList.size() - 1);
				loadSecondStations(code, parentCode);
				if (firstItems != null) {
					for (int i = 0; i < firstItems.size(); i++) {
						MenuItem item = firstItems.get(i);
						if (item.getCode().equals(code)) {
							firstAdapter.setSelectedIndex(i);
							firstAdapter.notifyDataSetInvalidated();
							selectedFirst = code;
							selectedSecond = item.getLabel();
							break;
						}
					}

				}
			}

		}

		// Listeners are attached after the restore and receive this activity.
		firstList
				.setOnItemClickListener(new FirstLevelClickListener(MetroActivity.this));
		secondList
				.setOnItemClickListener(new FirstLevelSelectListener(MetroActivity.this));
	}

	/**
	 * Appends one row per station of the given line to secondItems without clearing it first; a
	 * row's "select" is "1" only when its code equals parentCode.
	 */
	final void loadSecondStations(String code, String parentCode) {

		ArrayList<MenuItem> stations = metroDataLoader.queryThirdItems(code);
		for (int i = 0; i < stations.size(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			MenuItem item = stations.get(i);
			map.put("label", item.getLabel());
			map.put("code", item.getCode());
			if (item.getCode().equals(parentCode)) {
				map.put("select", "1");
			} else {
				map.put("select", "0");
			}

			secondItems.add(map);
		}
		secondAdapter.notifyDataSetChanged();

	}

	/**
	 * Rebuilds firstKeys from selectedFirstMap so the lines the adapter marks match the map; the
	 * list is empty when the map is null.
	 */
	final void refreshFirstList() {
		firstKeys.clear();
		if (selectedFirstMap != null) {
			for (String key : selectedFirstMap.keySet()) {
				firstKeys.add(key);
			}
		}
		firstAdapter.setSelectedStations(firstKeys);
		firstAdapter.notifyDataSetInvalidated();
	}

	@Override
	public void onClick(View v) {
		// Back finishes without setResult, so the caller receives RESULT_CANCELED and no data.
		if (v == backButton) {
			MetroActivity.this.finish();
		} else if (v == confirmButton) {
			getFragmentManager().popBackStack();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			SerializableMap m = new SerializableMap();
			// Returns the current maps, which are null if none were passed in. They are packed
			// under "serializMap" inside the extra "bundle".
			m.setLinkedMap(selectedFirstMap);
			m.setMap(selectedSecondMap);
			bundle.putSerializable("serializMap", m);
			intent.putExtra("bundle", bundle);
			setResult(RESULT_OK,intent);
			MetroActivity.this.finish();

		}
	}

}
