/*
 * Lists unpaid orders inside a parent OrderListActivity, which does the actual loading and sends
 * results back through showOrders for the first page and appendOrders for later pages. Each
 * Content order is flattened into a HashMap of string fields in orderList, the list shared with
 * OrderUnpayAdapter, so every change ends with notifyDataSetChanged. Scrolling to the end calls
 * onLoadMore, which shows a footer and, guarded by isLoading, posts one delayed load task;
 * hideLoadMore must run afterwards to clear that guard. Tapping a row opens OrderDetailActivity
 * with that row's map.
 */
package com.braberel.xbg.activity;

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
import com.braberel.xbg.adapter.OrderUnpayAdapter;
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

/**
 * 未付款订单
 */
public class OrderUnPaymentActivity extends BaseActivity implements View.OnClickListener , AdapterView.OnItemClickListener , PageLoadListener ,StickyListHeadersListView.LoadMoreListener{
	/**
	 * Set from getParent() in onCreate, so this screen works only when embedded as a child of an
	 * OrderListActivity; loading requests and the adapter's context both go through it.
	 */
	OrderListActivity parentActivity;
	
	private LinearLayout notOrdersLayout;
	private StickyListHeadersListView listView;
	/**
	 * Shared by reference with the adapter and cleared or extended in place rather than replaced,
	 * so the adapter always reads this same list.
	 */
	private ArrayList<HashMap<String, String>> orderList;
	private OrderUnpayAdapter adapter;
	private boolean isLoading = false;

	private RotateAnimation arrowUpAnimation;// 箭头向上的动画
	private RotateAnimation arrowDownAnimation;// 箭头向下的动画
	private RelativeLayout footerView;
	private AnimationDrawable loadingAnimation;
	private View footerProgress;
	TextView footerText;
	
