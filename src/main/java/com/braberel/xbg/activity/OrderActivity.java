/*
 * Shows a paged list of orders inside a parent OrderListActivity, which is asked to load the data.
 * setOrders replaces the rows with a first page and appendOrders adds a later page; both flatten
 * each Content into a string map that OrderAdapter reads from the shared orderData list. Reaching
 * the end of the list calls onLoadMore, which shows the footer spinner and posts an
 * OrderLoadMoreRunnable after 1200 ms, and hideLoadMore stops the spinner. onPageLoad restarts
 * from the first page through reloadFirstPage. Tapping a row opens OrderDetailActivity with that
 * row's map.
 */
package com.braberel.xbg.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.R;
import listener.PageLoadListener;
import com.braberel.xbg.adapter.OrderAdapter;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.SerializableMap;
import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;
import com.braberel.xbg.stickylistheaders.StickyListHeadersListView.LoadMoreListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class OrderActivity extends BaseActivity implements OnClickListener, OnItemClickListener, PageLoadListener, LoadMoreListener {

	/**
	 * Set in onCreate to the activity just created, and returned by getInstance.
	 */
	private static OrderActivity instance; // 单一实例
	/**
	 * Taken from getParent() in onCreate, so this activity must be hosted inside an
	 * OrderListActivity or the cast fails; it serves as the adapter's context and starts the
	 * detail screen.
	 */
	OrderListActivity parentActivity;

	private StickyListHeadersListView listView;
	private RelativeLayout footerView;
	private View loadProgress;
	TextView loadText;
	private AnimationDrawable loadAnimation;
	private RotateAnimation arrowDownAnimation;
	private RotateAnimation arrowUpAnimation;

	private LinearLayout emptyView; // 没有订单显示

	private ArrayList<HashMap<String, String>> orderData; // 订单列表数据

	private OrderAdapter adapter;

	/**
	 * True while a delayed load is pending; it stops a second runnable from being posted until
	 * hideLoadMore clears it.
	 */
	private boolean loadingMore = false;

	// 当前加载了几页数据
	int currentPage = 1;

	/**
	 * Page count from the last setOrders or appendOrders call; onLoadMore compares it with
	 * currentPage to choose the footer text.
	 */
	int totalPages = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);
		// Must be assigned before initViews, because the adapter is created with parentActivity as
		// its context.
		parentActivity = (OrderListActivity) getParent();
		initViews();
		instance = this;
	}

	// 确保生成单一实例
	public static OrderActivity getInstance() {
		// Returns the instance recorded by onCreate, and constructs a plain object only when none
		// has been recorded yet.
		if (instance == null) {
			instance = new OrderActivity();
		}
		return instance;
	}

	// 外部检查是否已经加载过订单数据
	public boolean hasOrders() {
		// True only once setOrders or appendOrders has stored at least one row.
		if (orderData != null && orderData.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	// 初始化界面
	private void initViews() {
		emptyView = (LinearLayout) findViewById(R.id.not_orders);
		listView = (StickyListHeadersListView) findViewById(R.id.listview_order_manage);
		// RotateAnimation用于箭头反转动画
		arrowUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		// The up animation turns the arrow from 0 to -180 degrees about its centre in 250 ms and
		// the down animation turns it back in 200 ms; setFillAfter keeps the arrow at its final
		// angle.
		arrowUpAnimation.setInterpolator(new LinearInterpolator());
		arrowUpAnimation.setDuration(250);
		arrowUpAnimation.setFillAfter(true);// 动画结束后是否保持动画最后帧的状态。默认false，值为true时动画结束后将保持在最后一帧
		arrowDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		arrowDownAnimation.setInterpolator(new LinearInterpolator());
		arrowDownAnimation.setDuration(200);
		arrowDownAnimation.setFillAfter(true);

		// 添加加载更多的脚视图
		footerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.order_more_data, null);
		loadProgress = footerView.findViewById(R.id.loadmore_foot_progressbar);
		loadText = (TextView) footerView.findViewById(R.id.loadmore_foot_text);
		// The progress view's background must be an AnimationDrawable or this cast fails;
		// onLoadMore starts it and hideLoadMore stops it.
		loadAnimation = (AnimationDrawable) loadProgress.getBackground();
		listView.addFooterView(footerView);
		// 初始化订单数据列表
		orderData = new ArrayList<HashMap<String, String>>();
		// The adapter holds this same list, so setOrders and appendOrders change orderData in
		// place and call notifyDataSetChanged instead of creating a new adapter.
		adapter = new OrderAdapter(parentActivity, orderData, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setLoadingMoreListener(this);
		listView.setOnRefreshListener(new OrderRefreshListener(this));
	}

	// 从第一页重新加载订单数据
	public void reloadFirstPage() {
		// Resets the page counter before asking the parent for data, so paging starts again from
		// page 1.
		currentPage = 1;
		parentActivity.loadOrders(0, "0", "", "");
	}

	// 填充数据
	public void setOrders(int total, List<Content> data) {
		// Replaces all rows with the new page. When data is null or empty, the list is hidden and
		// emptyView is shown.
		totalPages = total;
		orderData.clear();
		if (data != null && data.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			for (Content entity : data) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("orderNumber", entity.getOrderNumber());
				map.put("resourceCode", entity.getResourceCode());
				map.put("resourceTitle", entity.getResourceTitle());
				map.put("resourceName", entity.getResourceName());
				map.put("beginDate", entity.getBeginDate());
				map.put("endDate", entity.getEndDate());
				map.put("originalAmount", entity.getOriginalAmount());
				map.put("discountAmount", entity.getDiscountAmount());
				map.put("paidAmount", entity.getPaidAmount());
				map.put("status", entity.getStatus());
				map.put("payStatus", entity.getPayStatus());
				map.put("placeStatus", entity.getPlaceStatus());
				map.put("province", entity.getProvince());
				map.put("city", entity.getCity());
				map.put("district", entity.getDistrict());
				map.put("address", entity.getAddress());
				map.put("addressExtra", entity.getAddressExtra());
				map.put("leaseType", entity.getLeaseType());
				map.put("leaseResType", entity.getLeaseResType());
				map.put("originalPrice", entity.getOriginalPrice());
				map.put("discountPrice", entity.getDiscountPrice());
				map.put("leaseDuration", entity.getLeaseDuration());
				map.put("toPayAmount", entity.getToPayAmount());
				map.put("contactName", entity.getContactName());
				map.put("contactMobile", entity.getContactMobile());
				map.put("buildingName", entity.getBuildingName());
				map.put("lessorName", entity.getLessorName());
				map.put("lessorMobile", entity.getLessorMobile());
				map.put("lessorTel", entity.getLessorTel());
				map.put("validator", entity.getValidator());
				map.put("orderStatusLabel", entity.getOrderStatusLabel());
				map.put("hasComment", entity.getHasComment());
				map.put("lessor", entity.getLessor());
				orderData.add(map);
			}
		} else {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}

		adapter.notifyDataSetChanged();
		// Stamps the refresh header with the current time in HH:mm, for example 14:05.
		listView.setLastUpdateTime("上次更新时间：" + getCurrentTime());
	}

	// 获取当前系统时间，输出格式：HH:mm
	public String getCurrentTime() {
		return formatDate(Calendar.getInstance(Locale.CHINA).getTime(), "HH:mm");
	}

	/**
	 * Returns an empty string if formatting throws, for example when the pattern is invalid.
	 */
	public String formatDate(Date date, String format) {
		String result = "";
		try {
			result = new SimpleDateFormat(format).format(date);
		} catch (Exception ex) {
		}
		return result;
	}

	/**
	 * Stops the spinner, hides the footer and clears loadingMore so that the next onLoadMore can
	 * post another load.
	 */
	public void hideLoadMore() {
		if (loadAnimation != null && loadAnimation.isRunning()) {
			loadAnimation.stop();
		}
		loadProgress.setVisibility(View.GONE);
		loadText.setVisibility(View.GONE);
		loadingMore = false;
	}

	@Override
	public void onLoadMore() {
		// Fewer than 10 rows means the first page was not full, so there is nothing more to load
		// and the footer stays hidden; for example, 7 rows return here and 10 rows continue.
		if (orderData != null && orderData.size() < 10) {
			return;
		}
		loadProgress.setVisibility(View.VISIBLE);
		loadText.setVisibility(View.VISIBLE);
		// The footer text depends on the page: on page 2 of 2 it says there is no more content,
		// otherwise it shows a loading message.
		loadText.setText(currentPage == totalPages ? "已没有更多内容了！" : "加载中...");
		loadAnimation.start();

		// The footer is shown on every call, but only one delayed load is posted until
		// hideLoadMore resets the flag.
		if (!loadingMore) {
			loadingMore = true;
			Handler handler = new Handler();
			// A Handler created on the UI thread binds to its looper, so the runnable runs on the
			// UI thread after 1200 ms.
			handler.postDelayed(new OrderLoadMoreRunnable(this), 1200);
		}
	}

	// 加载更多填充数据
	public void appendOrders(int total, List<Content> data) {
		totalPages = total;
		if (data != null && data.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			for (Content entity : data) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("orderNumber", entity.getOrderNumber());
				map.put("resourceCode", entity.getResourceCode());
				map.put("resourceTitle", entity.getResourceTitle());
				map.put("resourceName", entity.getResourceName());
				map.put("beginDate", entity.getBeginDate());
				map.put("endDate", entity.getEndDate());
				map.put("originalAmount", entity.getOriginalAmount());
				map.put("discountAmount", entity.getDiscountAmount());
				map.put("paidAmount", entity.getPaidAmount());
				map.put("status", entity.getStatus());
				map.put("payStatus", entity.getPayStatus());
				map.put("placeStatus", entity.getPlaceStatus());
				map.put("province", entity.getProvince());
				map.put("city", entity.getCity());
				map.put("district", entity.getDistrict());
				map.put("address", entity.getAddress());
				map.put("addressExtra", entity.getAddressExtra());
				map.put("leaseType", entity.getLeaseType());
				map.put("leaseResType", entity.getLeaseResType());
				map.put("originalPrice", entity.getOriginalPrice());
				map.put("discountPrice", entity.getDiscountPrice());
				map.put("leaseDuration", entity.getLeaseDuration());
				map.put("toPayAmount", entity.getToPayAmount());
				map.put("contactName", entity.getContactName());
				map.put("contactMobile", entity.getContactMobile());
				map.put("buildingName", entity.getBuildingName());
				map.put("lessorName", entity.getLessorName());
				map.put("lessorMobile", entity.getLessorMobile());
				map.put("lessorTel", entity.getLessorTel());
				map.put("validator", entity.getValidator());
				map.put("orderStatusLabel", entity.getOrderStatusLabel());
				map.put("hasComment", entity.getHasComment());
				map.put("lessor", entity.getLessor());
				orderData.add(map);
			}
		} else if (orderData.isEmpty()) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}

		adapter.notifyDataSetChanged();
		listView.setLastUpdateTime("上次更新时间：" + getCurrentTime());
		// Scrolls to the first row of the current page: with currentPage 3 and 10 rows per page,
		// selectIndex is (3 - 1) * 10 = 20.
		int selectIndex = (currentPage - 1) * 10;
		listView.setSelected(true);
		listView.setSelection(selectIndex);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each item is the adapter's HashMap for that row. It is wrapped in SerializableMap so
		// that it can travel as an Intent extra, and the order number is also passed on its own.
		ListView temp = (ListView) parent;
		HashMap<String, String> map = (HashMap<String, String>) temp.getItemAtPosition(position);
		if (map != null) {
			SerializableMap sMap = new SerializableMap();
			sMap.setMap(map);
			Intent intent = new Intent();
			intent.putExtra("sMap", sMap);
			intent.putExtra("orderNum", map.get("orderNumber"));
			intent.setClass(this, OrderDetailActivity.class);
			// The detail screen and its slide transition are started from the parent activity,
			// because this activity is embedded inside it.
			parentActivity.startActivity(intent);
			// 设置activity切换动画
			parentActivity.overridePendingTransition(R.anim.in_right, R.anim.out_left);
		}

	}

	@Override
	public void onClick(View v) {
		// The switch has no cases, so all clicks are ignored.
		int id = v.getId();
		switch (id) {
		}
	}

	/**
	 * The page argument is ignored, and every call reloads from the first page.
	 */
	@Override
	public void onPageLoad(int page) {
		// 加载第一页
		reloadFirstPage();
	}

}
