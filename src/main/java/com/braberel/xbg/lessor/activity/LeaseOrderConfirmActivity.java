/*
 * Shows a second list of lease orders inside a parent LeaseOrderActivity, with the same paging and
 * footer behaviour as the all-orders list but a fixed request. refreshData asks the parent for
 * page 1 with constant arguments plus the stored sort order and status filter. showOrders replaces
 * the rows and appendOrders adds to them, each storing the returned totals and filters. onLoadMore
 * shows the footer and, after a delay, runs ConfirmLoadMoreRunnable; hideLoadingFooter resets the
 * guard. Tapping a row passes the row's map and order number to LeaseOrderDetailActivity.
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
import com.braberel.xbg.lessor.adapter.LeaseOrderConfirmAdapter;
import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the view for its parent: it receives item taps, load-more events from the list and
 * page-load events through PageLoadListener.
 */
public class LeaseOrderConfirmActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PageLoadListener, StickyListHeadersListView.LoadMoreListener {

	/**
	 * Holds the most recently created instance until it is destroyed; each onCreate overwrites it.
	 */
	private static LeaseOrderConfirmActivity instance;

	private StickyListHeadersListView listView;
	private LeaseOrderConfirmAdapter adapter;
	/**
	 * Rows handed to the adapter. The list is created once in initViews and then only cleared or
	 * appended to.
	 */
	private ArrayList<HashMap<String, String>> orderList;

	private AnimationDrawable loadingAnim;

	private RelativeLayout footerView;
	private View footerProgress;
	TextView footerText;
	/**
	 * Set when a load-more runnable is posted and cleared by hideLoadingFooter. It keeps fast
	 * repeated scroll callbacks from queuing several runnables.
	 */
	private boolean loadingMore = false;

	/**
	 * Parent taken from getParent(). The cast requires this activity to be embedded in a
	 * LeaseOrderActivity.
	 */
	LeaseOrderActivity orderActivity;

	private LinearLayout emptyLayout;

	private RotateAnimation expandAnim;
	private RotateAnimation collapseAnim;

	/**
	 * page starts at 1 and is reset by refreshData. It is compared with totalPages and drives the
	 * scroll offset in appendOrders.
	 */
	int page = 1;
	int totalPages = 1;
	String statusFilter = "";
	String sortOrder = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);
		orderActivity = (LeaseOrderActivity) getParent();
		initViews();
		// Set after initViews, so an instance obtained through getInstance already has its views.
		instance = this;
	}

	public static LeaseOrderConfirmActivity getInstance() {
		if (instance == null)
			instance = new LeaseOrderConfirmActivity();
		return instance;
	}

	@Override
	protected void onDestroy() {
		// Checking identity means a late onDestroy of an older instance cannot clear a newer one.
		if (instance == this)
			instance = null;
		super.onDestroy();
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

		footerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.order_more_data, null);
		footerProgress = footerView.findViewById(R.id.loadmore_foot_progressbar);
		footerText = (TextView) footerView.findViewById(R.id.loadmore_foot_text);
		// The cast requires the footer progress view's background to be an AnimationDrawable.
		loadingAnim = (AnimationDrawable) footerProgress.getBackground();

		listView.addFooterView(footerView);

		orderList = new ArrayList<HashMap<String, String>>();
		adapter = new LeaseOrderConfirmAdapter(orderActivity, orderList, this);
		listView.setAdapter(adapter);
		listView.setLoadingMoreListener(this);
		listView.setOnRefreshListener(new ConfirmRefreshListener(this));
		listView.setOnItemClickListener(this);
	}

	public void refreshData() {
		page = 1;
		// Unlike the date fields of the other order lists, the third and fourth arguments are
		// constants here. Only sortOrder and statusFilter come from the last result.
		orderActivity.requestOrders(1, "0", "1", "", sortOrder, statusFilter);
	}

	public boolean hasOrders() {
		// False before initViews has run or after an empty result.
		return orderList != null && orderList.size() > 0;
	}

	public void showOrders(int totalPages, String sortOrder, String statusFilter, List<Content> contentList) {
		this.totalPages = totalPages;
		this.sortOrder = sortOrder;
		this.statusFilter = statusFilter;

		// Clearing before filling makes this a replacement; a null or empty list leaves zero rows
		// and shows emptyLayout.
		orderList.clear();

		if (contentList != null && contentList.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			for (Content content : contentList) {
				// The row keys must match what LeaseOrderConfirmAdapter and the detail screen
				// read; "orderNumber" is also read in onItemClick.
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

		// Timestamp in hours and minutes from getRefreshTime, for example 09:30.
		listView.setLastUpdateTime("上次更新时间：" + getRefreshTime());
	}

	public String getRefreshTime() {
		Calendar ca = Calendar.getInstance(Locale.CHINA);
		Date date = ca.getTime();
		// Calendar.getInstance(Locale.CHINA) still uses the default time zone; the locale only
		// affects calendar conventions, so "HH:mm" gives local wall-clock time.
		return formatDate(date, "HH:mm");
	}

	public String formatDate(Date date, String format) {
		SimpleDateFormat df;
		String strDate = "";
		try {
			// A failing pattern or date is caught and yields the empty string.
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
		// Resetting the flag re-enables onLoadMore's posting.
		loadingMore = false;
	}

	@Override
	public void onLoadMore() {
		// Paging starts only with at least one full block of 10 rows. Fewer rows mean the whole
		// set fits on one page.
		if (orderList == null || orderList.size() >= 10) {
			footerProgress.setVisibility(View.VISIBLE);
			footerText.setVisibility(View.VISIBLE);
			// The no-more-content text is chosen when page equals totalPages; otherwise the
			// loading text is shown.
			footerText.setText(page == totalPages ? "已没有更多内容了！" : "加载中...");

			loadingAnim.start();

			if (!loadingMore) {
				loadingMore = true;
				Handler handler = new Handler();
				// Runs on the looper of the calling thread after 1200 ms.
				handler.postDelayed(new ConfirmLoadMoreRunnable(this), 1200);
			}
		}
	}

	/**
	 * Adds rows without clearing. An empty or null result updates only the stored totals and
	 * filters.
	 */
	public void appendOrders(int totalPages, String sortOrder, String statusFilter, List<Content> contentList) {
		this.totalPages = totalPages;
		this.sortOrder = sortOrder;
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
			listView.setSelected(true);
			// For example, page 2 scrolls to row (2 - 1) * 10 = 10, the first row added for that
			// page.
			listView.setSelection(selection);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListView lv = (ListView) parent;
		// The footer has no data item, so tapping it returns null and the tap is ignored.
		HashMap<String, String> map = (HashMap<String, String>) lv.getItemAtPosition(position);
		if (map != null) {
			SerializableMap serializableMap = new SerializableMap();
			serializableMap.setMap(map);
			Intent intent = new Intent();
			// The whole row map travels as a SerializableMap under "sMap", alongside the order
			// number under "orderNum".
			intent.putExtra("sMap", serializableMap);
			intent.putExtra("orderNum", (String) map.get("orderNumber"));
			intent.setClass(orderActivity, LeaseOrderDetailActivity.class);
			orderActivity.startActivity(intent);
			// Called on the same activity that started the detail screen, immediately after
			// startActivity, so the slide-in transition takes effect.
			orderActivity.overridePendingTransition(R.anim.in_right, R.anim.out_left);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

	}

	@Override
	public void onPageLoad(int flag) {
		// All flag values lead to the same reload of page 1.
		refreshData();
	}

}