	private static OrderUnPaymentActivity instance;
	//当前页数
	int currentPage = 1;
	//总页数
	int pageCount = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);
		// The cast must succeed before initViews runs, because initViews hands parentActivity to
		// the adapter.
		parentActivity = (OrderListActivity) getParent();
		initViews();
		// Stored only after initViews, so an instance registered here already has its list and
		// adapter.
		instance = this;
	}
	
	public static OrderUnPaymentActivity getInstance() {
		if (instance == null) {
			instance = new OrderUnPaymentActivity();
		}
		return instance;
	}
	
	private void initViews() {
		notOrdersLayout = (LinearLayout) findViewById(R.id.not_orders);
		listView = (StickyListHeadersListView) findViewById(R.id.listview_order_manage); // 列表控件
		// Turns a half circle counter-clockwise about the view's centre (0.5 of its own width and
		// height) in 250 ms; fillAfter keeps the end angle instead of snapping back, and the down
		// animation reverses it in 200 ms.
		arrowUpAnimation = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		arrowUpAnimation.setInterpolator(new LinearInterpolator());
		arrowUpAnimation.setDuration(250);
		arrowUpAnimation.setFillAfter(true);
		arrowDownAnimation = new RotateAnimation(-180.0f, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		arrowDownAnimation.setInterpolator(new LinearInterpolator());
		arrowDownAnimation.setDuration(200);
		arrowDownAnimation.setFillAfter(true);
		footerView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.order_more_data, null);
		footerProgress = footerView.findViewById(R.id.loadmore_foot_progressbar);
		footerText = (TextView) footerView.findViewById(R.id.loadmore_foot_text);
		// The progress view's background must be an AnimationDrawable; onLoadMore starts it and
		// hideLoadMore stops it.
		loadingAnimation = (AnimationDrawable) footerProgress
				.getBackground();
		listView.addFooterView(footerView);// 添加尾部
		orderList = new ArrayList<HashMap<String, String>>();
		adapter = new OrderUnpayAdapter(parentActivity, orderList, this);
		listView.setAdapter(adapter);
		listView.setLoadingMoreListener(this);
		listView.setOnRefreshListener(new OrderUnPaymentRefreshListener(this));
		listView.setOnItemClickListener(this);
	}
	
	public void loadFirstPage(){
		// Resetting the counter first keeps the last-page check in onLoadMore and the scroll
		// position in appendOrders counted from page 1; page 1 and the string arguments go to the
		// parent unchanged.
		currentPage = 1;
		parentActivity.loadOrders(1, "0", "2", "");
	}
	
	public boolean hasOrders(){
		return orderList != null && orderList.size() > 0;
	}

	/**
	 * 展示订单列表
	 * @param orders
	 */
	public void showOrders(int pageAllCount,List<Content> orders) {
		// Old rows are cleared before the new page is copied in, so a refresh never keeps stale
		// orders; null or empty input shows the empty-state layout instead of the list.
		pageCount = pageAllCount;
		orderList.clear();
		if (orders != null && orders.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			notOrdersLayout.setVisibility(View.GONE);
			for (Content order : orders) {
				// Every field goes in under a fixed string key; onItemClick reads orderNumber and
				// the whole map is passed on, so a renamed key must change wherever the map is
				// read.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("orderNumber", order.getOrderNumber());	//订单编号
				map.put("resourceCode", order.getResourceCode());	//共享资源编号
				map.put("resourceTitle", order.getResourceTitle());	//共享资源标题
				map.put("resourceName", order.getResourceName());	//共享资源名称
				map.put("beginDate", order.getBeginDate());	//开始时间
				map.put("endDate", order.getEndDate());	//结束时间
				map.put("originalAmount", order.getOriginalAmount());	//原始金额
				map.put("discountAmount", order.getDiscountAmount());	//优惠金额
				map.put("paidAmount", order.getPaidAmount());	//支付金额
				map.put("status", order.getStatus());	//状态
				map.put("payStatus", order.getPayStatus());	//支付状态
				map.put("placeStatus", order.getPlaceStatus());	//就位状态
				map.put("province", order.getProvince());	//省
				map.put("city", order.getCity());	//市
				map.put("district", order.getDistrict());	//区
				map.put("address", order.getAddress());	//详细地址
				map.put("addressExtra", order.getAddressExtra());	//额外地址
				map.put("leaseType", order.getLeaseType());	//租赁类型
				map.put("leaseResType", order.getLeaseResType());	//租赁资源类型
				map.put("originalPrice", order.getOriginalPrice());	//原始价格
				map.put("discountPrice", order.getDiscountPrice());	//优惠价格
				map.put("leaseDuration", order.getLeaseDuration());	//租赁时长
				map.put("toPayAmount", order.getToPayAmount());	//合计金额
				map.put("contactName", order.getContactName());	//联系人名称
				map.put("contactMobile", order.getContactMobile());	//联系人手机
				map.put("buildingName", order.getBuildingName());	//栋名
				map.put("lessorName", order.getLessorName());	//房东名称
				map.put("lessorMobile", order.getLessorMobile());	//房东手机
				map.put("lessorTel", order.getLessorTel());	//房东电话
				map.put("validator", order.getValidator());	//校验
				orderList.add(map);
			}
		} else {
			listView.setVisibility(View.GONE);
			notOrdersLayout.setVisibility(View.VISIBLE);
		}
		// Runs on both branches, including the empty one, so the adapter drops the rows removed by
		// clear().
		adapter.notifyDataSetChanged();
		// 设置更新时间
		listView.setLastUpdateTime("上次更新时间：" + getCurrentTime());
	}
	
	/**
	 * 获取当前时间
	 * 
	 * @return
	 */
	public String getCurrentTime() {
		// Gives hour and minute, e.g. 09:05, for the refresh header's last-update text.
		return formatDate(Calendar.getInstance(Locale.CHINA).getTime(), "HH:mm");
	}
	
	/**
	 * 根据截取规则将日期格式化为字符串
	 * @param date
	 * @param format
	 * @return
	 */
	public String formatDate(Date date, String format) {
		// Returns an empty string if the pattern is invalid or formatting throws, because the
		// exception is discarded.
		String str = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			str = sdf.format(date);
		} catch (Exception e) {
		}
		return str;
	}
	
	/**
	 * Clearing isLoading is what lets the next onLoadMore() schedule another load. Until this runs, further
	 * load-more calls only redraw the footer.
	 */
	public void hideLoadMore(){
		if (loadingAnimation != null && loadingAnimation.isRunning()) {
			loadingAnimation.stop();
		}
		footerProgress.setVisibility(View.GONE);
		footerText.setVisibility(View.GONE);
		isLoading = false;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ListView listView = (ListView) parent;
		// Rows are the HashMaps built in showOrders or appendOrders; a null item is ignored.
		HashMap<String, String> map = (HashMap<String, String>) listView.getItemAtPosition(position);
		if(map != null){
			// The map is wrapped in SerializableMap so it can travel in the intent under sMap, and
			// the order number is also sent on its own under orderNum.
			SerializableMap smap = new SerializableMap();
			smap.setMap(map);
			Intent intent = new Intent();
			intent.putExtra("sMap", smap);
			intent.putExtra("orderNum", map.get("orderNumber"));
			intent.setClass(OrderUnPaymentActivity.this, OrderDetailActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onPageLoad(int page_index) {
		// The page index is ignored; any page request reloads page 1.
		loadFirstPage();
	}

	@Override
	public void onLoadMore() {
		// 不足一页时不显示加载更多
		if(orderList != null && orderList.size() < 10){
			return;
		}
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setVisibility(View.VISIBLE);
		// When currentPage equals pageCount, e.g. 3 of 3, the footer says there is nothing more;
		// otherwise it reads loading.
		footerText.setText(currentPage == pageCount ? "已没有更多内容了！" : "加载中...");
		loadingAnimation.start();
		// Check and assignment run together on the calling thread, so back-to-back calls on that
		// thread queue just one task.
		if (!isLoading) {
			isLoading = true;
			// The Handler posts to the looper of the thread calling onLoadMore(), and the task runs there
			// after 1.2 s.
			final Handler handler = new Handler();
			handler.postDelayed(new OrderUnPaymentLoadMoreTask(this), 1200);
		}
	}

	public void appendOrders(int pageAllCount,List<Content> orders) {
		// Adds a later page after the existing rows; unlike showOrders it does not clear orderList
		// first.
		pageCount = pageAllCount;
		if (orderList != null) {
			notOrdersLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			for (Content order : orders) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("orderNumber", order.getOrderNumber());	//订单编号
				map.put("resourceCode", order.getResourceCode());	//共享资源编号
				map.put("resourceTitle", order.getResourceTitle());	//共享资源标题
				map.put("resourceName", order.getResourceName());	//共享资源名称
				map.put("beginDate", order.getBeginDate());	//开始时间
				map.put("endDate", order.getEndDate());	//结束时间
				map.put("originalAmount", order.getOriginalAmount());	//原始金额
				map.put("discountAmount", order.getDiscountAmount());	//优惠金额
				map.put("paidAmount", order.getPaidAmount());	//支付金额
				map.put("status", order.getStatus());	//状态
				map.put("payStatus", order.getPayStatus());	//支付状态
				map.put("placeStatus", order.getPlaceStatus());	//就位状态
				map.put("province", order.getProvince());	//省
				map.put("city", order.getCity());	//市
				map.put("district", order.getDistrict());	//区
				map.put("address", order.getAddress());	//详细地址
				map.put("addressExtra", order.getAddressExtra());	//额外地址
				map.put("leaseType", order.getLeaseType());	//租赁类型
				map.put("leaseResType", order.getLeaseResType());	//租赁资源类型
				map.put("originalPrice", order.getOriginalPrice());	//原始价格
				map.put("discountPrice", order.getDiscountPrice());	//优惠价格
				map.put("leaseDuration", order.getLeaseDuration());	//租赁时长
				map.put("toPayAmount", order.getToPayAmount());	//合计金额
				map.put("contactName", order.getContactName());	//联系人名称
				map.put("contactMobile", order.getContactMobile());	//联系人手机
				map.put("buildingName", order.getBuildingName());	//栋名
				map.put("lessorName", order.getLessorName());	//房东名称
				map.put("lessorMobile", order.getLessorMobile());	//房东手机
				map.put("lessorTel", order.getLessorTel());	//房东电话
				map.put("validator", order.getValidator());	//校验
				orderList.add(map);
			}
		} else {
			notOrdersLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
		// 设置更新时间
		listView.setLastUpdateTime("上次更新时间：" + getCurrentTime());

		// Scrolls to the first row of the current page at 10 rows per page: with currentPage 3 the
		// selection moves to row 20, just after pages 1 and 2.
		int position = (currentPage - 1) * 10;
		listView.setSelected(true);
		listView.setSelection(position);
	}
}
