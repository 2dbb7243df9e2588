/*
 * Shows a three-level cascading location picker whose rows come from MenuDao queries. Each level
 * is keyed by the code of the row selected one level up. Starting positions travel in the fragment
 * arguments, are read in onCreate and are applied by setupData every time the view is created.
 * Same-package listener classes change the selection by updating the adapters and position fields
 * and calling loadSecondLevel or loadThirdLevel. The right title button reports an all-zero
 * selection to the registered listener; both title buttons pop the back stack.
 */
package com.braberel.xbg.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.braberel.xbg.R;
import com.braberel.xbg.adapter.FirstMenuBgAdapter;
import com.braberel.xbg.adapter.MenuArrowAdapter;
import com.braberel.xbg.adapter.MenuTextAdapter;
import com.braberel.xbg.widget.ganded.MenuDao;
import com.braberel.xbg.widget.ganded.MenuItem;

import java.util.ArrayList;

public class LocationFragment extends Fragment implements View.OnClickListener{

	private TextView titleView;
	private Button backButton;
	private Button confirmButton;
	private View rootView;

	private ListView firstListView;
	private ListView secondListView;
	private ListView thirdListView;

	private MenuDao database;

	/**
	 * Left package-private so the item click listeners in this package can move the highlight
	 * directly, as FirstItemClickListener does with firstAdapter.
	 */
	FirstMenuBgAdapter firstAdapter;
	MenuTextAdapter secondAdapter;
	MenuArrowAdapter thirdAdapter;

	/**
	 * The adapters are built around these exact list objects, so every reload clears and refills
	 * them in place; assigning new lists would leave the adapters showing stale rows.
	 */
	private ArrayList<MenuItem> firstItems = new ArrayList<MenuItem>();
	ArrayList<MenuItem> secondItems = new ArrayList<MenuItem>();
	ArrayList<MenuItem> thirdItems = new ArrayList<MenuItem>();

	LocationSelectListener selectListener;

	/**
	 * Indexes into firstItems, secondItems and thirdItems. They start from the arguments, or 0
	 * when a key is missing, and the click listeners update them afterwards.
	 */
	int firstPosition;
	int secondPosition;
	int thirdPosition;
	
	public static LocationFragment newInstance(int firstPosition, int secondPosition, int thirdPosition) {
		LocationFragment f = new LocationFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("firstItemPosition", firstPosition);
		bundle.putInt("secondItemPosition", secondPosition);
		bundle.putInt("thirdItemPosition", thirdPosition);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			firstPosition = bundle.getInt("firstItemPosition", 0);
			secondPosition = bundle.getInt("secondItemPosition", 0);
			thirdPosition = bundle.getInt("thirdItemPosition", 0);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		// The views and adapters are created only the first time; a recreated view reuses
		// rootView, but setupData still runs below and requeries everything.
		if (rootView == null) {
			rootView = paramLayoutInflater.inflate(
					R.layout.search_location_fragment, paramViewGroup, false);

			backButton = ((Button) rootView
					.findViewById(R.id.btn_title_left));
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(this);

			titleView = ((TextView) rootView
					.findViewById(R.id.tv_top_title));
			titleView.setVisibility(View.VISIBLE);
			titleView.setText("位置");

			confirmButton = ((Button) rootView
					.findViewById(R.id.btn_title_right));
			confirmButton.setVisibility(View.VISIBLE);
			confirmButton.setText("恢复");
			confirmButton.setOnClickListener(this);

			this.firstListView = ((ListView) rootView
					.findViewById(R.id.lv_location_first));
			this.secondListView = ((ListView) rootView
					.findViewById(R.id.lv_location_second));
			this.thirdListView = ((ListView) rootView
					.findViewById(R.id.lv_location_third));

			firstAdapter = (new FirstMenuBgAdapter(getActivity(), firstItems));
			firstListView.setAdapter(firstAdapter);
			secondAdapter = (new MenuTextAdapter(getActivity(), secondItems));
			secondListView.setAdapter(secondAdapter);
			thirdAdapter = (new MenuArrowAdapter(getActivity(), thirdItems));
			thirdListView.setAdapter(thirdAdapter);
		}
		setupData();

		return rootView;
	}

