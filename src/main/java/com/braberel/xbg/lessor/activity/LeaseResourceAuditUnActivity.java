/*
 * Shows the lease resources that are under audit as a list inside a parent LeaseResourceActivity,
 * taken from getParent. Refreshes go back to the parent through findResources. Results come in
 * through showResources, which replaces the rows, or through showResourcesAndScrollTop, which
 * appends rows and scrolls to the current page. Each Content is flattened into a string map in
 * resourceList, which the adapter holds by reference, so the list is changed in place and then
 * notifyDataSetChanged is called. Reaching the list bottom runs onLoadMore, which shows a footer
 * spinner and posts a delayed task; hideFooter ends that state.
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
import com.braberel.xbg.lessor.adapter.LeaseResourceAuditUnAdapter;
import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 审核中的列表页
 * */
public class LeaseResourceAuditUnActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, PageLoadListener,
		StickyListHeadersListView.LoadMoreListener {
	private TextView emptyText;

	private View footerProgress;
	private LinearLayout emptyLayout;

	private AnimationDrawable loadingAnimation;

	private StickyListHeadersListView listView;
	private LeaseResourceAuditUnAdapter adapter;

	/**
	 * Same list object handed to the adapter in initViews, so it must be cleared or appended to in
	 * place, never reassigned.
	 */
	private ArrayList<HashMap<String, String>> resourceList;

	/**
	 * True from the moment onLoadMore posts a load task until hideFooter runs; it stops a second
	 * task being posted meanwhile.
	 */
	private boolean loadingMore = false;
	/**
	 * Set to the live activity at the end of onCreate and handed out by getInstance.
	 */
	private static LeaseResourceAuditUnActivity instance;

	/**
	 * currentPage is reset to 1 by reloadData; with totalPages it picks the footer text and the
	 * scroll target in showResourcesAndScrollTop.
	 */
	int currentPage = 1;
	int totalPages = 1;
	
	/**
	 * Last filter values passed to either show method, sent again by reloadData; both are null
	 * until a show method has run.
	 */
	String queryKeyOne;
	String queryKeyTwo;

	private RelativeLayout footerView;
	private RotateAnimation arrowDownAnimation;
	private RotateAnimation arrowUpAnimation;

	TextView footerText;
	LeaseResourceActivity parentActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);

		// The host must be a LeaseResourceActivity for this cast; it runs before initViews because
		// the adapter is built with parentActivity.
		parentActivity = (LeaseResourceActivity) getParent();

		initViews();
		
		instance = LeaseResourceAuditUnActivity.this;
	}
	
	/**
	 * Returns the instance stored by onCreate, or builds one with new when none has been stored
	 * yet.
	 */
	public static LeaseResourceAuditUnActivity getInstance() {
		if (instance == null) {
			instance = new LeaseResourceAuditUnActivity();
		}
		return instance;
	}

	private void initViews() {
		emptyLayout = (LinearLayout) findViewById(R.id.not_orders);
		emptyText = (TextView) findViewById(R.id.tv_order_textview);
		emptyText.setText("暂无房源记录");
		
		listView = (StickyListHeadersListView) findViewById(R.id.listview_order_manage);

		// Both rotations turn about the view's centre and keep their end angle (setFillAfter): up
		// goes 0 to -180 in 250 ms, down goes back in 200 ms.
		arrowUpAnimation = new RotateAnimation(0, -180,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
				.5f);
		arrowUpAnimation.setInterpolator(new LinearInterpolator());
		arrowUpAnimation.setDuration(250);
		arrowUpAnimation.setFillAfter(true);
		arrowDownAnimation = new RotateAnimation(-180, 0,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
				.5f);
		arrowDownAnimation.setInterpolator(new LinearInterpolator());
		arrowDownAnimation.setDuration(200);
		arrowDownAnimation.setFillAfter(true);

		// 上拉列表至底部 加载更多
		footerView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.order_more_data, null);
		footerProgress = footerView.findViewById(R.id.loadmore_foot_progressbar);
		footerText = (TextView) footerView.findViewById(R.id.loadmore_foot_text);
		// The progress view's background must be an AnimationDrawable for this cast; onLoadMore
		// starts it and hideFooter stops it.
		loadingAnimation = (AnimationDrawable) footerProgress.getBackground();

		listView.addFooterView(footerView);

		resourceList = new ArrayList<HashMap<String, String>>();

		adapter = new LeaseResourceAuditUnAdapter(parentActivity,
				resourceList, this);
		listView.setAdapter(adapter);

		listView.setLoadingMoreListener(this);

		listView.setOnRefreshListener(new LeaseResourceAuditUnRefreshListener(this));

		listView.setOnItemClickListener(this);
	}
	
	/**
	 * Starts again from page one and asks the parent for data, passing fixed arguments plus the
	 * stored filter keys.
	 */
	public void reloadData() {
		currentPage = 1;
		parentActivity.findResources(2, "0", "","2",queryKeyOne,queryKeyTwo);
	}
	
	/**
	 * False both for a null list and for an empty one.
	 */
	public boolean hasData() {
		if (resourceList != null && resourceList.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Replaces every row with the new batch and stores cotalPage as totalPages. For example, 5 old
	 * rows and a batch of 3 leave 3 rows, while a null or empty batch leaves none and swaps the
	 * list for the empty layout.
	 */
	public void showResources(int cotalPage,String leaseType,String filterOne,
			List<Content> resources) {
		this.totalPages = cotalPage;
		queryKeyOne = leaseType;
		queryKeyTwo = filterOne;
		resourceList.clear();
		
		if (resources != null && resources.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			
			// Each Content becomes one map under fixed keys; onItemClick reads resourceCode and
			// imageUrl back by these names, so the keys must stay in step here and in
			// showResourcesAndScrollTop.
			for (Content resource : resources) {
				HashMap<String,String> map = new HashMap<String,String>();
				map.put("resourceCode", resource.getResourceCode());
				map.put("resourceTitle",resource.getResourceTitle());
				map.put("resourceName",resource.getResourceName());
				map.put("resourceCategory",resource.getResourceCategory());
				map.put("resourceType",resource.getResourceType());
				map.put("resourceTypeLabel",resource.getResourceTypeLabel());
				map.put("district",resource.getDistrict());
				map.put("address",resource.getAddress());
				map.put("buildingName",resource.getBuildingName());
				map.put("createTimeStr",resource.getCreateTimeStr());
				map.put("releaseValidDateStr",resource.getReleaseValidDateStr());
				map.put("releaseInValidDateStr",resource.getReleaseInValidDateStr());
				map.put("auditStatus",resource.getAuditStatus());
				map.put("auditStatusLabel",resource.getAuditStatusLabel());
				map.put("isAvailable",resource.getIsAvailable());
				map.put("isAvailableLabel",resource.getIsAvailableLabel());
				map.put("imageUrl",resource.getImageUrl());
				resourceList.add(map);
			}
		} else {
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
		listView.setLastUpdateTime("上次更新时间："+ currentTimeText());
		
	}
	
	public String currentTimeText() {
		return formatDate(Calendar.getInstance(Locale.CHINA).getTime(), "HH:mm");
	}
	
	/**
	 * Any exception from SimpleDateFormat, such as one raised by a bad or null pattern or a null
	 * date, is swallowed, and the result is then the empty string.
	 */
	public String formatDate(Date date, String Pattern) {
		String reString = "";
		try {
			DateFormat df = new SimpleDateFormat(Pattern);
			reString = df.format(date);
		} catch (Exception e) {
		}
		return reString;
	}
	
	/**
	 * Clearing loadingMore here is what lets the next onLoadMore post another load task.
	 */
	public void hideFooter() {
		if (loadingAnimation != null && loadingAnimation.isRunning()) {
			loadingAnimation.stop();
		}
		footerProgress.setVisibility(View.GONE);
		footerText.setVisibility(View.GONE);
		loadingMore = false;
	}
	
	@Override
	public void onLoadMore() {
		// Under 10 rows the footer is not shown at all; 10 is the same per-page count used for the
		// scroll target in showResourcesAndScrollTop.
		if (resourceList != null && resourceList.size() < 10) {
			return;
		}
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setVisibility(View.VISIBLE);
		// On the last page the footer says there is nothing more, for example page 2 of 2; any
		// other page shows the loading text. The spinner starts either way.
		footerText.setText(currentPage == totalPages ? 
				"已没有更多内容了！" : "加载中...");
		
		loadingAnimation.start();
		// Text and spinner update on every call, but the load task is posted only once per cycle,
		// 1200 ms later, through a Handler on the calling thread's looper.
		if (!loadingMore) {
			loadingMore = true;
			Handler handler = new Handler();
			handler.postDelayed(new LeaseResourceAuditUnLoadMoreTask(this), 1200);
		}
	}

	public void showResourcesAndScrollTop(int cotalPage,String leaseType,String filterOne,
			List<Content> resources) {
		this.totalPages = cotalPage;
		queryKeyOne = leaseType;
		queryKeyTwo = filterOne;
		
		// Unlike showResources this appends to resourceList without clearing it. An empty batch
		// shows the empty view only when no earlier rows remain.
		if (resources != null && resources.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			
			for (Content resource : resources) {
				HashMap<String,String> map = new HashMap<String,String>();
				map.put("resourceCode", resource.getResourceCode());
				map.put("resourceTitle",resource.getResourceTitle());
				map.put("resourceName",resource.getResourceName());
				map.put("resourceCategory",resource.getResourceCategory());
				map.put("resourceType",resource.getResourceType());
				map.put("resourceTypeLabel",resource.getResourceTypeLabel());
				map.put("district",resource.getDistrict());
				map.put("address",resource.getAddress());
				map.put("buildingName",resource.getBuildingName());
				map.put("createTimeStr",resource.getCreateTimeStr());
				map.put("releaseValidDateStr",resource.getReleaseValidDateStr());
				map.put("releaseInValidDateStr",resource.getReleaseInValidDateStr());
				map.put("auditStatus",resource.getAuditStatus());
				map.put("auditStatusLabel",resource.getAuditStatusLabel());
				map.put("isAvailable",resource.getIsAvailable());
				map.put("isAvailableLabel",resource.getIsAvailableLabel());
				map.put("imageUrl",resource.getImageUrl());
				resourceList.add(map);
			}
		} else if (resourceList.isEmpty()) {
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
		listView.setLastUpdateTime("上次更新时间："+ currentTimeText());

		
		// Targets the first row of the current page at 10 rows per page: page 3 gives 20, page 1
		// gives 0.
		int mySelection = (currentPage-1)*10;
		listView.setSelected(true);
		listView.setSelection(mySelection);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows hold the HashMaps built by the show methods; the null check skips any position
		// whose item is null.
		ListView listView = (ListView) parent;
		HashMap<String, String> itemData = (HashMap<String, String>) listView
				.getItemAtPosition(position);
		if (itemData != null) {
			Intent auditUnDetailIntent = new Intent();
			// Opens LeasePublishResourceActivity from the parent with status 2 and the row's
			// resource code and image URL.
			auditUnDetailIntent.putExtra("resourceStatus", 2);
			auditUnDetailIntent.putExtra("resourceCode", itemData.get("resourceCode"));
			auditUnDetailIntent.putExtra("imageUrl", itemData.get("imageUrl"));
			auditUnDetailIntent.setClass(parentActivity, LeasePublishResourceActivity.class);
			parentActivity.startActivity(auditUnDetailIntent);
		}
	}
	
	@Override
	public void onClick(View button) {
		switch (button.getId()) {
		
		}
	}
	
	/**
	 * The page number is ignored; every call reloads from page one.
	 */
	@Override
	public void onPageLoad(int page) {
		reloadData();
	}

}
