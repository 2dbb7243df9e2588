/*
 * Shows the user's rental listings on five pages, labelled all, awaiting review, rejected, on
 * shelf and off shelf, and fetches them from the server. Each page is a child activity started
 * through a LocalActivityManager, and its window decor view becomes a ViewPager page, while a
 * TabHost whose tabs share one empty content draws the tab strip. The filter button opens
 * LeaseResourceFiltrateActivity with the current tab's saved choices, and the result is stored per
 * tab and turned into a first-page request. Requests run in AsyncTasks that remember which tab
 * asked and pass the parsed list to that tab's page object. Lifecycle callbacks are forwarded to
 * the child activities.
 */
package com.braberel.xbg.lessor.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.BaseActivity;
import com.braberel.xbg.activity.EmptyActivity;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.ResponseContent;
import com.braberel.xbg.entity.ResponseFeedback;
import com.braberel.xbg.entity.ResponseList;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one set of filter state per tab in parallel fields: a point index, keys sent to the
 * server, and value strings that go back to the filter screen.
 */
public class LeaseResourceActivity extends BaseActivity implements OnClickListener {

	private Context context = null;
	private LocalActivityManager activityManager = null;
	TabHost tabHost = null;
	ViewPager viewPager = null;
	private List<View> pageViews;
	private Bundle savedState;
	private TextView titleView;
	private Button rightButton;
	/**
	 * Per-tab itemPoint values that travel between this screen and the filter screen; they start
	 * at 0, and resetFilters clears only allPoint.
	 */
	private int allPoint;
	private int waitAuditPoint;
	private int auditUnPoint;
	private int addedPoint;
	private int outPoint;
	/**
	 * Targets for query results, chosen by the tab index a task captured; loadInitialData and
	 * FindResourceTask fetch allActivity from LeaseResourceAllActivity.getInstance() when it is
	 * still null.
	 */
	LeaseResourceAllActivity allActivity;
	LeaseResourceWaitAuditActivity waitAuditActivity;
	LeaseResourceAuditUnActivity auditUnActivity;
	LeaseResourceAddedActivity addedActivity;
	LeaseResourceOutActivity outActivity;
	/**
	 * Index 0 to 4 of the selected page, in tab order A to E; set by loadInitialData,
	 * findResources and loadMoreResources, and read by onClick and onActivityResult to pick which
	 * filter set to use.
	 */
	int currentTab;
	
	private String allOneValue = "";
	private String allTwoValue = "";//房源状态，经 mapStatusFilter 转换为上架与审核筛选条件
	private String allThreeValue = "";
	
	/**
	 * The OneKey and ThreeKey strings are the filter parts sent to the server, as resourceType and
	 * queryTimeType; the matching Value strings are only sent back to the filter screen.
	 */
	String allOneKey;
	String allThreeKey;
	String waitAuditOneKey;
	String waitAuditThreeKey;
	String auditUnOneKey;
	String auditUnThreeKey;
	String addedOneKey;
	String addedThreeKey;
	String outOneKey;
	String outThreeKey;
	
	private String waitAuditOneValue = "";
	private String waitAuditThreeValue = "";
	private String auditUnOneValue = "";
	private String auditUnThreeValue = "";
	private String addedOneValue = "";
	private String addedThreeValue = "";
	private String outOneValue = "";
	private String outThreeValue = "";
	
