/*
 * Shows a paged list of lease orders inside a parent LeaseOrderActivity, and asks the parent for
 * data through its requestOrders method. refreshOrders goes back to page one and requests orders
 * with the stored sort and status filters. showOrders replaces the list with received orders and
 * appendOrders adds to it; both flatten each order into a string map for PaidOrderAdapter and
 * store the page count and filters. As the list's load-more listener, onLoadMore shows a footer
 * and posts a delayed runnable, and loadingMore blocks repeats until hideLoadingFooter clears it.
 * Tapping a row opens LeaseOrderDetailActivity with that row's map, and a static field exposes the
 * live instance.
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

import listener.PageLoadListener;

import com.braberel.xbg.R;
import com.braberel.xbg.activity.BaseActivity;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.SerializableMap;
import com.braberel.xbg.lessor.adapter.PaidOrderAdapter;
import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LeaseOrderFinishActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PageLoadListener, StickyListHeadersListView.LoadMoreListener{
	private LinearLayout emptyView;
	private StickyListHeadersListView listView; //订单列表
	/**
	 * Created once in initViews and handed to the adapter; later calls clear it or add to it in
	 * place instead of replacing it.
	 */
	private ArrayList<HashMap<String, String>> orderList; //订单数据列表
	private PaidOrderAdapter orderAdapter;
	/**
	 * Taken from getParent in onCreate and used to build the adapter, send requests and start the
	 * detail screen, so the cast there fails unless the host is a LeaseOrderActivity.
	 */
	LeaseOrderActivity parentActivity;
	private RotateAnimation rotateUpAnim;
	private RotateAnimation rotateDownAnim;
	private RelativeLayout footerView;
	private View footerProgress;
	TextView footerText;
	/**
	 * Set when a delayed load is posted and cleared by hideLoadingFooter; while true, onLoadMore
	 * posts nothing new.
	 */
	private boolean loadingMore = false;
    private AnimationDrawable loadingAnim;
    /**
     * Set in onCreate after initViews and cleared in onDestroy. While unset, getInstance returns a
     * new object whose views and parentActivity are null.
     */
    private static LeaseOrderFinishActivity instance = null;
    /**
     * refreshOrders resets it to 1; appendOrders derives its scroll position from it, and
     * onLoadMore compares it with totalPages to choose the footer text.
     */
    int currentPage = 1; //当前页
    int totalPages = 1; //分页总数
    //时间和状态筛选结果
    String sortFilter = "";
    /**
     * Filters stored by the last showOrders or appendOrders call; refreshOrders sends them again.
     */
    String statusFilter = "";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);
		//获得父Activity的实例
		parentActivity = (LeaseOrderActivity) getParent();
		// initViews passes parentActivity to the adapter, so the parent lookup has to come first.
		initViews();
		// The static reference is set only after the views exist.
		instance = this;
	}
	@Override
	protected void onDestroy() {
		// The static is cleared only if it still points here, so an older instance being destroyed
		// cannot unset a newer one.
		if(instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	/**
	 * The object created here is stored, so later calls return that same object until onCreate
	 * replaces it.
	 */
	public static LeaseOrderFinishActivity getInstance() {
		if(null == instance) {
			instance = new LeaseOrderFinishActivity();
		}
		
		return instance;
	}
	
	private void initViews() {
		emptyView = (LinearLayout) findViewById(R.id.not_orders);
		listView = (StickyListHeadersListView) findViewById(R.id.listview_order_manage);
		// Turns a view half a turn about its own center in 250 ms, and fillAfter holds the end
		// angle; rotateDownAnim turns it back in 200 ms.
		rotateUpAnim = new RotateAnimation(0.0f, -180.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnim.setInterpolator(new LinearInterpolator());
		rotateUpAnim.setDuration(250);
		rotateUpAnim.setFillAfter(true);
		rotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnim.setInterpolator(new LinearInterpolator());
		rotateDownAnim.setDuration(200);
		rotateDownAnim.setFillAfter(true);
		
		//让listView在滑到最后一页时显示数据正在加载页面动画
        footerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.order_more_data, null);
        footerProgress = footerView.findViewById(R.id.loadmore_foot_progressbar);
        footerText = (TextView) footerView.findViewById(R.id.loadmore_foot_text);
        // The progress view's background has to be an AnimationDrawable, or this cast throws.
        loadingAnim = (AnimationDrawable) footerProgress.getBackground();
        listView.addFooterView(footerView);
        
        orderList = new ArrayList<HashMap<String, String>>();
        
        orderAdapter = new PaidOrderAdapter(parentActivity, orderList);
        listView.setAdapter(orderAdapter);
        listView.setLoadingMoreListener(this);
        listView.setOnRefreshListener(new FinishRefreshListener(this));
        listView.setOnItemClickListener(this);
	}

	//刷新订单
	public void refreshOrders() {
		// Going back to page 1 makes a later appendOrders scroll to position (1 - 1) * 10 = 0.
		currentPage = 1;
		parentActivity.requestOrders(3, "0", "3", "", sortFilter, statusFilter);
	}
	
	public boolean hasOrders() {
		if((null != orderList) && (orderList.size() > 0)) {
			return true;
		}
		return false;
	}
	
	//显示订单列表
	public void showOrders(int pages, String sort, String status, List<Content> dataList) {
		// Paging and filters are stored even when dataList is empty, so the next refresh uses what
		// this call received.
		totalPages = pages;
		statusFilter = status;
		sortFilter = sort;
		// The list is cleared before the check, so a null or empty result leaves no old orders and
		// shows emptyView instead.
		orderList.clear();
		if(null != dataList && (dataList.size() > 0)) {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			// Each order becomes one map of string fields keyed by name; the same map is later
			// passed to the detail screen on a tap.
			for(Content orderInfo : dataList) {
				HashMap<String, String> itemMap = new HashMap<String, String>();
				itemMap.put("orderNumber", orderInfo.getOrderNumber());
				itemMap.put("resourceCode", orderInfo.getResourceCode());
				itemMap.put("resourceTitle", orderInfo.getResourceTitle());
				itemMap.put("resourceName", orderInfo.getResourceName());
				itemMap.put("beginDate", orderInfo.getBeginDate());
				itemMap.put("endDate", orderInfo.getEndDate());
				itemMap.put("originalAmount", orderInfo.getOriginalAmount());
				itemMap.put("discountAmount", orderInfo.getDiscountAmount());
				itemMap.put("paidAmount", orderInfo.getPaidAmount());
				itemMap.put("status", orderInfo.getStatus());
				itemMap.put("payStatus", orderInfo.getPayStatus());
				itemMap.put("placeStatus", orderInfo.getPlaceStatus());
				itemMap.put("province", orderInfo.getProvince());
				itemMap.put("city", orderInfo.getCity());
				itemMap.put("district", orderInfo.getDistrict());
				itemMap.put("address", orderInfo.getAddress());
				itemMap.put("addressExtra", orderInfo.getAddressExtra());
				itemMap.put("leaseType", orderInfo.getLeaseType());
				itemMap.put("leaseResType", orderInfo.getLeaseResType());
				itemMap.put("originalPrice", orderInfo.getOriginalPrice());
				itemMap.put("discountPrice", orderInfo.getDiscountPrice());
				itemMap.put("leaseDuration", orderInfo.getLeaseDuration());
				itemMap.put("toPayAmount", orderInfo.getToPayAmount());
				itemMap.put("contactName", orderInfo.getContactName());
				itemMap.put("contactMobile", orderInfo.getContactMobile());
				itemMap.put("buildingName", orderInfo.getBuildingName());
				itemMap.put("lessorName", orderInfo.getLessorName());
				itemMap.put("lessorMobile", orderInfo.getLessorMobile());
				itemMap.put("lessorTel", orderInfo.getLessorTel());
				itemMap.put("validator", orderInfo.getValidator());
                itemMap.put("orderStatusLabel", orderInfo.getOrderStatusLabel());
            	orderList.add(itemMap);
			}
		}else {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
		
		orderAdapter.notifyDataSetChanged();
		// Stamps the pull header with the hour and minute, for example 上次更新时间：14:05.
		listView.setLastUpdateTime("上次更新时间：" + getRefreshTime());
	}
	public String getRefreshTime() {
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		String result= formatDate(calendar.getTime(),"HH:mm");
		return result;
	}
	
	/**
	 * Returns an empty string instead of throwing if the pattern is invalid or formatting fails.
	 */
	public String formatDate(Date date, String pattern){
		String result = "";
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(pattern);
			result = formatter.format(date);
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		default:
			break;
		}
	}
	public void hideLoadingFooter() {
		// The animation is stopped only if it is running; the footer views are hidden either way.
		if(null != loadingAnim && loadingAnim.isRunning()) {
			loadingAnim.stop();
		}
        footerProgress.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
        // Clearing this lets the next onLoadMore() schedule another delayed load.
        loadingMore = false;
        
    }
	/**
	 * 使用StickyHeadList实现的分页算法
	 */
	@Override
	public void onLoadMore() {
		// The footer appears only when at least 10 orders are loaded, so a list shorter than one
		// 10-row page never shows it; when orderList is null, the size check is skipped.
		if((orderList == null) || (orderList.size() >= 10)) {
			footerProgress.setVisibility(View.VISIBLE);
			footerText.setVisibility(View.VISIBLE);
			// With currentPage 2 and totalPages 2 the footer reads 已没有更多内容了！, otherwise 加载中...;
			// the animation starts in both cases.
			footerText.setText(currentPage == totalPages ? "已没有更多内容了！" : "加载中...");
			loadingAnim.start(); //开始动画
			// Only the first call while loading posts the runnable, which runs 1200 ms later on
			// the current thread's looper.
			if(!loadingMore) {
				loadingMore = true;
				final Handler handler = new Handler();
				handler.postDelayed(new FinishLoadMoreRunnable(this), 1200);
			}
		}
	}
	//加载分页数据
	public void appendOrders(int pages, String sort, String status, List<Content> dataList) {
		totalPages = pages;
		statusFilter = status;
		sortFilter = sort;
		// A null or empty page returns early and leaves the rows and the update time unchanged,
		// but paging and filters are already stored.
		if(null != dataList && (dataList.size() > 0)) {
			for(Content orderInfo : dataList) {
				HashMap<String, String> itemMap = new HashMap<String, String>();
				itemMap.put("orderNumber", orderInfo.getOrderNumber());
				itemMap.put("resourceCode", orderInfo.getResourceCode());
				itemMap.put("resourceTitle", orderInfo.getResourceTitle());
				itemMap.put("resourceName", orderInfo.getResourceName());
				itemMap.put("beginDate", orderInfo.getBeginDate());
				itemMap.put("endDate", orderInfo.getEndDate());
				itemMap.put("originalAmount", orderInfo.getOriginalAmount());
				itemMap.put("discountAmount", orderInfo.getDiscountAmount());
				itemMap.put("paidAmount", orderInfo.getPaidAmount());
				itemMap.put("status", orderInfo.getStatus());
				itemMap.put("payStatus", orderInfo.getPayStatus());
				itemMap.put("placeStatus", orderInfo.getPlaceStatus());
				itemMap.put("province", orderInfo.getProvince());
				itemMap.put("city", orderInfo.getCity());
				itemMap.put("district", orderInfo.getDistrict());
				itemMap.put("address", orderInfo.getAddress());
				itemMap.put("addressExtra", orderInfo.getAddressExtra());
				itemMap.put("leaseType", orderInfo.getLeaseType());
				itemMap.put("leaseResType", orderInfo.getLeaseResType());
				itemMap.put("originalPrice", orderInfo.getOriginalPrice());
				itemMap.put("discountPrice", orderInfo.getDiscountPrice());
				itemMap.put("leaseDuration", orderInfo.getLeaseDuration());
				itemMap.put("toPayAmount", orderInfo.getToPayAmount());
				itemMap.put("contactName", orderInfo.getContactName());
				itemMap.put("contactMobile", orderInfo.getContactMobile());
				itemMap.put("buildingName", orderInfo.getBuildingName());
				itemMap.put("lessorName", orderInfo.getLessorName());
				itemMap.put("lessorMobile", orderInfo.getLessorMobile());
				itemMap.put("lessorTel", orderInfo.getLessorTel());
				itemMap.put("validator", orderInfo.getValidator());
                itemMap.put("orderStatusLabel", orderInfo.getOrderStatusLabel());
            	orderList.add(itemMap);
			}
		}else {
			return;
		}
			
		orderAdapter.notifyDataSetChanged();
		listView.setLastUpdateTime("上次更新时间：" + getRefreshTime());
		// Scrolls to the first row of the current page, assuming 10 rows per page; for example,
		// currentPage 3 gives position 20.
		int lastPositon = (currentPage - 1) * 10;
		listView.setSelected(true);
		listView.setSelection(lastPositon);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ListView listView = (ListView) parent;
		// A row that yields no map gives null and is ignored.
		HashMap<String, String> itemData = (HashMap<String, String>) listView.getItemAtPosition(position);
		if(null != itemData) {
			SerializableMap map = new SerializableMap(); 
			map.setMap(itemData); 
			Intent intent = new Intent();
			// The whole row is sent wrapped in SerializableMap, with the order number also sent as
			// its own extra.
			intent.putExtra("sMap",map); 
			intent.putExtra("orderNum", itemData.get("orderNumber"));
			intent.setClass(parentActivity, LeaseOrderDetailActivity.class);
			// Started from the parent activity that hosts this embedded screen.
			parentActivity.startActivity(intent);
		}
		
	}
	@Override
	public void onPageLoad(int orderType) {
		refreshOrders();
	}
}
