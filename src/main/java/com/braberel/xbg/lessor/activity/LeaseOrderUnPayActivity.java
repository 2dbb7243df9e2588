/*
 * Shows a lessor's unpaid lease orders as a paged list inside a parent LeaseOrderActivity, which
 * issues the order requests. loadFirstPage asks the parent for page 1. replaceOrders resets the
 * list with a page of Content results and appendOrders adds one; both flatten each item into a
 * HashMap of strings in orderList, which the PendingOrderAdapter reads. Scrolling to the end calls
 * onLoadMore, which shows a footer and, guarded by loadingMore, posts a NextPageRunnable after
 * 1200 ms; hideLoadingFooter clears that guard. Tapping a row opens LeaseOrderDetailActivity with
 * that row's map.
 */
package com.braberel.xbg.lessor.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.R;

import listener.PageLoadListener;
import com.braberel.xbg.activity.BaseActivity;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.SerializableMap;
import com.braberel.xbg.lessor.adapter.PendingOrderAdapter;
import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LeaseOrderUnPayActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		PageLoadListener, StickyListHeadersListView.LoadMoreListener {

	/**
	 * Set in onCreate after initViews. If getInstance runs first, it builds an instance with new
	 * that never went through onCreate, so its adapter is null and replaceOrders and appendOrders
	 * return at once on it.
	 */
	private static LeaseOrderUnPayActivity instance;

	/**
	 * Taken from getParent(), so this activity must be embedded in a LeaseOrderActivity or the
	 * cast in onCreate throws ClassCastException.
	 */
	LeaseOrderActivity parentActivity;

	private LinearLayout emptyView;
	private StickyListHeadersListView listView;

	private PendingOrderAdapter adapter;
	/**
	 * The adapter holds this same list object, so it must be changed in place with clear and add,
	 * never reassigned, or the adapter keeps showing the old rows.
	 */
	private ArrayList<HashMap<String, String>> orderList;

	private RotateAnimation showArrowAnimation;
	private RotateAnimation hideArrowAnimation;

	private RelativeLayout footerView;
	private View footerProgress;
	TextView footerText;
	private AnimationDrawable loadingAnimation;

	/**
	 * Stays true from the moment a next-page request is posted until hideLoadingFooter runs, so
	 * repeated scroll-end events post only one request.
	 */
	private boolean loadingMore = false;
	int currentPage = 1;
	int totalPages = 1;
	/**
	 * Both filters are copied from the last replaceOrders or appendOrders call and sent back on
	 * the next loadFirstPage.
	 */
	String filterKey = "";
	String filterValue = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);
		this.parentActivity = (LeaseOrderActivity) getParent();
		initViews();
		instance = this;
	}

	public static LeaseOrderUnPayActivity getInstance() {
		if (instance == null) {
			instance = new LeaseOrderUnPayActivity();
		}
		return instance;
	}

	private void initViews() {

		emptyView = (LinearLayout) findViewById(R.id.not_orders);
		listView = (StickyListHeadersListView) findViewById(R.id.listview_order_manage);

		// Rotates about its own centre from 0 to -180 degrees, and fillAfter keeps the final angle
		// after the animation ends; hideArrowAnimation reverses it in 200 ms.
		showArrowAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		showArrowAnimation.setInterpolator(new LinearInterpolator());
		showArrowAnimation.setDuration(250);
		showArrowAnimation.setFillAfter(true);

		hideArrowAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
				0.5f);
		hideArrowAnimation.setInterpolator(new LinearInterpolator());
		hideArrowAnimation.setDuration(200);
		hideArrowAnimation.setFillAfter(true);

		footerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.order_more_data, null);
		footerProgress = footerView.findViewById(R.id.loadmore_foot_progressbar);
		footerText = (TextView) footerView.findViewById(R.id.loadmore_foot_text);
		// The footer progress view's background must be an AnimationDrawable, or this cast throws.
		loadingAnimation = (AnimationDrawable) footerProgress.getBackground();
		listView.addFooterView(footerView);

		orderList = new ArrayList<HashMap<String, String>>();
		adapter = new PendingOrderAdapter(parentActivity, orderList);
		listView.setAdapter(adapter);

		listView.setLoadingMoreListener(this);

		listView.setOnRefreshListener(new UnPayRefreshListener(this));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
	}

	public void loadFirstPage() {
		currentPage = 1;
		// currentPage is reset before the request so that the next appendOrders computes its
		// scroll position from page 1. Note that the value is passed before the key.
		parentActivity.requestOrders(2, "0", "2", "", filterValue, filterKey);
	}

	public boolean hasOrders() {
		return (orderList != null && orderList.size() > 0);
	}

	/**
	 * When adapter is null, views are not set up, so it returns without recording anything.
	 * Otherwise totalPages and the filters are stored even for an empty result, and a null or
	 * empty list hides the list and shows emptyView.
	 */
	public void replaceOrders(int pages, String param, String key, List<Content> rsList) {
		if (adapter == null) {
			return;
		}
		totalPages = pages;
		filterValue = param;
		filterKey = key;
		orderList.clear();
		if (rsList == null || rsList.size() <= 0) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			for (Content item : rsList) {
				// Each row becomes a map of 31 string keys. appendOrders builds the same keys, and
				// the adapter and detail screen read them by name, so a key must be changed in
				// both builders.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("orderNumber", item.getOrderNumber());
				map.put("resourceCode", item.getResourceCode());
				map.put("resourceTitle", item.getResourceTitle());
				map.put("resourceName", item.getResourceName());
				map.put("beginDate", item.getBeginDate());
				map.put("endDate", item.getEndDate());
				map.put("originalAmount", item.getOriginalAmount());
				map.put("discountAmount", item.getDiscountAmount());
				map.put("paidAmount", item.getPaidAmount());

				map.put("status", item.getStatus());
				map.put("payStatus", item.getPayStatus());
				map.put("placeStatus", item.getPlaceStatus());

				map.put("province", item.getProvince());
				map.put("city", item.getCity());
				map.put("district", item.getDistrict());
				map.put("address", item.getAddress());
				map.put("addressExtra", item.getAddressExtra());

				map.put("leaseType", item.getLeaseType());
				map.put("leaseResType", item.getLeaseResType());
				map.put("originalPrice", item.getOriginalPrice());
				map.put("discountPrice", item.getDiscountPrice());
				map.put("leaseDuration", item.getLeaseDuration());
				map.put("toPayAmount", item.getToPayAmount());

				map.put("contactName", item.getContactName());
				map.put("contactMobile", item.getContactMobile());

				map.put("buildingName", item.getBuildingName());
				map.put("lessorName", item.getLessorName());
				map.put("lessorMobile", item.getLessorMobile());
				map.put("lessorTel", item.getLessorTel());
				map.put("validator", item.getValidator());
				map.put("orderStatusLabel", item.getOrderStatusLabel());
				orderList.add(map);
			}
		}
		adapter.notifyDataSetChanged();
		// The label ends with the time as HH:mm, for example 14:05.
		listView.setLastUpdateTime("上次更新时间：" + getCurrentTime());
	}

	public String getCurrentTime() {
		// The Date is an instant whatever the Calendar locale is; SimpleDateFormat renders it in
		// the default time zone.
		return formatDate(Calendar.getInstance(Locale.CHINA).getTime(), "HH:mm");
	}

	public String formatDate(Date date, String pattern) {
		String formatDate = "";
		try {
			// A bad pattern (IllegalArgumentException) or a null date is swallowed, and the method
			// returns "".
			SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
			formatDate = dateFormat.format(date);
		} catch (Exception ex) {
		}
		return formatDate;
	}

	public void hideLoadingFooter() {
		if (loadingAnimation != null && loadingAnimation.isRunning()) {
			loadingAnimation.stop();
		}
		footerProgress.setVisibility(View.GONE);
		footerText.setVisibility(View.GONE);
		// Clearing this flag is what allows onLoadMore() to post another page request.
		loadingMore = false;
	}

	@Override
	public void onLoadMore() {
		// The footer is only shown once at least one full page of 10 orders is listed
		if (orderList != null && orderList.size() < 10) {
			return;
		}
		// The footer is shown on every qualifying call, even when a request is already pending and
		// no new one is posted.
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setVisibility(View.VISIBLE);
		// For example, with currentPage 3 and totalPages 3 the footer shows the end-of-content
		// text, but the delayed runnable is still posted.
		footerText.setText(currentPage == totalPages ? "已没有更多内容了！" : "加载中...");
		loadingAnimation.start();
		if (!loadingMore) {
			loadingMore = true;
			// new Handler() binds to the calling thread's looper, which is the UI thread for list
			// callbacks, so the runnable runs there after 1200 ms.
			new Handler().postDelayed(new NextPageRunnable(this), 1200);
		}
	}

	@Override
	public void onPageLoad(int type) {
		// The type argument is ignored; every page-load event reloads page 1.
		loadFirstPage();
	}

	public void appendOrders(int pages, String param, String key, List<Content> rsList) {
		if (adapter == null) {
			return;
		}
		// totalPages and the filters are updated before the empty check. An empty page therefore
		// records them but leaves the rows and the update label untouched.
		totalPages = pages;
		filterValue = param;
		filterKey = key;
		if (rsList == null || rsList.size() <= 0) {
			return;
		}
		for (Content item : rsList) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("orderNumber", item.getOrderNumber());
			map.put("resourceCode", item.getResourceCode());
			map.put("resourceTitle", item.getResourceTitle());
			map.put("resourceName", item.getResourceName());
			map.put("beginDate", item.getBeginDate());
			map.put("endDate", item.getEndDate());
			map.put("originalAmount", item.getOriginalAmount());
			map.put("discountAmount", item.getDiscountAmount());
			map.put("paidAmount", item.getPaidAmount());

			map.put("status", item.getStatus());
			map.put("payStatus", item.getPayStatus());
			map.put("placeStatus", item.getPlaceStatus());

			map.put("province", item.getProvince());
			map.put("city", item.getCity());
			map.put("district", item.getDistrict());
			map.put("address", item.getAddress());
			map.put("addressExtra", item.getAddressExtra());

			map.put("leaseType", item.getLeaseType());
			map.put("leaseResType", item.getLeaseResType());
			map.put("originalPrice", item.getOriginalPrice());
			map.put("discountPrice", item.getDiscountPrice());
			map.put("leaseDuration", item.getLeaseDuration());
			map.put("toPayAmount", item.getToPayAmount());

			map.put("contactName", item.getContactName());
			map.put("contactMobile", item.getContactMobile());

			map.put("buildingName", item.getBuildingName());
			map.put("lessorName", item.getLessorName());
			map.put("lessorMobile", item.getLessorMobile());
			map.put("lessorTel", item.getLessorTel());
			map.put("validator", item.getValidator());
			map.put("orderStatusLabel", item.getOrderStatusLabel());
			orderList.add(map);
		}
		adapter.notifyDataSetChanged();
		listView.setLastUpdateTime("上次更新时间：" + getCurrentTime());
		// With 10 orders per page, if currentPage holds the number of the page just appended, this
		// selects that page's first row. For example, page 3 gives (3 - 1) * 10 = 20, after rows 0
		// to 19 of pages 1 and 2.
		int loadNum = (currentPage - 1) * 10;
		listView.setSelected(true);
		listView.setSelection(loadNum);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListView listView = (ListView) parent;
		// The footer was added without a data object, so tapping it yields null here and nothing
		// opens.
		HashMap map = (HashMap) listView.getItemAtPosition(position);
		if (map != null) {
			// The map is wrapped so it can travel as an Intent extra. The order number is also
			// sent as its own string extra.
			SerializableMap tmpMap = new SerializableMap();
			tmpMap.setMap(map);
			Intent intent = new Intent();
			intent.putExtra("sMap", tmpMap);
			intent.putExtra("orderNum", (String) map.get("orderNumber"));
			intent.setClass(this, LeaseOrderDetailActivity.class);
			startActivity(intent);
		}
	}
}