	/**
	 * Server codes for the All tab, derived from allTwoValue by mapStatusFilter; for example, 上架中
	 * gives availableFilter 1 and an empty auditStatusFilter.
	 */
	String auditStatusFilter;
	String availableFilter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passed on to initTabs so the LocalActivityManager can restore its child activities
		// through dispatchCreate.
		savedState = savedInstanceState;
		setContentView(R.layout.z_lease_order);
		// initViews must run before loadInitialData, which uses the tabHost and viewPager built in
		// initTabs, and before onResume, which uses activityManager.
		initViews(savedState);
		loadInitialData();
	}

	private void initViews(Bundle savedInstanceState) {
		titleView = (TextView) findViewById(R.id.tv_title_bar_top);
		titleView.setText("我的房源");
		rightButton = (Button) findViewById(R.id.btn_title_bar_right);
		rightButton.setText("筛选");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		
		initTabs(savedInstanceState);
		
	}

	protected void onResume() {
		super.onResume();
		// Forwards the resume to the embedded page activities; LocalActivityManager does not
		// follow this activity's lifecycle by itself.
		activityManager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing tells the manager whether the child activities are finishing together with
		// this one.
		activityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityManager.dispatchDestroy(isFinishing());
	}

	private void loadInitialData() {
		//只有全部需要加载数据
		tabHost.setCurrentTabByTag("A");
		tabHost.setCurrentTab(0);
		viewPager.setCurrentItem(0);
		currentTab = 0;
		// The All page is fetched only when its instance reports no data; when it already holds
		// data, its list and filter stay as they are.
		if (allActivity == null) {
			allActivity = LeaseResourceAllActivity.getInstance();
		}
		if (!allActivity.hasData()) {
			resetFilters();
			// First page with every filter empty; fetchResources reads only params 0 to 4, so the
			// sixth string is not used.
			new FindResourceTask().execute("0", "", "", "", "", "");
		}
		
	}

	private void initTabs(Bundle savedInstanceState) {
		context = this;
		viewPager = (ViewPager) findViewById(R.id.remark_viewpager);
		pageViews = new ArrayList<View>();
		// true selects single mode, in which the manager keeps at most one child activity resumed;
		// dispatchCreate has to come before the startActivity calls in createTabView.
		activityManager = new LocalActivityManager(this, true);
		activityManager.dispatchCreate(savedInstanceState);
		// Pages are started in tab order A to E, so a page's position in pageViews equals its tab
		// index and the switch cases in the tasks.
		Intent intentA_A = new Intent(context, LeaseResourceAllActivity.class);
		pageViews.add(createTabView("A", intentA_A));
		Intent intentB_B = new Intent(context, LeaseResourceWaitAuditActivity.class);
		pageViews.add(createTabView("B", intentB_B));
		Intent intentC_C = new Intent(context, LeaseResourceAuditUnActivity.class);
		pageViews.add(createTabView("C", intentC_C));
		Intent intentD_D = new Intent(context, LeaseResourceAddedActivity.class);
		pageViews.add(createTabView("D", intentD_D));
		Intent intentE_E = new Intent(context, LeaseResourceOutActivity.class);
		pageViews.add(createTabView("E", intentE_E));
		tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup();
		// The setup form that takes the activity manager is required because the tab specs use an
		// Intent as content.
		tabHost.setup(activityManager);

		// 为TabSpec准备一个视图
		RelativeLayout relativeLayout;
		TextView textView;

		relativeLayout = (RelativeLayout) LayoutInflater.from(LeaseResourceActivity.this).inflate(
						R.layout.tabwidget_leaseresource, null);
		textView = (TextView) relativeLayout.findViewById(R.id.tv_title);
		textView.setText("全部");
		
		RelativeLayout relativeLayout2;
		TextView textView2;
		relativeLayout2 = (RelativeLayout) LayoutInflater.from(LeaseResourceActivity.this).inflate(
						R.layout.tabwidget_leaseresource, null);
		textView2 = (TextView) relativeLayout2.findViewById(R.id.tv_title);
		textView2.setText("待审核");
		
		RelativeLayout relativeLayout4;
		TextView textView4;
		relativeLayout4 = (RelativeLayout) LayoutInflater.from(LeaseResourceActivity.this).inflate(
						R.layout.tabwidget_leaseresource, null);
		textView4 = (TextView) relativeLayout4.findViewById(R.id.tv_title);
		textView4.setText("审核未通过");
		
		RelativeLayout relativeLayout3;
		TextView textView3;
		relativeLayout3 = (RelativeLayout) LayoutInflater.from(LeaseResourceActivity.this).inflate(
						R.layout.tabwidget_leaseresource, null);
		textView3 = (TextView) relativeLayout3.findViewById(R.id.tv_title);
		textView3.setText("上架中");

		RelativeLayout relativeLayout5;
		TextView textView5;
		relativeLayout5 = (RelativeLayout) LayoutInflater.from(LeaseResourceActivity.this).inflate(
						R.layout.tabwidget_leaseresource, null);
		textView5 = (TextView) relativeLayout5.findViewById(R.id.tv_title);
		textView5.setText("已下架");
				
		// All five tabs share this EmptyActivity intent; the visible lists are the ViewPager
		// pages, not the tab content.
		Intent intent = new Intent(context, EmptyActivity.class);

		// The tabs are added in pager order, so the labels read all, awaiting review, rejected, on
		// shelf, off shelf; the numbering of the relativeLayout variables does not follow this
		// order.
		tabHost.addTab(tabHost.newTabSpec("A").setIndicator(relativeLayout).setContent(intent));
		tabHost.addTab(tabHost.newTabSpec("B").setIndicator(relativeLayout2).setContent(intent));
		tabHost.addTab(tabHost.newTabSpec("C").setIndicator(relativeLayout4).setContent(intent));
		tabHost.addTab(tabHost.newTabSpec("D").setIndicator(relativeLayout3).setContent(intent));
		tabHost.addTab(tabHost.newTabSpec("E").setIndicator(relativeLayout5).setContent(intent));
		viewPager.setAdapter(new ResourcePagerAdapter(pageViews));
		viewPager.setOnPageChangeListener(new LeaseResourcePageChangeListener(
				this));
		tabHost.setOnTabChangedListener(new LeaseResourceTabChangeListener(this));

	}

	/**
	 * Clears only the All tab's filter, including the two derived server codes; the other tabs
	 * keep their filters.
	 */
	private void resetFilters() {
		allOneValue = "";
		allTwoValue = "";
		allThreeValue = "";
		allPoint = 0;
		allThreeKey = "";
		allOneKey = "";
		availableFilter = "";
		auditStatusFilter = "";
	}
	
	/**
	 * Serves the fixed list of page decor views: pages are only attached and detached, never
	 * rebuilt, and no pager state is saved.
	 */
	private class ResourcePagerAdapter extends PagerAdapter {
		private List<View> views;

		private ResourcePagerAdapter(List<View> views) {
			this.views = views;
		}

		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		public void finishUpdate(View container) {
		}

		public int getCount() {
			return views.size();
		}

		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View container) {
		}
	}

	private View createTabView(String activityId, Intent intent) {
		// Starts the child activity under this id, or returns it if it is already running, and
		// uses its window's decor view as a pager page.
		Window w = activityManager.startActivity(activityId, intent);
		View view = w.getDecorView();
		return view;
	}
	
	/**
	 * 查询房源数据
	 * @param tab 当前tab
	 * @param page 页码
	 * @param isAvailable 是否上架
	 * @param auditStatus 审核状态
	 * @param resourceType 房源类型
	 * @param queryTimeType 时间
	 */
	public void findResources(int tab, String page, String isAvailable, String auditStatus, String resourceType, String queryTimeType) {
		// Set before the task is built, because the task copies currentTab in its field
		// initializer to decide which page gets the list.
		currentTab = tab;
		new FindResourceTask().execute(page, isAvailable, auditStatus, resourceType, queryTimeType);
	}
	
	/**
	 * 加载更多房源数据
	 * @param tab 当前tab
	 * @param page 页码
	 * @param isAvailable 是否上架
	 * @param auditStatus 审核状态
	 * @param resourceType 房源类型
	 * @param queryTimeType 时间
	 */
	public void loadMoreResources(int tab, String page, String isAvailable, String auditStatus, String resourceType, String queryTimeType) {
		// As in findResources, currentTab has to be set first; page selects which block of 10
		// items the server returns.
		currentTab = tab;
		new ResourceMoreTask().execute(page, isAvailable, auditStatus, resourceType, queryTimeType);
	}

	class FindResourceTask extends AsyncTask<String, Void, String> {
		// The tab that asked, kept so that a tab change before the answer does not redirect it.
		final int tab = currentTab;

		@Override
		protected String doInBackground(String... params) {
			return fetchResources(params);
		}

		@Override
		protected void onPostExecute(String responseStr) {
			handleResult(responseStr);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		/**
		 * Runs on the background thread and builds the query: userId from the cached lease
		 * customer number, a fixed page size of 10, and params 0 to 4 as page, isAvailable,
		 * auditStatus, resourceType and queryTimeType. A null or empty filter is sent as an empty
		 * string.
		 */
		protected String fetchResources(String... params) {
			Request re = Request.getInstant();
			re.setParameter("userId", App.getInstance().getCacheObject().getLeaseCustNo());
			re.setParameter("pageSize", "10");
			re.setParameter("page", params[0]);
			re.setParameter("isAvailable", TextUtils.isEmpty(params[1])?"":params[1]);
			re.setParameter("auditStatus", TextUtils.isEmpty(params[2])?"":params[2]);
			re.setParameter("resourceType", TextUtils.isEmpty(params[3])?"":params[3]);
			re.setParameter("queryTimeType", TextUtils.isEmpty(params[4])?"":params[4]);
			return ApiClient.postRentForText(LeaseResourceActivity.this, "/m/account/resources/findResourceByUserId.json", re, App.getInstance());
		}

		protected void handleResult(String json) {
			super.onPostExecute(json);
			hideLoading();
			
			// Gson returns null for a null or empty response string, and that case shows the
			// generic error dialog.
			ResponseList rspn = ApiClient.gson.fromJson(json, ResponseList.class);
			if (rspn == null) {
				CommonUtils.showErrorDialogByResId(LeaseResourceActivity.this, 
		            	R.string.operation_error);
			} else {
				ResponseFeedback rspnback = rspn.getFeedback();
				if (rspnback == null) {
					CommonUtils.showErrorDialogByResId(LeaseResourceActivity.this, 
			            	R.string.operation_error);
				} else {
					String result = rspnback.getResult();	
					// Only a result of success, in any letter case, counts as data; any other
					// result shows the server's error message in a retry dialog.
					if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
						ResponseContent response = rspnback.getContent();
						List<Content> list = response.getContent();
						int totalPages = response.getTotalPages();
						// The list goes to the page of the tab that sent the request; findResources
						// or loadInitialData sets it before the task starts. Values 0 to 4 follow the
						// tab order A to E. The other pages are not fetched from here, so their
						// fields are only used once a filter result or paging call has targeted
						// them.
						switch (tab) {
						case 0:
							if (allActivity == null) {
								allActivity = LeaseResourceAllActivity.getInstance();
							}
							allActivity.setResources(totalPages, availableFilter, auditStatusFilter, allOneKey, allThreeKey, list);
							break;
						case 1:
							waitAuditActivity.refreshData(totalPages, waitAuditOneKey, waitAuditThreeKey, list);
							break;
						case 2:
							auditUnActivity.showResources(totalPages, auditUnOneKey, auditUnThreeKey, list);
							break;
						case 3:
							addedActivity.setResources(totalPages, addedOneKey, addedThreeKey, list);
							break;
						case 4:
							outActivity.refreshData(totalPages, outOneKey, outThreeKey, list);
							break;

						default:
							break;
						}
						
					} else {
			            CommonUtils.showRetryErrorDialog(LeaseResourceActivity.this, rspnback.getErrorMessage());
					}
				}

			}
		}

	}
	
	/**
	 * Sends the same request as FindResourceTask for paging, but passes the results to a different
	 * method on each page.
	 */
	private class ResourceMoreTask extends AsyncTask<String, Void, String> {
		/**
		 * Captured when loadMoreResources builds the task, right after it sets currentTab.
		 */
		final int tab = currentTab;

		@Override
		protected String doInBackground(String... params) {
			return fetchResources(params);
		}

		@Override
		protected void onPostExecute(String responseStr) {
			handleResult(responseStr);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		/**
		 * Builds the same request as FindResourceTask.fetchResources, with the params in the same
		 * order.
		 */
		protected String fetchResources(String... params) {
			Request re = Request.getInstant();
			re.setParameter("userId", App.getInstance().getCacheObject().getLeaseCustNo());
			re.setParameter("pageSize", "10");
			re.setParameter("page", params[0]);
			re.setParameter("isAvailable", TextUtils.isEmpty(params[1])?"":params[1]);
			re.setParameter("auditStatus", TextUtils.isEmpty(params[2])?"":params[2]);
			re.setParameter("resourceType", TextUtils.isEmpty(params[3])?"":params[3]);
			re.setParameter("queryTimeType", TextUtils.isEmpty(params[4])?"":params[4]);
			return ApiClient.postRentForText(LeaseResourceActivity.this, "/m/account/resources/findResourceByUserId.json", re, App.getInstance());
		}

		protected void handleResult(String json) {
			super.onPostExecute(json);
			hideLoading();
			
			// The null handling and the success check follow FindResourceTask.handleResult.
			ResponseList rspn = ApiClient.gson.fromJson(json, ResponseList.class);
			if (rspn == null) {
				CommonUtils.showErrorDialogByResId(LeaseResourceActivity.this, 
		            	R.string.operation_error);
			} else {
				ResponseFeedback rspnback = rspn.getFeedback();
				if (rspnback == null) {
					CommonUtils.showErrorDialogByResId(LeaseResourceActivity.this, 
			            	R.string.operation_error);
				} else {
					String result = rspnback.getResult();	
					if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
						ResponseContent response = rspnback.getContent();
						List<Content> list = response.getContent();
						int totalPages = response.getTotalPages();
						// Values 0 to 4 follow tab order A to E, as in FindResourceTask.
						switch (tab) {
						case 0:
							allActivity.appendResources(totalPages, availableFilter, auditStatusFilter, allOneKey, allThreeKey, list);
							break;
						case 1:
							waitAuditActivity.appendData(totalPages, waitAuditOneKey, waitAuditThreeKey, list);
							break;
						case 2:
							auditUnActivity.showResourcesAndScrollTop(totalPages, auditUnOneKey, auditUnThreeKey, list);
							break;
						case 3:
							addedActivity.appendResources(totalPages, addedOneKey, addedThreeKey, list);
							break;
						case 4:
							outActivity.appendData(totalPages, outOneKey, outThreeKey, list);
							break;
						default:
							break;
						}
					} else {
			            CommonUtils.showRetryErrorDialog(LeaseResourceActivity.this, rspnback.getErrorMessage());
					}
				}

			}
		}

	}

	@Override
	public void onClick(View v) {
		if (v == rightButton) {
			Intent intent = new Intent();
			// flag names the tab being filtered, and the extras below carry that tab's saved
			// choices.
			intent.putExtra("flag", currentTab);
			switch (currentTab) {
			case 0:
				intent.putExtra("itemPoint", allPoint);
				intent.putExtra("itemOneKey", allOneKey);
				intent.putExtra("itemOne", allOneValue);
				// Only the All tab sends itemTwo, its status choice; each of the other tabs has a
				// fixed status in onActivityResult.
				intent.putExtra("itemTwo", allTwoValue);
				intent.putExtra("itemThreeKey", allThreeKey);
				intent.putExtra("itemThree", allThreeValue);
				break;
			case 1:
				intent.putExtra("itemPoint", waitAuditPoint);
				intent.putExtra("itemOneKey", waitAuditOneKey);
				intent.putExtra("itemOne", waitAuditOneValue);
				intent.putExtra("itemThreeKey", waitAuditThreeKey);
				intent.putExtra("itemThree", waitAuditThreeValue);
				break;
			case 2:
				intent.putExtra("itemPoint", auditUnPoint);
				intent.putExtra("itemOneKey", auditUnOneKey);
				intent.putExtra("itemOne", auditUnOneValue);
				intent.putExtra("itemThreeKey", auditUnThreeKey);
				intent.putExtra("itemThree", auditUnThreeValue);
				break;
			case 3:
				intent.putExtra("itemPoint", addedPoint);
				intent.putExtra("itemOneKey", addedOneKey);
				intent.putExtra("itemOne", addedOneValue);
				intent.putExtra("itemThreeKey", addedThreeKey);
				intent.putExtra("itemThree", addedThreeValue);
				break;
			case 4:
				intent.putExtra("itemPoint", outPoint);
				intent.putExtra("itemOneKey", outOneKey);
				intent.putExtra("itemOne", outOneValue);
				intent.putExtra("itemThreeKey", outThreeKey);
				intent.putExtra("itemThree", outThreeValue);
				break;

			default:
				break;
			}
			
			
			intent.setClass(this, LeaseResourceFiltrateActivity.class);
			// The chosen filter comes back through onActivityResult.
			startActivityForResult(intent, 0x0100);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled filter screen, or one that returns no data, leaves every filter unchanged;
		// the request code is not checked, and the tab is taken from currentTab.
		if (resultCode == Activity.RESULT_OK && data != null) {
			switch (currentTab) {
			case 0:
				allPoint = data.getIntExtra("itemPoint", 0);
				allOneKey = data.getStringExtra("itemOneKey");
				allOneValue = data.getStringExtra("itemOneValue");
				allTwoValue = data.getStringExtra("itemTwoValue");
				
				mapStatusFilter(allTwoValue);//房源状态转换为上架状态和审核状态两个筛选字段
				
				allThreeKey = data.getStringExtra("itemThreeKey");
				allThreeValue = data.getStringExtra("itemThreeValue");
				// Example: choosing 审核未通过 sets auditStatusFilter to 2, so page 0 is requested with
				// auditStatus 2 along with the chosen resource type and time keys.
				findResources(currentTab, "0", availableFilter, auditStatusFilter, allOneKey, allThreeKey);
				break;
			case 1:
				waitAuditPoint = data.getIntExtra("itemPoint", 0);
				waitAuditOneKey = data.getStringExtra("itemOneKey");
				waitAuditOneValue = data.getStringExtra("itemOneValue");
				waitAuditThreeKey = data.getStringExtra("itemThreeKey");
				waitAuditThreeValue = data.getStringExtra("itemThreeValue");
				// Each of the other tabs fixes its own status: tab 1 sends auditStatus 0, tab 2
				// auditStatus 2, tab 3 isAvailable 1 and tab 4 isAvailable 0, the same codes
				// mapStatusFilter gives for those labels.
				findResources(1, "0", "", "0", waitAuditOneKey, waitAuditThreeKey);
				break;
			case 2:
				auditUnPoint = data.getIntExtra("itemPoint", 0);
				auditUnOneKey = data.getStringExtra("itemOneKey");
				auditUnOneValue = data.getStringExtra("itemOneValue");
				auditUnThreeKey = data.getStringExtra("itemThreeKey");
				auditUnThreeValue = data.getStringExtra("itemThreeValue");
				findResources(2, "0", "", "2", auditUnOneKey, auditUnThreeKey);
				break;
			case 3:
				addedPoint = data.getIntExtra("itemPoint", 0);
				addedOneKey = data.getStringExtra("itemOneKey");
				addedOneValue = data.getStringExtra("itemOneValue");
				addedThreeKey = data.getStringExtra("itemThreeKey");
				addedThreeValue = data.getStringExtra("itemThreeValue");
				findResources(3, "0", "1", "", addedOneKey, addedThreeKey);
				break;
			case 4:
				outPoint = data.getIntExtra("itemPoint", 0);
				outOneKey = data.getStringExtra("itemOneKey");
				outOneValue = data.getStringExtra("itemOneValue");
				outThreeKey = data.getStringExtra("itemThreeKey");
				outThreeValue = data.getStringExtra("itemThreeValue");
				findResources(4, "0", "0", "", outOneKey, outThreeKey);
				break;
			
			
			default:
				break;
			}
		}
	}

	/**
	 * Maps the status label to the two server fields: an empty value or 全部 clears both; 未提交, 待审核
	 * and 审核未通过 set auditStatus to 3, 0 and 2; 上架中 and 已下架 set isAvailable to 1 and 0. Any other
	 * label leaves both fields as they were.
	 */
	private void mapStatusFilter(String status) {
		if(TextUtils.isEmpty(status)) {
			availableFilter = "";
			auditStatusFilter = "";
		} else if ("全部".equals(status)) {
			availableFilter = "";
			auditStatusFilter = "";
			
		} else if ("未提交".equals(status)) {
			availableFilter = "";
			auditStatusFilter = "3";
			
		} else if ("待审核".equals(status)) {
			availableFilter = "";
			auditStatusFilter = "0";
			
		} else if ("审核未通过".equals(status)) {
			availableFilter = "";
			auditStatusFilter = "2";
			
		} else if ("上架中".equals(status)) {
			availableFilter = "1";
			auditStatusFilter = "";
			
		} else if ("已下架".equals(status)) {
			availableFilter = "0";
			auditStatusFilter = "";
			
		} 
		
		
	}

}
