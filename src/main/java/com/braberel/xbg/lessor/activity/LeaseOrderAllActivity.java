/*
 * Shows one list of lease orders inside a parent LeaseOrderActivity, which performs the order
 * requests while this activity only renders results. refreshData and onPageLoad ask the parent for
 * page 1 with the filters stored from the last result. showOrders replaces the rows with a result
 * set, and appendOrders adds rows to them. Scrolling to the bottom calls onLoadMore, which shows a
 * footer spinner and posts AllOrderLoadMoreRunnable after a delay; hideLoadingFooter re-arms it.
 * The static instance, set in onCreate and cleared in onDestroy, lets other code reach the live
 * screen through getInstance.
 */
package com.braberel.xbg.lessor.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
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
import com.braberel.xbg.lessor.adapter.LeaseOrderAllAdapter;
import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LeaseOrderAllActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PageLoadListener, StickyListHeadersListView.LoadMoreListener {

	/**
	 * Most recently created instance; written at the end of onCreate and cleared in onDestroy only
	 * if it still points at the destroyed object.
	 */
	private static LeaseOrderAllActivity instance;

	private StickyListHeadersListView listView;
	private LeaseOrderAllAdapter adapter;
	/**
	 * Row data for the adapter. Each row is a map keyed by field name. The list is created once in
	 * initViews and afterwards only cleared or appended to, never reassigned.
	 */
	private ArrayList<HashMap<String, String>> orderList;

	private AnimationDrawable loadingAnim;

	private RelativeLayout footerView;
	private View footerProgress;
	TextView footerText;
	/**
	 * True from the moment a load-more runnable is posted until hideLoadingFooter runs, so
	 * repeated scroll callbacks post only one runnable.
	 */
	private boolean loadingMore = false;

	/**
	 * Hosting activity taken from getParent(); the cast throws if this screen is embedded in any
	 * other activity class.
	 */
	LeaseOrderActivity orderActivity;

	private LinearLayout emptyLayout;

	private RotateAnimation expandAnim;
	private RotateAnimation collapseAnim;

	/**
	 * page is 1-based and is compared with totalPages in onLoadMore and used for the scroll
	 * position in appendOrders; refreshData resets it to 1.
	 */
	int page = 1;
	int totalPages = 1;
	/**
	 * Query state echoed back by each showOrders/appendOrders call and sent again by refreshData,
	 * so a pull-to-refresh keeps the last filters.
	 */
	String statusFilter = "";
	String sortOrder = "";
	String startDate = "";
	String endDate = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);
		// Must run before initViews because the adapter is constructed with orderActivity.
		orderActivity = (LeaseOrderActivity) getParent();
		initViews();
		// Published only after the views exist, so callers reaching this object via getInstance
		// find listView and orderList set.
		instance = this;
	}

	@Override
	protected void onDestroy() {
		if (instance == this)
			instance = null;
		super.onDestroy();
	}

	public static LeaseOrderAllActivity getInstance() {
		// Returns the live instance or, when none exists, a plain new object on which onCreate
		// never runs, so its view fields and orderList stay null.
		if (instance == null)
			instance = new LeaseOrderAllActivity();
		return instance;
	}

	public boolean hasOrders() {
		// False before initViews has run and after any empty result.
		return orderList != null && orderList.size() > 0;
	}

	private void initViews() {
		emptyLayout = (LinearLayout) findViewById(R.id.not_orders);
		listView = (StickyListHeadersListView) findViewById(R.id.listview_order_manage);

		expandAnim = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		expandAnim.setInterpolator(new LinearInterpolator());
		expandAnim.setDuration(250);
		expandAnim.setFillAfter(true);
		collapseAnim = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		collapseAnim.setInterpolator(new LinearInterpolator());
		collapseAnim.setDuration(200);
		collapseAnim.setFillAfter(true);

		// The footer's progress view must have an animation-list background, because getBackground
		// is cast to AnimationDrawable.
		footerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.order_more_data, null);
		footerProgress = footerView.findViewById(R.id.loadmore_foot_progressbar);
		footerText = (TextView) footerView.findViewById(R.id.loadmore_foot_text);
		loadingAnim = (AnimationDrawable) footerProgress.getBackground();

		listView.addFooterView(footerView);

		orderList = new ArrayList<HashMap<String, String>>();
		adapter = new LeaseOrderAllAdapter(orderActivity, orderList, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setLoadingMoreListener(this);
		listView.setOnRefreshListener(new AllOrderRefreshListener(this));
	}

	public void refreshData() {
		page = 1;
		// The start and end dates sent here are the ones stored by the most recent
		// showOrders/appendOrders, initially empty strings.
		orderActivity.requestOrders(0, "0", startDate, endDate, sortOrder, statusFilter);
	}

	public void showOrders(int totalPages, String sortOrder, String startDate, String endDate, String statusFilter, List<Content> contentList) {
		this.totalPages = totalPages;
		this.sortOrder = sortOrder;
		this.startDate = startDate;
		this.endDate = endDate;
		this.statusFilter = statusFilter;

		// Cleared first so that a result replaces the rows rather than adding to them; on an empty
		// or null result the list stays empty.
		orderList.clear();

		// A null or empty result hides the list and shows emptyLayout instead.
		if (contentList != null && contentList.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			// Each Content is flattened into string entries; the adapter and onItemClick read rows
			// by these keys, for example "orderNumber".
			for (Content content : contentList) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("orderNumber", content.getOrderNumber());
				map.put("resourceCode", content.getResourceCode());
				map.put("resourceTitle", content.getResourceTitle());
				map.put("resourceName", content.getResourceName());
				map.put("beginDate", content.getBeginDate());
				map.put("endDate", content.getEndDate());
				map.put("originalAmount", content.getOriginalAmount());
				map.put("discountAmount", content.getDiscountAmount());
				map.put("paidAmount", content.getPaidAmount());
				map.put("status", content.getStatus());
				map.put("payStatus", content.getPayStatus());
				map.put("placeStatus", content.getPlaceStatus());
				map.put("province", content.getProvince());
				map.put("city", content.getCity());
				map.put("district", content.getDistrict());
				map.put("address", content.getAddress());
				map.put("addressExtra", content.getAddressExtra());
				map.put("leaseType", content.getLeaseType());
				map.put("leaseResType", content.getLeaseResType());
				map.put("originalPrice", content.getOriginalPrice());
				map.put("discountPrice", content.getDiscountPrice());
				map.put("leaseDuration", content.getLeaseDuration());
				map.put("toPayAmount", content.getToPayAmount());
				map.put("contactName", content.getContactName());
				map.put("contactMobile", content.getContactMobile());
				map.put("buildingName", content.getBuildingName());
				map.put("lessorName", content.getLessorName());
				map.put("lessorMobile", content.getLessorMobile());
				map.put("lessorTel", content.getLessorTel());
				map.put("validator", content.getValidator());
				map.put("orderStatusLabel", content.getOrderStatusLabel());
				orderList.add(map);
			}
		} else {
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();

		// The label shows the current time as hours and minutes, for example 14:05.
		listView.setLastUpdateTime("上次更新时间：" + getRefreshTime());
	}

	public String getRefreshTime() {
		// For example, called at 2:05 pm this returns "14:05".
		Calendar ca = Calendar.getInstance(Locale.CHINA);
		Date date = ca.getTime();
		return formatDate(date, "HH:mm");
	}

	public String formatDate(Date date, String format) {
		SimpleDateFormat df;
		String strDate = "";
		try {
			// A new formatter is built on each call. Any exception from the pattern or date leaves
			// the result as the empty string.
			df = new SimpleDateFormat(format);
			strDate = df.format(date);
		} catch (Exception e) {
		}
		return strDate;
	}

	public void hideLoadingFooter() {
		if (loadingAnim != null) {
			if (loadingAnim.isRunning()) {
				loadingAnim.stop();
			}
		}
		footerProgress.setVisibility(View.GONE);
		footerText.setVisibility(View.GONE);
		// Clearing the flag lets the next onLoadMore post another runnable.
		loadingMore = false;
	}

	@Override
	public void onLoadMore() {
		// The footer only reacts once at least 10 rows are shown. With 7 rows, scrolling to the
		// end does nothing.
		if (orderList == null || orderList.size() >= 10) {
			footerProgress.setVisibility(View.VISIBLE);
			footerText.setVisibility(View.VISIBLE);
			// When page equals totalPages (for example 3 of 3), the no-more-content text is shown,
			// but the spinner still starts and a runnable is still posted.
			footerText.setText(page == totalPages ? "已没有更多内容了！" : "加载中...");

			loadingAnim.start();

			if (!loadingMore) {
				loadingMore = true;
				Handler handler = new Handler();
				// The Handler is bound to the looper of the thread calling onLoadMore. The
				// runnable runs after 1200 ms.
				handler.postDelayed(new AllOrderLoadMoreRunnable(this), 1200);
			}
		}
	}

	/**
	 * Unlike showOrders, this adds to the existing rows. An empty or null result only updates the
	 * stored query fields and leaves the list, timestamp and scroll position untouched.
	 */
	public void appendOrders(int totalPages, String sortOrder, String startDate, String endDate, String statusFilter, List<Content> contentList) {
		this.totalPages = totalPages;
		this.sortOrder = sortOrder;
		this.startDate = startDate;
		this.endDate = endDate;
		this.statusFilter = statusFilter;

		if (contentList != null && contentList.size() > 0) {
			for (Content content : contentList) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("orderNumber", content.getOrderNumber());
				map.put("resourceCode", content.getResourceCode());
				map.put("resourceTitle", content.getResourceTitle());
				map.put("resourceName", content.getResourceName());
				map.put("beginDate", content.getBeginDate());
				map.put("endDate", content.getEndDate());
				map.put("originalAmount", content.getOriginalAmount());
				map.put("discountAmount", content.getDiscountAmount());
				map.put("paidAmount", content.getPaidAmount());
				map.put("status", content.getStatus());
				map.put("payStatus", content.getPayStatus());
				map.put("placeStatus", content.getPlaceStatus());
				map.put("province", content.getProvince());
				map.put("city", content.getCity());
				map.put("district", content.getDistrict());
				map.put("address", content.getAddress());
				map.put("addressExtra", content.getAddressExtra());
				map.put("leaseType", content.getLeaseType());
				map.put("leaseResType", content.getLeaseResType());
				map.put("originalPrice", content.getOriginalPrice());
				map.put("discountPrice", content.getDiscountPrice());
				map.put("leaseDuration", content.getLeaseDuration());
				map.put("toPayAmount", content.getToPayAmount());
				map.put("contactName", content.getContactName());
				map.put("contactMobile", content.getContactMobile());
				map.put("buildingName", content.getBuildingName());
				map.put("lessorName", content.getLessorName());
				map.put("lessorMobile", content.getLessorMobile());
				map.put("lessorTel", content.getLessorTel());
				map.put("validator", content.getValidator());
				map.put("orderStatusLabel", content.getOrderStatusLabel());
				orderList.add(map);
			}
			adapter.notifyDataSetChanged();
			listView.setLastUpdateTime("上次更新时间：" + getRefreshTime());

			// Scroll to the first item of the current page
			int selection = (page - 1) * 10;
			// With page 3, the selection is (3 - 1) * 10 = 20, the first row of the third block of
			// ten.
			listView.setSelected(true);
			listView.setSelection(selection);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListView lv = (ListView) parent;
		// Tapping the footer yields null here, because it was added without data, so the null
		// check ignores it.
		HashMap<String, String> map = (HashMap<String, String>) lv.getItemAtPosition(position);
		if (map != null) {
			SerializableMap serializableMap = new SerializableMap();
			serializableMap.setMap(map);
			Intent intent = new Intent();
			intent.putExtra("orderNum", (String) map.get("orderNumber"));
			intent.setClass(LeaseOrderAllActivity.this, LeaseOrderDetailActivity.class);
			// The detail screen is started from the parent, and overridePendingTransition is
			// called on that same activity right after, so the slide animation applies to this
			// launch.
			orderActivity.startActivity(intent);
			orderActivity.overridePendingTransition(R.anim.in_right, R.anim.out_left);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
	}

	@Override
	public void onPageLoad(int flag) {
		// Every flag value triggers the same full refresh from page 1.
		refreshData();
	}
}
