/*
 * Shows the user's orders as four pages. Each page is the window of an activity started inside
 * this one through a LocalActivityManager and placed in a ViewPager, and a TabHost has tabs A to D
 * that match pages 0 to 3. Both AsyncTask kinds post the same query with a page size of 10 and
 * send the parsed list to the page whose index was in currentTab when the task was built; the
 * plain task replaces that page's orders and the paging task appends to them. refreshOrders,
 * called from onCreate and onResume, resets to page 0 and fetches only when the app flags a
 * refresh and the first page holds no orders; a successful plain load clears that flag.
 */
package com.braberel.xbg.activity;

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
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.ResponseContent;
import com.braberel.xbg.entity.ResponseFeedback;
import com.braberel.xbg.entity.ResponseList;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class OrderListActivity extends BaseActivity {

	/**
	 * Set to this in initTabs and used only to build the page and tab intents.
	 */
	private Context context = null;
	/**
	 * Created in initTabs, so the lifecycle forwards in onResume, onPause and onDestroy rely on
	 * onCreate having run first.
	 */
	private LocalActivityManager localActivityManager = null;
	TabHost tabHost = null;
	ViewPager viewPager = null;
	/**
	 * Decor views in the order initTabs adds them, so a list index is also the tab index 0 to 3.
	 */
	private List<View> pageViews;
	private TextView titleView;
	private Bundle savedState;
	/**
	 * Filled lazily from OrderActivity.getInstance() in refreshOrders and in the plain task's tab
	 * 0 case.
	 */
	OrderActivity orderActivity;
	OrderUnPaymentActivity orderUnPaymentActivity;
	OrderConfirmActivity orderConfirmActivity;
	OrderFinishActivity orderFinishActivity;
	/**
	 * Tab index for the next task; each task copies it when constructed, so callers set it before
	 * calling new.
	 */
	int currentTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		savedState = savedInstanceState;

		setContentView(R.layout.myremark);
		initViews(savedState);
		// Runs after initViews because it switches tabHost and viewPager, which initTabs creates.
		refreshOrders();
	}

	private void initViews(Bundle savedInstanceState) {
		titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setText("我的订单");
		initTabs(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwards the host's resume to the embedded activities so their own lifecycle keeps pace.
		localActivityManager.dispatchResume();
		refreshOrders();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing tells the manager whether the embedded activities end along with the host or
		// only pause.
		localActivityManager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		localActivityManager.dispatchDestroy(isFinishing());
	}

	/**
	 * 刷新订单数据
	 */
	private void refreshOrders() {
		// Both conditions must hold: a flagged refresh that finds page 0 already holding orders
		// changes only the selected page and sends no request.
		if (App.getInstance().isOrderRefreshNeeded()) {
			tabHost.setCurrentTabByTag("A");
			tabHost.setCurrentTab(0);
			viewPager.setCurrentItem(0);
			// Reset before the task is constructed so its captured tab is 0 and the result lands
			// on the first page.
			currentTab = 0;
			if (orderActivity == null) {
				orderActivity = OrderActivity.getInstance();
			}
			if (!orderActivity.hasOrders()) {
				// requestOrders reads only the first three strings, so this asks for page "0" with
				// an empty status and an empty hasRefund.
				new OrderTask().execute(new String[]{"0", "", "", ""});
			}
		}
	}

	private void initTabs(Bundle savedInstanceState) {
		this.context = this;
		viewPager = (ViewPager) findViewById(R.id.remark_viewpager);
		pageViews = new ArrayList<View>();
		localActivityManager = new LocalActivityManager(this, true);// 使用内部Activity必须使用该初始化语句
		localActivityManager.dispatchCreate(savedInstanceState);// 使用内部Activity必须使用该初始化语句

		// The order of these four starts fixes what each page index means in both task switches.
		Intent intent1 = new Intent(context, OrderActivity.class);
		pageViews.add(startTabActivity("A", intent1));
		Intent intent2 = new Intent(context, OrderUnPaymentActivity.class);
		pageViews.add(startTabActivity("B", intent2));
		Intent intent3 = new Intent(context, OrderConfirmActivity.class);
		pageViews.add(startTabActivity("C", intent3));
		Intent intent4 = new Intent(context, OrderFinishActivity.class);
		pageViews.add(startTabActivity("D", intent4));

		tabHost = (TabHost) findViewById(R.id.tabhost);
		tabHost.setup();
		// The manager-taking setup is needed because tab content is given as Intents.
		tabHost.setup(localActivityManager);// 使用内部Activity必须使用该语句

		RelativeLayout tabIndicator1 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tabwidget, null);
		((TextView) tabIndicator1.findViewById(R.id.tv_title)).setText("全部");
		RelativeLayout tabIndicator2 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tabwidget, null);
		((TextView) tabIndicator2.findViewById(R.id.tv_title)).setText("待付款");
		RelativeLayout tabIndicator3 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tabwidget, null);
		((TextView) tabIndicator3.findViewById(R.id.tv_title)).setText("待确认");
		RelativeLayout tabIndicator4 = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tabwidget, null);
		((TextView) tabIndicator4.findViewById(R.id.tv_title)).setText("已付款");

		// 使用自定义样式，如果参数为(String,
		// Drawable)只能得到一个带文字或者一个带图片的tab，参数为(String,CharSequence,Drawable),得到的是带图片和文字的Tab
		Intent en_intent = new Intent(context, EmptyActivity.class);
		// Every tab shows EmptyActivity; what the user sees comes from the ViewPager page, and the
		// tags A to D reuse the embedded activity ids.
		tabHost.addTab(tabHost.newTabSpec("A").setIndicator(tabIndicator1).setContent(en_intent));
		tabHost.addTab(tabHost.newTabSpec("B").setIndicator(tabIndicator2).setContent(en_intent));
		tabHost.addTab(tabHost.newTabSpec("C").setIndicator(tabIndicator3).setContent(en_intent));
		tabHost.addTab(tabHost.newTabSpec("D").setIndicator(tabIndicator4).setContent(en_intent));

		viewPager.setAdapter(new ViewListAdapter(pageViews));
		viewPager.setOnPageChangeListener(new OrderListPageChangeListener(this));
		tabHost.setOnTabChangedListener(new OrderListTabChangeListener(this));
	}

	private View startTabActivity(String tag, Intent intent) {
		// The tag is the embedded activity's id in the manager, and its window's decor view
		// becomes the pager page.
		return localActivityManager.startActivity(tag, intent).getDecorView();
	}

	/**
	 * tab页数据
	 */
	private class ViewListAdapter extends PagerAdapter {
		private List<View> pageViews;

		private ViewListAdapter(List<View> pageViews) {
			super();
			this.pageViews = pageViews;
		}

		@Override
		public int getCount() {
			// Four, as built by initTabs.
			return pageViews.size();
		}

		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager) view).removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(View view, int position) {
			((ViewPager) view).addView(pageViews.get(position));
			// The page view itself is returned as the key, which isViewFromObject then matches by
			// identity.
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so restoreState has nothing to read.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public void finishUpdate(View arg0) {

		}
	}

	class OrderTask extends AsyncTask {

		// The tab that asked, kept so that a tab change before the answer does not redirect it.
		final int tab = currentTab;

		@Override
		protected Object doInBackground(Object... strings) {
			// The raw AsyncTask gets a String[] from execute(new String[]{..}) but an Object[] from
			// execute("0", "2", ""), as the tab listener calls it, so the strings are copied over.
			return requestOrders(java.util.Arrays.copyOf(strings, strings.length, String[].class));
		}

		@Override
		protected void onPostExecute(Object result) {
			// The background result is the response text from requestOrders.
			onOrdersLoaded((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The indicator opened here is closed at the start of onOrdersLoaded.
			showLoading();
		}

		protected String requestOrders(String... strings) {
			Request request = Request.getInstant();
			request.setParameter("userId", App.getInstance().getCacheObject().getCustNo());
			request.setParameter("page", strings[0]);
			// Page size is fixed at 10; the page number is passed through as the caller's string.
			request.setParameter("size", "10");
			request.setParameter("status", strings[1]);
			request.setParameter("hasRefund", strings[2]);
			return com.braberel.xbg.protol.ApiClient.postForText(OrderListActivity.this, "/ordermanager/queryOrderList.json", request, App.getInstance());
		}

		protected void onOrdersLoaded(String json) {
			super.onPostExecute(json);
			// Hidden before any check so the indicator closes on every exit, errors included.
			hideLoading();

			ResponseList data = com.braberel.xbg.protol.ApiClient.gson.fromJson(json, ResponseList.class);
			// A null parse or a missing feedback both show the generic operation_error message.
			if (data == null) {
				CommonUtils.showErrorDialogByResId(OrderListActivity.this, R.string.operation_error);
				return;
			}
			ResponseFeedback feedback = data.getFeedback();
			if (feedback == null) {
				CommonUtils.showErrorDialogByResId(OrderListActivity.this, R.string.operation_error);
				return;
			}

			String result = feedback.getResult();
			// The match ignores case, so "SUCCESS" passes; any other result shows the server's own
			// error message.
			if (TextUtils.isEmpty(result) || !"success".equalsIgnoreCase(result)) {
				CommonUtils.showErrorDialog(OrderListActivity.this, feedback.getErrorMessage());
				return;
			}
			// 获取具体数据
			ResponseContent responseContent = feedback.getContent();
			List<Content> content = responseContent.getContent();
			int totalPage = responseContent.getTotalPages();
			// Cleared only after a successful parse, so a failed load leaves the refresh pending
			// for the next onResume.
			App.getInstance().setOrderRefreshNeeded(false);
			// The target page is the tab that sent the request. Cases 0 to 3 follow the page order
			// built in initTabs.
			switch (tab) {
				case 0:
					// Fetched lazily, as in refreshOrders, when the result reaches tab 0.
					if (orderActivity == null) {
						orderActivity = OrderActivity.getInstance();
					}
					orderActivity.setOrders(totalPage, content);
					break;
				case 1:
					orderUnPaymentActivity.showOrders(totalPage, content);
					break;
				case 2:
					orderConfirmActivity.setOrders(totalPage, content);
					break;
				case 3:
					orderFinishActivity.setOrders(totalPage, content);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 加载订单
	 */
	public void loadOrders(int tab, String page, String status, String hasRefund) {
		// Must come before new OrderTask, whose tab field reads currentTab at construction.
		currentTab = tab;
		new OrderTask().execute(new String[]{page, status, hasRefund});
	}

	/**
	 * 加载更多
	 */
	public void loadMoreOrders(int tab, String page, String status, String hasRefund) {
		currentTab = tab;
		// Set first for the same reason: OrderMoreTask captures currentTab when it is constructed.
		new OrderMoreTask().execute(new String[]{page, status, hasRefund});
	}

	/**
	 * 分页执行类
	 */
	private class OrderMoreTask extends AsyncTask {

		/**
		 * Captured at construction, like OrderTask's tab, so a later tab switch does not redirect
		 * the appended page.
		 */
		final int tab = currentTab;

		@Override
		protected Object doInBackground(Object... strings) {
			// The cast works when execute receives a String[] as its varargs array, as
			// loadMoreOrders passes it.
			return requestOrders((String[]) strings);
		}

		@Override
		protected void onPostExecute(Object result) {
			onOrdersLoaded((String) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		protected String requestOrders(String... strings) {
			Request request = Request.getInstant();
			request.setParameter("userId", App.getInstance().getCacheObject().getCustNo());
			request.setParameter("page", strings[0]);
			request.setParameter("size", "10");
			request.setParameter("status", strings[1]);
			request.setParameter("hasRefund", strings[2]);
			return com.braberel.xbg.protol.ApiClient.postForText(OrderListActivity.this, "/ordermanager/queryOrderList.json", request, App.getInstance());
		}

		protected void onOrdersLoaded(String json) {
			super.onPostExecute(json);
			hideLoading();
			ResponseList data = com.braberel.xbg.protol.ApiClient.gson.fromJson(json, ResponseList.class);
			if (data == null) {
				CommonUtils.showErrorDialogByResId(OrderListActivity.this, R.string.operation_error);
				return;
			}
			ResponseFeedback feedback = data.getFeedback();
			if (feedback == null) {
				CommonUtils.showErrorDialogByResId(OrderListActivity.this, R.string.operation_error);
				return;
			}

			String result = feedback.getResult();
			if (TextUtils.isEmpty(result) || !"success".equalsIgnoreCase(result)) {
				CommonUtils.showErrorDialog(OrderListActivity.this, feedback.getErrorMessage());
				return;
			}
			// 获取具体数据
			ResponseContent responseContent = feedback.getContent();
			List<Content> content = responseContent.getContent();
			int totalPage = responseContent.getTotalPages();
			// Results are appended to the page's existing orders, and unlike the plain task this
			// path leaves the refresh flag unchanged.
			switch (tab) {
				case 0:
					orderActivity.appendOrders(totalPage, content);
					break;
				case 1:
					orderUnPaymentActivity.appendOrders(totalPage, content);
					break;
				case 2:
					orderConfirmActivity.appendOrders(totalPage, content);
					break;
				case 3:
					orderFinishActivity.appendOrders(totalPage, content);
					break;
				default:
					break;
			}
		}
	}

}
