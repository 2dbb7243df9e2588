/*
 * Lists orders inside a host OrderListActivity. reload() asks that host to load page 1, and
 * setOrders replaces or appendOrders extends the rows in orderItems, each a string map built from
 * one Content. Each of those two methods ends with notifyDataSetChanged and a new update time. At
 * the list's end, onLoadMore shows the footer and, while no load is pending, posts
 * OrderFinishLoadMoreTask after 1.2 s; hideLoadMore then hides the footer and allows the next
 * post. Tapping a row opens OrderDetailActivity with that row's map.
 */
package com.braberel.xbg.activity;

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
import com.braberel.xbg.adapter.OrderFinishAdapter;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.SerializableMap;
import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class OrderFinishActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, PageLoadListener, StickyListHeadersListView.LoadMoreListener {
	/**
	 * Holds the most recently created instance; onCreate sets it only after initView, so an
	 * instance reached after onCreate already has its views.
	 */
	private static OrderFinishActivity instance;
	private LinearLayout emptyView;
	private StickyListHeadersListView listView;
	private ArrayList<HashMap<String, String>> orderItems;
	private OrderFinishAdapter adapter;
	private RotateAnimation expandAnimation;
	private RotateAnimation collapseAnimation;
	//刷新控制
	private RelativeLayout footerView;
	private View footProgressBar;
	private AnimationDrawable footAnimation;
	TextView footText;
	/**
	 * Set when onLoadMore posts a load and cleared only by hideLoadMore, so repeated end-of-list
	 * calls cannot queue a second load.
	 */
	private boolean loading = false;
	/**
	 * Pages are numbered from 1. When currentPage equals lastPage, onLoadMore() shows the end-of-list text
	 * instead of the loading text.
	 */
	int currentPage = 1;
	/**
	 * Overwritten by every setOrders or appendOrders call with its inLastPage.
	 */
	int lastPage = 1;
	/**
	 * The host activity: the adapter's context, the loader in reload, and the launcher of the
	 * detail screen.
	 */
	OrderListActivity orderListActivity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);
		// getParent() gives a host only when this activity is embedded; the cast requires an
		// OrderListActivity, and it must be set before initView, which passes it to the adapter.
		orderListActivity = (OrderListActivity) getParent();
		initView();
		instance = this;
	}
	
	/**
	 * Returns the instance from the latest onCreate; without one it is built with new, so onCreate
	 * never ran for it and its view fields stay null.
	 */
	public static OrderFinishActivity getInstance() {
		if (instance == null){
			instance = new OrderFinishActivity();	
		}
		return instance;
	}
	private void initView() {
		emptyView = (LinearLayout)findViewById(R.id.not_orders);
		
		listView = (StickyListHeadersListView) findViewById(R.id.listview_order_manage);

		// Rotates a view half a turn about its own centre, 0 to -180 degrees in 250 ms; the
		// collapse below turns back in 200 ms, and fillAfter holds the end angle.
		expandAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		expandAnimation.setInterpolator(new LinearInterpolator());
		expandAnimation.setDuration(250);
		expandAnimation.setFillAfter(true);

		collapseAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		collapseAnimation.setInterpolator(new LinearInterpolator());
		collapseAnimation.setDuration(200);
		collapseAnimation.setFillAfter(true);
		//初始化刷新界面
		footerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.order_more_data, null);
		footProgressBar = footerView.findViewById(R.id.loadmore_foot_progressbar);
		footText = (TextView) footerView.findViewById(R.id.loadmore_foot_text);
		// Throws ClassCastException unless the progress bar's background is an AnimationDrawable.
		footAnimation = (AnimationDrawable) footProgressBar.getBackground();
		listView.addFooterView(footerView);
		
		// Created once; later updates clear or add to this list and then call
		// notifyDataSetChanged.
		orderItems = new ArrayList<HashMap<String, String>>();
		/** Add the adapter to the ListView **/
		adapter = new OrderFinishAdapter(orderListActivity, orderItems, this);
		listView.setAdapter(adapter);
		listView.setLoadingMoreListener(this);
		listView.setOnRefreshListener(new OrderFinishRefreshListener(this));
		
		listView.setOnItemClickListener(this);
		
	}
	
	/**
	 * Resets paging to page 1 and hands the fetch to the host with fixed arguments; existing rows
	 * stay until results are set.
	 */
	public void reload(){
		currentPage = 1;
		orderListActivity.loadOrders(3,"0","3","");
	}
	
	/**
	 * True only when at least one row is held.
	 */
	public boolean hasData(){
		return orderItems != null && orderItems.size() > 0;
	}
	
	/**
	 * Replaces every row with data, copying each Content's fields into a map keyed by field name.
	 * Null or empty data leaves no rows and shows emptyView in place of the list.
	 */
	public void setOrders(int inLastPage, List<Content> data){
		lastPage = inLastPage;
		orderItems.clear();
		if (data != null && data.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			for (Content order : data) {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("orderNumber",order.getOrderNumber());
				hashMap.put("resourceCode",order.getResourceCode());
				hashMap.put("resourceTitle",order.getResourceTitle());
				hashMap.put("resourceName",order.getResourceName());
				hashMap.put("beginDate",order.getBeginDate());
				hashMap.put("endDate",order.getEndDate());
				hashMap.put("originalAmount",order.getOriginalAmount());
				hashMap.put("discountAmount",order.getDiscountAmount());
				hashMap.put("paidAmount",order.getPaidAmount());
				hashMap.put("status",order.getStatus());
				hashMap.put("payStatus",order.getPayStatus());
				hashMap.put("placeStatus",order.getPlaceStatus());
				hashMap.put("province",order.getProvince());
				hashMap.put("city",order.getCity());
				hashMap.put("district",order.getDistrict());
				hashMap.put("address",order.getAddress());
				hashMap.put("addressExtra",order.getAddressExtra());
				hashMap.put("leaseType",order.getLeaseType());
				hashMap.put("leaseResType",order.getLeaseResType());
				hashMap.put("originalPrice",order.getOriginalPrice());
				hashMap.put("discountPrice",order.getDiscountPrice());

				hashMap.put("leaseDuration",order.getLeaseDuration());
				hashMap.put("toPayAmount",order.getToPayAmount());
				hashMap.put("contactName",order.getContactName());
				hashMap.put("contactMobile",order.getContactMobile());
				hashMap.put("buildingName",order.getBuildingName());
				
				hashMap.put("lessorName",order.getLessorName());
				hashMap.put("lessorMobile",order.getLessorMobile());
				hashMap.put("lessorTel",order.getLessorTel());
				hashMap.put("validator",order.getValidator());
				hashMap.put("orderStatusLabel",order.getOrderStatusLabel());
				// These two keys are only in this screen's maps, on top of the fields it shares
				// with the other order list.
				hashMap.put("hasComment",order.getHasComment());
				hashMap.put("lessor",order.getLessor());
				orderItems.add(hashMap);
			}
		}else{
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
		
		adapter.notifyDataSetChanged();
		
		// Stamps the list with the 24-hour time of this update, for example 09:30.
		listView.setLastUpdateTime("上次更新时间：" + getCurrentTimeText());
	}
	
	/**
	 * The Calendar locale does not change the time read; the format uses SimpleDateFormat's
	 * default locale.
	 */
	public String getCurrentTimeText(){
		return formatDate(Calendar.getInstance(Locale.CHINA).getTime(), "HH:mm");
	}
	
	/**
	 * Any exception, such as from an invalid pattern or a null date, yields an empty string
	 * instead of a failure.
	 */
	public String formatDate(Date date,String pattern){
		String resultStr = "";
		try {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
			resultStr = simpleDateFormat.format(date);
		} catch(Exception e) {
			// 格式化错误
		}
		return resultStr;
	}

	/**
	 * The animation is stopped only when running; the spinner and text are hidden in every case.
	 */
	public void hideLoadMore(){
		if(footAnimation != null && footAnimation.isRunning()){
			footAnimation.stop();
		}
		footProgressBar.setVisibility(View.GONE);
		footText.setVisibility(View.GONE);
		
		// Clearing loading is what lets onLoadMore() post another load. Until this runs, further calls only
		// redraw the footer.
		loading = false;
	}
	
	//加载更多
	@Override
	public void onLoadMore() {
		// Fewer than 10 rows means less than one page of 10 is held, so the footer stays hidden
		// and no load is posted.
		if(orderItems == null || orderItems.size() >= 10){
			footProgressBar.setVisibility(View.VISIBLE);
			footText.setVisibility(View.VISIBLE);
			// Only the text differs; the posting step below runs on the last page too.
			if(currentPage == lastPage){
				footText.setText("已没有更多内容了！");
			}else{
				footText.setText("加载中...");
			}
			footAnimation.start();
			if (!loading) {
				loading = true;
				// new Handler() uses the calling thread's Looper, so this needs a thread that has
				// one, such as the UI thread, where the task then runs after 1200 ms.
				Handler h = new Handler();
				h.postDelayed(new OrderFinishLoadMoreTask(this), 1200);
			}
		}
	}

	/**
	 * Ignores inLastPage and restarts from page 1.
	 */
	@Override
	public void onPageLoad(int inLastPage) {
		reload();
	}
	
	/**
	 * Adds data after existing rows; null or empty data keeps them, and emptyView is shown only
	 * when no rows are held at all.
	 */
	public void appendOrders(int inLastPage, List<Content> data) {
		lastPage = inLastPage;
		if (data != null && data.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			
			for (Content order : data) {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("orderNumber",order.getOrderNumber());
				hashMap.put("resourceCode",order.getResourceCode());
				hashMap.put("resourceTitle",order.getResourceTitle());
				hashMap.put("resourceName",order.getResourceName());
				hashMap.put("beginDate",order.getBeginDate());
				hashMap.put("endDate",order.getEndDate());
				hashMap.put("originalAmount",order.getOriginalAmount());
				hashMap.put("discountAmount",order.getDiscountAmount());
				hashMap.put("paidAmount",order.getPaidAmount());
				hashMap.put("status",order.getStatus());
				hashMap.put("payStatus",order.getPayStatus());
				hashMap.put("placeStatus",order.getPlaceStatus());
				hashMap.put("province",order.getProvince());
				hashMap.put("city",order.getCity());
				hashMap.put("district",order.getDistrict());
				hashMap.put("address",order.getAddress());
				hashMap.put("addressExtra",order.getAddressExtra());
				hashMap.put("leaseType",order.getLeaseType());
				hashMap.put("leaseResType",order.getLeaseResType());
				hashMap.put("originalPrice",order.getOriginalPrice());
				hashMap.put("discountPrice",order.getDiscountPrice());

				hashMap.put("leaseDuration",order.getLeaseDuration());
				hashMap.put("toPayAmount",order.getToPayAmount());
				hashMap.put("contactName",order.getContactName());
				hashMap.put("contactMobile",order.getContactMobile());
				hashMap.put("buildingName",order.getBuildingName());

				hashMap.put("lessorName",order.getLessorName());
				hashMap.put("lessorMobile",order.getLessorMobile());
				hashMap.put("lessorTel",order.getLessorTel());
				hashMap.put("validator",order.getValidator());
				hashMap.put("orderStatusLabel",order.getOrderStatusLabel());
				hashMap.put("hasComment",order.getHasComment());
				hashMap.put("lessor",order.getLessor());
				
				orderItems.add(hashMap);
			}
		}else if (orderItems.isEmpty()){
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
		listView.setLastUpdateTime("上次更新时间：" + getCurrentTimeText());
		// Scrolls to the start of the current page of 10 rows: currentPage 2 gives position 10,
		// page 1 gives 0.
		int position = (currentPage - 1) * 10;
		listView.setSelected(true);
		listView.setSelection(position);
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows for which getItemAtPosition returns null open nothing.
		ListView listView = (ListView) parent;
		HashMap<String, String> hashMp = (HashMap<String, String>) listView.getItemAtPosition(position);
		if (hashMp != null){
			// Wraps the map as a single Intent extra; orderNum repeats the order number on its
			// own.
			SerializableMap sMap = new SerializableMap();
			sMap.setMap(hashMp);
			
			Intent intent = new Intent();
			intent.putExtra("sMap", sMap);
			intent.putExtra("orderNum", hashMp.get("orderNumber"));
			// Launched from the host activity rather than from this embedded one.
			intent.setClass(orderListActivity, OrderDetailActivity.class);
			orderListActivity.startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		int clickId = v.getId();
		switch (clickId) {
		default:
			break;
		}
	}
}
