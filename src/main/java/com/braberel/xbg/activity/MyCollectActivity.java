/*
 * Lists the user's saved resources: once per creation it posts a request in the background, parses
 * the JSON reply with Gson and turns each ContentCollect into a string map in dataList. The
 * adapter shares that list, so each rebuild ends with notifyDataSetChanged. An empty result swaps
 * the list for an empty-state layout. Tapping a row forwards the mapped fields to
 * SearchDetailActivity as extras, and the reply's unread inform and message counts are written
 * into the app-wide CacheObject.
 */
package com.braberel.xbg.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.adapter.MyCollectAdapter;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.ContentCollect;
import com.braberel.xbg.entity.FeedbackCollectList;
import com.braberel.xbg.entity.RespListCollect;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;
import com.braberel.xbg.utils.CacheObject;
import com.braberel.xbg.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * <p>
 * 我的收藏
 * </p>
 */
public class MyCollectActivity extends ImageLoadActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, StickyListHeadersListView.LoadMoreListener {

	private Button backButton;
	private TextView titleText;

	private StickyListHeadersListView listView;
	private MyCollectAdapter adapter;

	/**
	 * Shared by reference with MyCollectAdapter and only mutated in place after initViews, so the
	 * adapter always sees the current rows.
	 */
	private ArrayList<HashMap<String, String>> dataList;

	private RotateAnimation arrowUpAnim,arrowDownAnim;
	private RelativeLayout footerView;
	private View footerProgress;
	private TextView footerText;
	private AnimationDrawable loadingAnim;

	private boolean loading = false ;