	private void setupData() {
		// A fresh MenuDao is created on each setup. The query helpers below depend on this field,
		// so they must not run before setupData.
		this.database = new MenuDao(getActivity());
		String selectTopSql = "select * from FirstTable where flag = 1";
		// Only first-level rows with flag = 1 are listed.
		ArrayList<MenuItem> tops = this.database.queryFirstItems(selectTopSql);
		if (firstItems != null) {
			firstItems.clear();
		}
		// firstPosition must fall inside the loaded rows, because loadSecondLevel calls
		// firstItems.get(firstPosition) and an empty table or an out-of-range index throws.
		for (MenuItem item: tops) {
			this.firstItems.add(item);
		}
		this.firstAdapter.setSelectedPosition(firstPosition);
		this.firstAdapter.notifyDataSetChanged();
		this.loadSecondLevel(firstPosition, secondPosition);
		// The third level is filled only when a second-level row beyond index 0 is selected. For
		// example, positions (2, 0, 0) show the second level of first row 2 and leave the third
		// list invisible, since loadSecondLevel hid it for index 0.
		if (secondPosition > 0) {
			this.loadThirdLevel(secondPosition, thirdPosition);
		}
		this.firstListView.setOnItemClickListener(new FirstItemClickListener(this));
		this.secondListView.setOnItemClickListener(new ModeItemClickListener(this));
		this.thirdListView.setOnItemClickListener(new ItemSelectListener(this));
	}

	/**
	 * paramInt1 picks the first-level row whose code selects the second level, always together
	 * with the fixed tag "xbg". paramInt2 is the second-level row to highlight.
	 */
	void loadSecondLevel(int paramInt1, int paramInt2) {
		String topCode = firstItems.get(paramInt1).getCode();
		ArrayList<MenuItem> seconds = queryByCodeAndTag(topCode, "xbg");
		if (this.secondItems != null) {
			this.secondItems.clear();
		}
		for (MenuItem item: seconds) {
			this.secondItems.add(item);
		}
		this.secondAdapter.setSelectedPosition(paramInt2);
		this.secondAdapter.notifyDataSetChanged();
		// INVISIBLE rather than GONE keeps the third column's space in the layout while it is
		// hidden.
		if (paramInt2 > 0) {
			this.thirdListView.setVisibility(View.VISIBLE);
		} else {
			this.thirdListView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * paramInt1 indexes secondItems and must be in range. Its code selects the child rows, and the
	 * third list is made visible even when the query returns none.
	 */
	final void loadThirdLevel(int paramInt1, int paramInt2) {
		String secondCode = this.secondItems.get(paramInt1).getCode();
		ArrayList<MenuItem> thirds = this.queryChildren(secondCode);
		if (thirdItems != null) {
			thirdItems.clear();
		}
		for (MenuItem item : thirds) {
			this.thirdItems.add(item);
		}
		this.thirdListView.setVisibility(View.VISIBLE);
		this.thirdAdapter.setSelectedPosition(paramInt2);
		this.thirdAdapter.notifyDataSetChanged();
	}

	public ArrayList<MenuItem> queryByCodeAndTag(String topCode, String tag) {
		return this.database.querySecondItems(topCode, tag);
	}

	public ArrayList<MenuItem> queryChildren(String parentCode) {
		return this.database.queryThirdItems(parentCode);
	}

	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.btn_title_left:
			this.getFragmentManager().popBackStack();
			break;
		// The restore button sends zeros and a null item to the listener before leaving, so the
		// caller receives what looks like an empty selection.
		case R.id.btn_title_right:
			if (selectListener != null) {
				selectListener.onLocationSelected(0, null, 0, 0, 0);
			}
			this.getFragmentManager().popBackStack();
			break;
		}
	}

	/**
	 * The only call shown here passes 0, null, 0, 0, 0.
	 */
	public static interface LocationSelectListener {
		public  void onLocationSelected(int paramInt1, MenuItem firstItem, 
				int paramInt2, int paramInt3, int paramInt4);
	}

	public void setSelectListener(LocationSelectListener paramLocationSelectListener) {
		this.selectListener = paramLocationSelectListener;
	}
}
