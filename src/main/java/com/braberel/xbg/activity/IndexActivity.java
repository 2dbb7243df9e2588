/*
 * Shows a scrollable list of sample order rows with images, grows it on a load-more signal, and
 * opens an image pager or a search-result screen when the user taps. onCreate prepares display
 * options and then builds the views; initViews wires the list, footer and buttons and finally
 * calls initData, which fills the first ten rows. The list, its adapter and the load methods all
 * share one dataList, so each change to it is followed by notifyDataSetChanged. onLoadMore and
 * hideLoadingMore share the isLoadingMore flag and the footer's progress views, which keeps one
 * delayed load in flight at a time.
 */
package com.braberel.xbg.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.R;
import com.braberel.xbg.adapter.IndexAdapter;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.utils.ImageUrls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class IndexActivity extends ImageLoadActivity implements View.OnClickListener, AdapterView.OnItemClickListener, StickyListHeadersListView.LoadMoreListener {
	private StickyListHeadersListView listView;

	private RelativeLayout footerView;

	/**
	 * Backing rows for the list, each a map with "orderNo" and "img_url" keys; the adapter is
	 * built on this same list, so rows are changed here and then announced with
	 * notifyDataSetChanged.
	 */
	private ArrayList<HashMap<String, Object>> dataList;

	private IndexAdapter adapter;

	// 加载更多（底部）
	private View loadingProgress;
	TextView loadingText;
	/**
	 * Taken from the progress view's background in initViews; onLoadMore starts it and
	 * hideLoadingMore stops it only if it is running.
	 */
	private AnimationDrawable loadingAnimation;
	/**
	 * indicate whether a load-more is in progress
	 */
	private boolean isLoadingMore = false;

	private EditText searchEditText;
	Button searchButton;
	ImageView deleteButton;
	int page = 1;

	public static IndexActivity newInstance() {
		return new IndexActivity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		// Called before initViews so whatever it prepares is ready when initViews builds the
		// adapter from imageLoader and displayOptions.
		initDisplayOptions();
		initViews();
	}

	private TextView monthView;
	private TextView dayView;
	private TextView hourView;

	private void initViews() {
		listView = (StickyListHeadersListView) findViewById(R.id.listview_index);

		footerView = (RelativeLayout) LayoutInflater.from(IndexActivity.this).inflate(R.layout.order_more_data, null);
		loadingProgress = footerView.findViewById(R.id.loadmore_foot_progressbar);
		loadingText = (TextView) footerView.findViewById(R.id.loadmore_foot_text);
		loadingAnimation = (AnimationDrawable) loadingProgress.getBackground();

		// The footer holds the progress view and text that onLoadMore shows and hideLoadingMore
		// hides.
		listView.addFooterView(footerView);

		dataList = new ArrayList<HashMap<String, Object>>();
		// The adapter shares dataList rather than a copy, which is why initData and appendData
		// only add to the list and then notify.
		adapter = new IndexAdapter(this, imageLoader, displayOptions, dataList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Registers onLoadMore as the list's callback for loading further rows.
		listView.setLoadingMoreListener(this);

		monthView = (TextView) findViewById(R.id.tv_index_month);
		monthView.setOnClickListener(this);
		dayView = (TextView) findViewById(R.id.tv_index_day);
		dayView.setOnClickListener(this);
		hourView = (TextView) findViewById(R.id.tv_index_hour);
		hourView.setOnClickListener(this);

		deleteButton = (ImageView) findViewById(R.id.img_index_del);
		deleteButton.setOnClickListener(this);
		searchEditText = (EditText) findViewById(R.id.et_index_search);
		searchButton = (Button) findViewById(R.id.btn_index_search);
		searchButton.setOnClickListener(this);
		searchEditText.addTextChangedListener(new IndexSearchTextWatcher(this));

		// Runs last because it needs both the adapter and listView already set up.
		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Flow of one run: onPreExecute shows the loading view, search runs in the background, and
	 * onPostExecute hands the result to onSearchResult, which hides the loading view again.
	 */
	private class SearchTask extends AsyncTask<String, Integer, Response> {
		@Override
		protected Response doInBackground(String... params) {
			return search(params);
		}

		@Override
		protected void onPostExecute(Response result) {
			onSearchResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		protected Response search(String... params) {
			return null;
		}

		protected void onSearchResult(Response response) {
			super.onPostExecute(response);
			hideLoading();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Clears the rows first, so a second call replaces them rather than doubling them, then adds
	 * ten rows for i from 0 to 9; for i = 3 the order number is "3test order3" and the image is
	 * ImageUrls.URLS[3], so URLS needs at least ten entries. The list's update time is stamped
	 * afterwards.
	 */
	private void initData() {
		dataList.clear();
		if (dataList != null) {
			for (int i = 0; i < 10; i++) {
				HashMap<String, Object> itemMap = new HashMap<String, Object>();
				itemMap.put("orderNo", i + "test order" + i);
				itemMap.put("img_url", ImageUrls.URLS[i]);
				dataList.add(itemMap);
			}
			adapter.notifyDataSetChanged();
		}
		listView.setLastUpdateTime("上次更新时间：" + currentTime());
	}

	public String currentTime() {
		// Reads the current time from a Calendar built for the China locale and formats it as
		// hours and minutes, e.g. 14:05 at five past two in the afternoon.
		Calendar c = Calendar.getInstance(Locale.CHINA);
		return formatDate(c.getTime(), "HH:mm");
	}

	/**
	 * Builds a new SimpleDateFormat on each call; any exception, such as a bad pattern, leaves the
	 * result as the empty string.
	 */
	public String formatDate(Date date, String formatStr) {
		String value = "";
		try {
			SimpleDateFormat df = new SimpleDateFormat(formatStr);
			value = df.format(date);
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Undoes onLoadMore: stops the animation, hides the footer views, and clears isLoadingMore so
	 * the next onLoadMore can schedule another load.
	 */
	public void hideLoadingMore() {
		if (loadingAnimation != null && loadingAnimation.isRunning()) {
			loadingAnimation.stop();
		}
		loadingProgress.setVisibility(View.GONE);
		loadingText.setVisibility(View.GONE);
		isLoadingMore = false;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadMore() {
		// The footer is shown on every call, even while a load is already waiting.
		loadingProgress.setVisibility(View.VISIBLE);
		loadingText.setVisibility(View.VISIBLE);
		loadingAnimation.start();
		// Only the first call while no load is pending schedules a runnable; a second quick call
		// adds no second one, and the flag stays set until hideLoadingMore runs.
		if (!isLoadingMore) {
			isLoadingMore = true;
			Handler handler = new Handler();
			// The handler is created on the thread calling onLoadMore and runs the runnable 1200
			// ms later.
			handler.postDelayed(new IndexLoadMoreRunnable(this), 1200);
		}
	}

	/**
	 * Adds ten rows for i from 10 to 19 with empty image URLs; for i = 15 the order number is
	 * "15test order15". Each call adds these same ten numbers again and then stamps a new update
	 * time.
	 */
	final void appendData() {
		if (dataList != null) {
			for (int i = 10; i < 20; i++) {
				HashMap<String, Object> itemMap = new HashMap<String, Object>();
				itemMap.put("orderNo", i + "test order" + i);
				itemMap.put("img_url", "");
				dataList.add(itemMap);
			}
			adapter.notifyDataSetChanged();
		}
		listView.setLastUpdateTime("上次更新时间：" + currentTime());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is one higher than the dataList index, so position 1 reads row 0 and
		// opens image 0.
		CommonUtils.showToast(this, "" + dataList.get(position - 1).get("orderNo"));
		openImagePage(position - 1);
	}

	/**
	 * Sends the whole ImageUrls.URLS array and the chosen index to ImagePageActivity, not just the
	 * one row's image.
	 */
	private void openImagePage(int clickPosition) {
		String[] imageUrls = ImageUrls.URLS;
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("image_position", clickPosition);
		bundle.putStringArray("images_url", imageUrls);
		intent.putExtras(bundle);
		intent.setClass(IndexActivity.this, ImagePageActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// One Intent is built up front and used only by the three rent-type cases that open
		// SearchResultActivity.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.btn_index_search:
				CommonUtils.showToast(this, searchEditText.getText().toString());
				break;
			case R.id.img_index_del:
				searchEditText.setText("");
				break;
			case R.id.tv_index_month:// 按月查询
				// The extra holds the label's displayed text as a CharSequence; the day and hour
				// cases do the same with their own labels.
				intent.putExtra("rent_type", monthView.getText());
				intent.setClass(IndexActivity.this, SearchResultActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_index_day:// 按日查询
				intent.putExtra("rent_type", dayView.getText());
				intent.setClass(IndexActivity.this, SearchResultActivity.class);
				startActivity(intent);
				break;
			case R.id.tv_index_hour:// 按时查询
				intent.putExtra("rent_type", hourView.getText());
				intent.setClass(IndexActivity.this, SearchResultActivity.class);
				startActivity(intent);
				break;
			default:
				break;
		}
	}
}