	private int currentPage = 1;
	private int loadedPage = 1;
	private LinearLayout emptyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mycollect);
		initViews();

	}

	private void initViews() {

		backButton = (Button) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_top_title);
		titleText.setText("我的收藏");

		emptyLayout = (LinearLayout) findViewById(R.id.not_collects);
		listView = (StickyListHeadersListView) findViewById(R.id.listview_collect_manage);
		listView.setOnItemClickListener(this);

		// Both rotations pivot on the view centre: up turns 0 to -180 degrees in 250 ms, down
		// turns -180 back to 0 in 200 ms, and setFillAfter keeps the final angle after each ends.
		arrowUpAnim = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		arrowUpAnim.setInterpolator(new LinearInterpolator());
		arrowUpAnim.setDuration(250);
		arrowUpAnim.setFillAfter(true);
		arrowDownAnim = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		arrowDownAnim.setInterpolator(new LinearInterpolator());
		arrowDownAnim.setDuration(200);
		arrowDownAnim.setFillAfter(true);

		footerView = (RelativeLayout) LayoutInflater.from(MyCollectActivity.this).inflate(
				R.layout.order_more_data, null);
		footerProgress = footerView.findViewById(R.id.loadmore_foot_progressbar);
		footerText = (TextView) footerView.findViewById(R.id.loadmore_foot_text);
		// The cast holds only if the footer layout gives the progress view an AnimationDrawable
		// background.
		loadingAnim = (AnimationDrawable) footerProgress.getBackground();
		listView.addFooterView(footerView);

		dataList = new ArrayList<HashMap<String,String>> ();
		// imageLoader and displayOptions come from ImageLoadActivity.
		adapter = new MyCollectAdapter(MyCollectActivity.this, imageLoader, displayOptions, dataList);
		listView.setAdapter(adapter);
		listView.setLoadingMoreListener(this);

		// The list is fetched only here, from onCreate, so returning to the screen does not
		// refetch it.
		MyCollectTask task = new MyCollectTask();
		// execute receives a String[] as its varargs array, so params in doInBackground is that
		// String[] and the cast there holds. Calling execute() with no arguments would pass an
		// Object[], and the cast would throw ClassCastException.
		task.execute(new String[0]);
	}

	/**
	 * <p>添加收藏信息</p>
	 * @param contents
	 */
	private void showCollects(List<ContentCollect> contents) {
		// Clearing first makes this replace all rows rather than add to them.
		dataList.clear();
		if (contents != null && contents.size() > 0) {
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			for (ContentCollect item : contents) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("resourceCode", item.getResourceCode());
				map.put("img_url", item.getFileUrl());
				String buildingName = item.getBuildingName();
				if (!TextUtils.isEmpty(buildingName)) {
					map.put("title", item.getResourceTitle()+"("+buildingName+")");
				} else {
					map.put("title", item.getResourceTitle());
				}

				String monthPrice = item.getMonthPrice();
				String dayPrice = item.getDayPrice();
				String hourPrice = item.getHourPrice();
				// Price priority is day, then month, then hour, and a daily or monthly price
				// counts only when it parses to more than zero. E.g. dayPrice "0" and monthPrice
				// "3000" give "3000/月" with mode "月租". Double.valueOf needs numeric text here or
				// it throws NumberFormatException.
				if (!TextUtils.isEmpty(dayPrice) && Double.valueOf(dayPrice) > 0) {
					map.put("price", dayPrice+"/日");
					map.put("rentMode", "日租");
				} else if (!TextUtils.isEmpty(monthPrice) && Double.valueOf(monthPrice) > 0){
					map.put("price", monthPrice+"/月");
					map.put("rentMode", "月租");
				} else {
					// hourPrice is used unchecked, so a null prints as "null/时".
					map.put("price", hourPrice+"/时");
					map.put("rentMode", "时租");
				}

				String rentType = null;
				String officeType = item.getResourceType();
				if (!TextUtils.isEmpty(officeType)) {
					// Resource types are 1-based codes here: "2" selects index 1 of
					// getOfficeTypes().
					rentType = (String) CommonUtils.getOfficeTypes().get(Integer.valueOf(officeType) - 1);
				}

				map.put("rentType", rentType);
				map.put("resourceType", officeType);
				map.put("resource_sub", item.getResourceCategory());

				String resourceFloor = item.getFloor();
				String buildingFloors = item.getBuildingFloors();
				// Built from the resource floor and the building's floor count, e.g. "5" and "20"
				// give "5/20".
				map.put("floor_total", resourceFloor+"/"+buildingFloors);
				map.put("galleryful", item.getResourceGalleryful());

				map.put("resourceNum", item.getResourceNum());
				// 资源面积
				map.put("resourceArea", item.getResourceArea());
				dataList.add(map);
			}

			adapter.notifyDataSetChanged();
		} else {
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
		// Set on both branches, so an empty result still updates the time shown.
		listView.setLastUpdateTime("上次更新时间：" + currentTimeText());
	}

	public String currentTimeText() {
		// Gives hours and minutes only, e.g. "14:05"; formatDate returns "" if formatting throws.
		Date d = Calendar.getInstance(Locale.CHINA).getTime();
		String dateTimeFormat = "HH:mm";
		return formatDate(d, dateTimeFormat);
	}
	public String formatDate(Date d, String format) {
		String result = "";
		try {
			// The Calendar locale does not change the instant; the text follows the device's
			// default time zone.
			SimpleDateFormat df = new SimpleDateFormat(format);
			result = df.format(d);
		} catch (Exception e) {
		}
		return result;
	}

	public void hideFooterLoading() {
		// Stops the footer animation only if it is running, hides both footer parts, and clears
		// the loading flag.
		if (loadingAnim != null && loadingAnim.isRunning()) {
			loadingAnim.stop();
		}
		footerProgress.setVisibility(View.GONE);
		footerText.setVisibility(View.GONE);

		loading = false;
	}

	/**
	 * <p>追加资源信息</p>
	 * @param contents
	 */
	private void appendContents(List<Content> contents) {
		// Unlike showCollects, this keeps the existing rows and adds new ones after them.
		if (dataList != null) {
			emptyLayout.setVisibility(View.GONE);
			for (Content item : contents) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("resourceCode", item.getResourceCode());
				map.put("img_url", item.getFileUrl());
				map.put("title", item.getResourceTitle());

				String monthPrice = item.getMonthPrice();
				String dayPrice = item.getDayPrice();
				String hourPrice = item.getHourPrice();
				// Here priority is month, day, then hour, and any non-empty price wins even if it
				// is zero.
				if (!TextUtils.isEmpty(monthPrice)) {
					map.put("price", monthPrice+"/月");
					map.put("rentMode", "月租");
				} else if (!TextUtils.isEmpty(dayPrice)) {
					map.put("price", dayPrice+"/日");
					map.put("rentMode", "日租");
				} else {
					map.put("price", hourPrice+"/时");
					map.put("rentMode", "时租");
				}

				String rentType = null;
				String officeType = item.getResourceType();
				if (!TextUtils.isEmpty(officeType)) {
					// This path indexes getOfficeTypes() with the code as is, e.g. "2" selects
					// index 2.
					rentType = (String) CommonUtils.getOfficeTypes().get(Integer.valueOf(officeType));
				}

				map.put("rentType", rentType);
				map.put("resourceType", officeType);
				map.put("resource_sub", item.getResourceCategory());

				String resourceFloor = item.getFloor();
				String buildingFloors = item.getBuildingFloors();
				map.put("floor_total", resourceFloor+"/"+buildingFloors);
				map.put("galleryful", item.getResourceGalleryful());

				map.put("resourceNum", item.getResourceNum());
				dataList.add(map);
			}

			adapter.notifyDataSetChanged();
		} else {
			// With no list, only the empty layout is shown; the list view's visibility is left as
			// it was.
			emptyLayout.setVisibility(View.VISIBLE);
		}
		listView.setLastUpdateTime("上次更新时间：" + currentTimeText());
	}

	/**
	 * Raw AsyncTask: onPreExecute shows the loading indicator on the UI thread, doInBackground
	 * makes the network call off it, and onPostExecute hands the reply text back on the UI thread.
	 */
	private class MyCollectTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {

			return requestCollects((String[])params);
		}

		@Override
		protected void onPostExecute(Object result) {

			onCollectsLoaded((String) result);

		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			// showLoading and hideLoading come from the base activity.
			showLoading();

		}

		protected String requestCollects(String... params) {

			Request request = Request.getInstant();
			request.setParameter("type", "android");

			// Posts only type=android to the favourites list endpoint and returns the reply text
			// unparsed.
			String response = ApiClient.postForText(
					MyCollectActivity.this, "/account/center/favorite/getList.json",
					request, App.getInstance());

			return response;

		}

		protected void onCollectsLoaded(String json) {
			super.onPostExecute(json);

			// Loading is hidden before parsing, so it closes on every outcome.
			hideLoading();

				RespListCollect respContents = ApiClient.gson
						.fromJson(json, RespListCollect.class);
				// A reply that parses to null and one without feedback both show the generic
				// operation error.
				if (respContents == null) {
					CommonUtils.showErrorDialogByResId(MyCollectActivity.this, R.string.operation_error);
				} else {
					FeedbackCollectList feedback = respContents.getFeedback();
					if (feedback == null) {
						CommonUtils.showErrorDialogByResId(MyCollectActivity.this, R.string.operation_error);
					} else {
						String result = feedback.getResult();
						CacheObject info =App.getInstance().getCacheObject();
						// Unread counts are stored before the result check, so they update even
						// when the server reports failure.
						info.setUnInfo(feedback.getUnreadInformCount());
						info.setUnMessage(feedback.getUnreadMessageCount());
						// Success is matched case-insensitively; any other result shows the
						// server's error message.
						if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
							List<ContentCollect> contents = feedback.getContent();
							showCollects(contents);

						} else {
							CommonUtils.showErrorDialog(MyCollectActivity.this, feedback.getErrorMessage());
						}
					}

				}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			// Rows map to dataList at position - 1: with 3 items, positions 1 to 3 give indices 0
			// to 2. Position 4, the footer row after the last item, gives 3 >= 3 and is ignored.
			if (position - 1 >= dataList.size()) {
				return;
			}
			HashMap<String, String> map = dataList.get(position-1);
			Intent intent = new Intent();
			intent.putExtra("resourceCode", map.get("resourceCode"));
			intent.putExtra("resource_title", map.get("title"));
			intent.putExtra("rentTypeCode", map.get("resourceType"));
			intent.putExtra("rentTypeValue", map.get("rentType"));
			// The mode label is turned back into a code by CommonUtils.rentTypeToCode.
			intent.putExtra("rentModeCode",CommonUtils.rentTypeToCode(map.get("rentMode")));

			intent.putExtra("img_price", map.get("price"));
			// Passes the string "yes", not a boolean, as the isCollect extra.
			intent.putExtra("isCollect", "yes");

			intent.setClass(MyCollectActivity.this, SearchDetailActivity.class);
			startActivity(intent);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_title_left:
			// The title bar's left button closes this screen.
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onLoadMore() {
	}

}
