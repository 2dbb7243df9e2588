/*
 * Shows a leaser's orders in four tabs: all, awaiting confirmation, awaiting payment and paid.
 * Each tab's list is a child activity run through a LocalActivityManager and shown as a ViewPager
 * page, while the TabHost supplies only the tab strip. Tab and page listeners keep both widgets
 * and currentTabIndex in step, and choosing a tab may start a first-page load. requestOrders and
 * requestMoreOrders are the public ways to load a first or further page. The filter button opens a
 * filter screen whose answer is stored per tab and triggers a fresh query, and two AsyncTasks post
 * that query and hand the parsed orders to the requesting tab's list.
 */
package com.braberel.xbg.lessor.activity;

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

public class LeaseOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each FilterPoint field keeps the itemPoint value last returned by the filter screen for one
     * tab, so reopening the screen can restore the selection; resetFilters zeroes only the
     * all-orders one.
     */
    private int allFilterPoint;
    private int confirmFilterPoint;
    private int unpaidFilterPoint;
    private int finishFilterPoint;
    private TextView titleView;

    /**
     * Kept so setupTabs can pass it to LocalActivityManager.dispatchCreate, letting the child
     * activities restore their own state.
     */
    private Bundle savedInstanceState;

    /**
     * Child list activities, fetched through their static getInstance and cached on first use by
     * loadInitialOrders and the result handlers. Page and tab order is All, Confirm, UnPay,
     * Finish, matching currentTabIndex 0 to 3.
     */
    LeaseOrderAllActivity allOrderActivity;
    LeaseOrderUnPayActivity unpaidOrderActivity;
    LeaseOrderConfirmActivity confirmOrderActivity;
    LeaseOrderFinishActivity finishOrderActivity;
    /**
     * Also decides which list a finished request is delivered to. Each request task reads it
     * when it is created, so it must name the requesting tab before the task starts.
     */
    int currentTabIndex;

    /**
     * Order matters here. The layout must be set before initTitleBar looks up views, and
     * initTitleBar builds tabHost, viewPager and localActivityManager through setupTabs.
     * loadInitialOrders and the lifecycle callbacks need all three.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.savedInstanceState = savedInstanceState;
        setContentView(R.layout.z_lease_order);
        initTitleBar(this.savedInstanceState);

        loadInitialOrders();
    }

    private Context context = null;
    /**
     * Created in setupTabs. Children started through it get lifecycle events only from the
     * dispatch calls below, so every callback of this screen must be forwarded.
     */
    private LocalActivityManager localActivityManager = null;
    TabHost tabHost = null;
    ViewPager viewPager = null;

    /**
     * Sets the title, turns the right-hand title button into the filter button, then builds the
     * tabs; savedInstanceState is only passed through.
     */
    private void initTitleBar(Bundle savedInstanceState) {
        titleView = (TextView) findViewById(R.id.tv_title_bar_top);
        titleView.setText("我的订单");
        filterButton = (Button) findViewById(R.id.btn_title_bar_right);
        filterButton.setText("筛选");
        filterButton.setVisibility(View.VISIBLE);
        filterButton.setOnClickListener(this);
        LeaseOrderActivity.this.setupTabs(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        localActivityManager.dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing is forwarded so the children finish together with this screen rather than
        // just pausing.
        localActivityManager.dispatchPause(isFinishing());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        localActivityManager.dispatchDestroy(isFinishing());
    }

    /**
     * Selects the first tab and page, then sets currentTabIndex to 0 before any task is built, so
     * the answer lands in the all-orders list. A list that already holds orders is left alone and
     * no request is sent; otherwise its filters are cleared and page "0" is asked for with every
     * filter empty.
     */
    private void loadInitialOrders() {
        tabHost.setCurrentTabByTag("A");
        tabHost.setCurrentTab(0);
        viewPager.setCurrentItem(0);
        currentTabIndex = 0;

        if (null == allOrderActivity) {
            allOrderActivity = LeaseOrderAllActivity.getInstance();
        }

        if (!allOrderActivity.hasOrders()) {
            resetFilters();
            // Values in order are page, status, payStatus, resourceType and queryTimeType.
            new OrderTask().execute(new String[]{"0", "", "", "", ""});
        }
    }

    /**
     * Starts each child under ids A to D and uses its decor view as a pager page, so page index
     * equals tab index equals currentTabIndex. All four tabs point at EmptyActivity and serve only
     * as a clickable strip; the visible lists are the pager pages.
     */
    private void setupTabs(Bundle savedInstanceState) {
        context = this;
        LeaseOrderActivity.this.viewPager = (ViewPager) findViewById(R.id.remark_viewpager);

        this.pageViews = new ArrayList<>();
        // The second argument turns on single mode. dispatchCreate has to run before any child is
        // started so the children can restore their saved state.
        localActivityManager = new LocalActivityManager(this, true);
        localActivityManager.dispatchCreate(savedInstanceState);

        Intent intent1 = new Intent(context, LeaseOrderAllActivity.class);
        pageViews.add(this.createTabView("A", intent1));
        Intent intent2 = new Intent(context, LeaseOrderConfirmActivity.class);
        pageViews.add(this.createTabView("B", intent2));
        Intent intent3 = new Intent(context, LeaseOrderUnPayActivity.class);
        pageViews.add(this.createTabView("C", intent3));
        Intent intent4 = new Intent(context, LeaseOrderFinishActivity.class);
        pageViews.add(this.createTabView("D", intent4));

        this.tabHost = (TabHost) findViewById(R.id.tabhost);
        tabHost.setup();
        // Tabs whose content is an Intent need this LocalActivityManager overload of setup.
        tabHost.setup(this.localActivityManager);

        // Every indicator is a separate inflation of the same layout with its own label: all,
        // awaiting confirmation, awaiting payment and paid.
        RelativeLayout tab1TabView = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.tabwidget, null);
        TextView text1 = (TextView) tab1TabView.findViewById(R.id.tv_title);
        text1.setText("全部");

        RelativeLayout tab2TabView = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.tabwidget, null);
        TextView text2 = (TextView) tab2TabView.findViewById(R.id.tv_title);
        text2.setText("待确认");

        RelativeLayout tab3TabView = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.tabwidget, null);
        TextView text3 = (TextView) tab3TabView.findViewById(R.id.tv_title);
        text3.setText("待付款");

        RelativeLayout tab4TabView = (RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.tabwidget, null);
        TextView text4 = (TextView) tab4TabView.findViewById(R.id.tv_title);
        text4.setText("已付款");

        // Set the content for the 1st Tab
        Intent intent = new Intent(context, EmptyActivity.class);
        tabHost.addTab(tabHost.newTabSpec("A").setIndicator(tab1TabView)
                .setContent(intent));

        // Set the content for the 2nd Tab
        tabHost.addTab(tabHost.newTabSpec("B").setIndicator(tab2TabView)
                .setContent(intent));

        // Set the content for the 3rd Tab
        tabHost.addTab(tabHost.newTabSpec("C").setIndicator(tab3TabView)
                .setContent(intent));

        // Set the content for the 4th Tab
        tabHost.addTab(tabHost.newTabSpec("D").setIndicator(tab4TabView)
                .setContent(intent));

        viewPager.setAdapter(new TabPagerAdapter(pageViews));

        // Both listeners are attached only after all tabs are added, so adding the tabs starts no
        // loads.
        viewPager.setOnPageChangeListener(new LeaseOrderActivity.OrderPageChangeListener(this));
        // Set Listener for Tab Change
        tabHost.setOnTabChangedListener(new LeaseOrderActivity.OrderTabChangeListener(this));
    }

    private List<View> pageViews;

    /**
     * Clears only the all-orders tab's filter state: the labels shown on the filter screen, the
     * keys sent as resourceType and queryTimeType, and the status codes. The other tabs' filters
     * stay untouched.
     */
    private void resetFilters() {
        allFilterOne = "";
        allFilterTwo = "";
        allFilterThree = "";

        allFilterPoint = 0;
        allFilterThreeKey = "";
        allFilterOneKey = "";
        allStatus = "";
        allPayStatus = "";
    }

    /**
     * Serves the four fixed decor views. instantiateItem adds a view and returns that view as its
     * own key, which is why isViewFromObject compares by identity. saveState returns null, so the
     * pager keeps no state of its own.
     */
    private class TabPagerAdapter extends PagerAdapter {
        private List<View> views;

        private TabPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(views.get(arg1));
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(views.get(arg1));
            return views.get(arg1);
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Starts the child activity under the given id in localActivityManager and returns its
     * window's decor view for use as a page.
     */
    private View createTabView(final String id, final Intent intent) {
        return localActivityManager.startActivity(id, intent).getDecorView();
    }


    /**
     * Loads a first page that replaces the tab's list. currentTabIndex is set first because the
     * task snapshots it at construction. For example, requestOrders(2, "0", "2", "", key, timeKey)
     * sends page 0 with status 2 and delivers the answer to the awaiting-payment list through
     * replaceOrders. The last two values go out as resourceType and queryTimeType.
     */
    public void requestOrders(final int ordTabFlag, final String page, final String status, final String payStatus, final String resourceName, final String resourceZoneCode) {
        this.currentTabIndex = ordTabFlag;
        new OrderTask().execute(new String[]{page, status, payStatus, resourceName, resourceZoneCode});
    }

    /**
     * Same as requestOrders, except the answer goes to the list's appendOrders, adding a page
     * instead of replacing the list.
     */
    public void requestMoreOrders(final int ordTabFlag, final String page, final String status, final String payStatus, final String resourceName, final String resourceZoneCode) {
        this.currentTabIndex = ordTabFlag;
        new OrderMoreTask().execute(new String[]{page, status, payStatus, resourceName, resourceZoneCode});
    }

    private Button filterButton;

    /**
     * Opens the filter screen seeded with the current tab's stored selection, keys and labels,
     * plus the tab index as flag. Only the all-orders tab also sends itemTwo, the status label
     * that mapTabFilter later turns into codes. The answer returns through onActivityResult.
     */
    @Override
    public void onClick(View v) {
        if (v == this.filterButton) {
            Intent filterIntent = new Intent();
            filterIntent.putExtra("flag", currentTabIndex);
            switch (currentTabIndex) {
                case 0:
                    filterIntent.putExtra("itemPoint", allFilterPoint);
                    filterIntent.putExtra("itemOneKey", allFilterOneKey);
                    filterIntent.putExtra("itemOne", allFilterOne);
                    filterIntent.putExtra("itemTwo", allFilterTwo);
                    filterIntent.putExtra("itemThreeKey", allFilterThreeKey);
                    filterIntent.putExtra("itemThree", allFilterThree);
                    break;
                case 1:
                    filterIntent.putExtra("itemPoint", confirmFilterPoint);
                    filterIntent.putExtra("itemOneKey", confirmFilterOneKey);
                    filterIntent.putExtra("itemOne", confirmFilterOne);
                    filterIntent.putExtra("itemThreeKey", confirmFilterThreeKey);
                    filterIntent.putExtra("itemThree", confirmFilterThree);
                    break;
                case 2:
                    filterIntent.putExtra("itemPoint", unpaidFilterPoint);
                    filterIntent.putExtra("itemOneKey", unpaidFilterOneKey);
                    filterIntent.putExtra("itemOne", unpaidFilterOne);
                    filterIntent.putExtra("itemThreeKey", unpaidFilterThreeKey);
                    filterIntent.putExtra("itemThree", unpaidFilterThree);
                    break;
                case 3:
                    filterIntent.putExtra("itemPoint", finishFilterPoint);
                    filterIntent.putExtra("itemOneKey", finishFilterOneKey);
                    filterIntent.putExtra("itemOne", finishFilterOne);
                    filterIntent.putExtra("itemThreeKey", finishFilterThreeKey);
                    filterIntent.putExtra("itemThree", finishFilterThree);
                    break;
                default:
                    break;
            }
            //重新筛选
            filterIntent.setClass(this, LeaseOrderFiltrateActivity.class);
            startActivityForResult(filterIntent, 0x100);
        }
    }

    private class OrderTabChangeListener implements TabHost.OnTabChangeListener {
        private LeaseOrderActivity activity;

        public OrderTabChangeListener(LeaseOrderActivity activity) {
            this.activity = activity;
        }

        /**
         * Moves the pager to the chosen tab and records it. The all-orders tab reloads only when
         * its list is empty; filters are cleared first, so that request carries blank status,
         * payStatus and keys. Every other tab reloads page 0 with its fixed status each time it is
         * chosen while its first key is empty, and null counts as empty. A filtered tab keeps its
         * list.
         */
        @Override
        public void onTabChanged(String arg0) {
            int pos = tabHost.getCurrentTab();
            currentTabIndex = pos;
            viewPager.setCurrentItem(pos);
            activity.currentTabIndex = pos;
            switch (pos) {
                case 0:
                    if (!allOrderActivity.hasOrders()) {
                        resetFilters();
                        new OrderTask().execute(new String[]{"0", allStatus, allPayStatus, allFilterOneKey, allFilterThreeKey});
                    }
                    break;
                case 1:
                    if (TextUtils.isEmpty(confirmFilterOneKey)) {
                        new OrderTask().execute(new String[]{"0", "1", "", "", ""});
                    }
                    break;
                case 2:
                    if (TextUtils.isEmpty(unpaidFilterOneKey)) {
                        new OrderTask().execute(new String[]{"0", "2", "", "", ""});
                    }
                    break;
                case 3:
                    if (TextUtils.isEmpty(finishFilterOneKey)) {
                        new OrderTask().execute(new String[]{"0", "3", "", "", ""});
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private class OrderPageChangeListener implements ViewPager.OnPageChangeListener {
        private LeaseOrderActivity activity;

        public OrderPageChangeListener(LeaseOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Selecting the tab fires OrderTabChangeListener, which may start a load; that listener's
         * setCurrentItem targets the page already shown.
         */
        @Override
        public void onPageSelected(int arg0) {
            tabHost.setCurrentTab(arg0);
            activity.currentTabIndex = arg0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        Intent filterIntent = data;
        if (null == filterIntent) {
            return;
        }

        switch (currentTabIndex) {
            case 0:
                allFilterPoint = filterIntent.getIntExtra("itemPoint", 0);
                allFilterOneKey = filterIntent.getStringExtra("itemOneKey");
                allFilterOne = filterIntent.getStringExtra("itemOneValue");
                allFilterTwo = filterIntent.getStringExtra("itemTwoValue");
                // Must run before requestOrders below, which reads allStatus and allPayStatus.
                mapTabFilter(allFilterTwo);
                allFilterThreeKey = filterIntent.getStringExtra("itemThreeKey");
                allFilterThree = filterIntent.getStringExtra("itemThreeValue");
                requestOrders(currentTabIndex, "0", allStatus, allPayStatus, allFilterOneKey, allFilterThreeKey);
                break;
            case 1:
                confirmFilterPoint = filterIntent.getIntExtra("itemPoint", 0);
                confirmFilterOneKey = filterIntent.getStringExtra("itemOneKey");
                confirmFilterOne = filterIntent.getStringExtra("itemOneValue");
                confirmFilterThree = filterIntent.getStringExtra("itemThreeValue");
                confirmFilterThreeKey = filterIntent.getStringExtra("itemThreeKey");
                // Tabs 1 to 3 always send their fixed status code 1, 2 or 3 and no payStatus; only
                // the two keys change.
                requestOrders(1, "0", "1", "", confirmFilterOneKey, confirmFilterThreeKey);
                break;
            case 2:
                unpaidFilterPoint = filterIntent.getIntExtra("itemPoint", 0);
                unpaidFilterOneKey = filterIntent.getStringExtra("itemOneKey");
                unpaidFilterOne = filterIntent.getStringExtra("itemOneValue");
                unpaidFilterThree = filterIntent.getStringExtra("itemThreeValue");
                unpaidFilterThreeKey = filterIntent.getStringExtra("itemThreeKey");
                requestOrders(2, "0", "2", "", unpaidFilterOneKey, unpaidFilterThreeKey);
                break;
            case 3:
                finishFilterPoint = filterIntent.getIntExtra("itemPoint", 0);
                finishFilterOneKey = filterIntent.getStringExtra("itemOneKey");
                finishFilterOne = filterIntent.getStringExtra("itemOneValue");
                finishFilterThree = filterIntent.getStringExtra("itemThreeValue");
                finishFilterThreeKey = filterIntent.getStringExtra("itemThreeKey");
                requestOrders(3, "0", "3", "", finishFilterOneKey, finishFilterThreeKey);
                break;
            default:
                break;
        }
    }

    /**
     * Maps a status label from the filter screen to the status and payStatus codes sent for the
     * all-orders tab. Empty text or "全部" clears both. "支付成功" gives status 3 with payStatus 2, and
     * "线下支付" gives status 3 with payStatus 3. The remaining labels set a status alone, and text
     * matching no label leaves both values unchanged.
     */
    private void mapTabFilter(String tabText) {
        if (TextUtils.isEmpty(tabText)) {
            allStatus = "";
            allPayStatus = "";
            return;
        }

        if ("全部".equals(tabText)) {
            allStatus = "";
            allPayStatus = "";
            return;
        }

        if ("待确认".equals(tabText)) {
            allStatus = "1";
            allPayStatus = "";
            return;
        }

        if ("待付款".equals(tabText)) {
            allStatus = "2";
            allPayStatus = "";
            return;
        }

        if ("支付成功".equals(tabText)) {
            allStatus = "3";
            allPayStatus = "2";
            return;
        }

        if ("线下支付".equals(tabText)) {
            allStatus = "3";
            allPayStatus = "3";
            return;
        }

        if ("已拒绝".equals(tabText)) {
            allStatus = "7";
            allPayStatus = "";
            return;
        }

        if ("已取消".equals(tabText)) {
            allStatus = "5";
            allPayStatus = "";
            return;
        }

        if ("已过期".equals(tabText)) {
            allStatus = "6";
            allPayStatus = "";
            return;
        }
    }

    /**
     * Labels round-tripped with the filter screen through onClick and onActivityResult; they start
     * empty.
     */
    private String allFilterOne = "";
    private String allFilterTwo = "";
    private String allFilterThree = "";

    private String confirmFilterOne = "";
    private String confirmFilterThree = "";

    private String unpaidFilterOne = "";
    private String unpaidFilterThree = "";
    private String finishFilterOne = "";
    private String finishFilterThree = "";

    /**
     * Keys sent as resourceType (One) and queryTimeType (Three). They start null, which
     * TextUtils.isEmpty treats as empty in both the request builders and the tab listener.
     */
    String allFilterThreeKey;
    String allFilterOneKey;

    String confirmFilterOneKey;
    String confirmFilterThreeKey;

    String unpaidFilterOneKey;
    String unpaidFilterThreeKey;
    String finishFilterOneKey;
    String finishFilterThreeKey;

    /**
     * Status codes used only by the all-orders tab; mapTabFilter sets them and resetFilters clears
     * them.
     */
    String allStatus;
    String allPayStatus;

    /**
     * Loads a further page off the main thread and appends it to the requesting tab's list.
     * doInBackground casts the varargs array to String[], so execute must receive one real
     * String[]; separate String arguments would arrive as an Object[] and the cast would fail.
     */
    private class OrderMoreTask extends AsyncTask {
        // The tab that asked, kept so that a tab change before the answer does not redirect it.
        final int tab = currentTabIndex;

        @Override
        protected Object doInBackground(Object... params) {
            return requestMorePage((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleMoreOrderResult((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LeaseOrderActivity.this.showLoading();
        }

        /**
         * Runs on the worker thread. It sends userId from the cached lease customer number, a
         * fixed page size of 10, the page number and four filters, with null or empty filters sent
         * as empty strings. It returns the raw response text.
         */
        protected String requestMorePage(String... params) {
            Request request = Request.getInstant();
            request.setParameter("userId", App.getInstance().getCacheObject().getLeaseCustNo());
            request.setParameter("pageSize", "10");
            request.setParameter("page", params[0]);
            request.setParameter("status", TextUtils.isEmpty(params[1]) ? "" : params[1]);
            request.setParameter("payStatus", TextUtils.isEmpty(params[2]) ? "" : params[2]);
            request.setParameter("resourceType", TextUtils.isEmpty(params[3]) ? "" : params[3]);
            request.setParameter("queryTimeType", TextUtils.isEmpty(params[4]) ? "" : params[4]);
            String result = ApiClient.postRentForText(LeaseOrderActivity.this, "/m/account/order/findOrderByUserId.json", request, App.getInstance());
            return result;
        }

        /**
         * Runs on the main thread. The loading indicator is hidden before any check, so it also
         * disappears on failure. Text that parses to null or has no feedback shows a generic
         * error. A result other than success, in any letter case, shows the server's error message
         * instead.
         */
        protected void handleMoreOrderResult(String json) {
            super.onPostExecute(json);
            LeaseOrderActivity.this.hideLoading();

            // Gson returns null for null or empty text, which the next check turns into the
            // generic error.
            ResponseList responseList = ApiClient.gson.fromJson(json, ResponseList.class);
            if (null == responseList) {
                CommonUtils.showToastByResId(LeaseOrderActivity.this, R.string.operation_error);
                return;
            }
            ResponseFeedback customerObject = responseList.getFeedback();
            if (null == customerObject) {
                CommonUtils.showToastByResId(LeaseOrderActivity.this, R.string.operation_error);
                return;
            }
            String result = customerObject.getResult();
            if (TextUtils.isEmpty(result) || !"success".equalsIgnoreCase(result)) {
                String errorMessage = customerObject.getErrorMessage();
                CommonUtils.showToast(LeaseOrderActivity.this, errorMessage);
                return;
            }
            ResponseContent content = customerObject.getContent();
            List<Content> contents = content.getContent();
            int totalPages = content.getTotalPages();

            // The snapshotted tab picks the list, but the filter keys passed along are the fields'
            // values at delivery time. The all-orders list also gets the status codes; the others
            // get only their two keys.
            switch (tab) {
                case 0:
                    if (null == allOrderActivity) {
                        allOrderActivity = LeaseOrderAllActivity.getInstance();
                    }
                    allOrderActivity.appendOrders(totalPages, allFilterOneKey, allStatus, allPayStatus, allFilterThreeKey, contents);
                    break;
                case 1:
                    if (null == confirmOrderActivity) {
                        confirmOrderActivity = LeaseOrderConfirmActivity.getInstance();
                    }
                    confirmOrderActivity.appendOrders(totalPages, confirmFilterOneKey, confirmFilterThreeKey, contents);
                    break;
                case 2:
                    if (null == unpaidOrderActivity) {
                        unpaidOrderActivity = LeaseOrderUnPayActivity.getInstance();
                    }
                    unpaidOrderActivity.appendOrders(totalPages, unpaidFilterOneKey, unpaidFilterThreeKey, contents);
                    break;
                case 3:
                    if (null == finishOrderActivity) {
                        finishOrderActivity = LeaseOrderFinishActivity.getInstance();
                    }
                    finishOrderActivity.appendOrders(totalPages, finishFilterOneKey, finishFilterThreeKey, contents);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Sends the same query as OrderMoreTask, but the answer replaces the tab's list: through
     * showOrders, or replaceOrders for the awaiting-payment tab.
     */
    class OrderTask extends AsyncTask {
        final int tab = currentTabIndex;

        @Override
        protected Object doInBackground(Object... params) {
            String result = requestOrderPage((String[]) params);
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            handleOrderResult((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LeaseOrderActivity.this.showLoading();
        }

        /**
         * Indexes 0 to 4 must all exist, in the order page, status, payStatus, resourceType and
         * queryTimeType.
         */
        protected String requestOrderPage(String... params) {
            Request request = Request.getInstant();
            request.setParameter("userId", App.getInstance().getCacheObject().getLeaseCustNo());
            request.setParameter("pageSize", "10");
            request.setParameter("page", params[0]);
            request.setParameter("status", TextUtils.isEmpty(params[1]) ? "" : params[1]);
            request.setParameter("payStatus", TextUtils.isEmpty(params[2]) ? "" : params[2]);
            request.setParameter("resourceType", TextUtils.isEmpty(params[3]) ? "" : params[3]);
            request.setParameter("queryTimeType", TextUtils.isEmpty(params[4]) ? "" : params[4]);
            String result = ApiClient.postRentForText(LeaseOrderActivity.this, "/m/account/order/findOrderByUserId.json", request, App.getInstance());
            return result;
        }

        protected void handleOrderResult(String json) {
            // AsyncTask's own onPostExecute is an empty hook. hideLoading follows it, so every
            // outcome below hides the indicator.
            super.onPostExecute(json);
            LeaseOrderActivity.this.hideLoading();

            ResponseList responseList = ApiClient.gson.fromJson(json, ResponseList.class);
            if (null == responseList) {
                CommonUtils.showToastByResId(LeaseOrderActivity.this, R.string.operation_error);
                return;
            }
            ResponseFeedback customerObject = responseList.getFeedback();
            if (null == customerObject) {
                CommonUtils.showToastByResId(LeaseOrderActivity.this, R.string.operation_error);
                return;
            }
            String result = customerObject.getResult();
            if (TextUtils.isEmpty(result) || !"success".equalsIgnoreCase(result)) {
                String errorMessage = customerObject.getErrorMessage();
                CommonUtils.showToast(LeaseOrderActivity.this, errorMessage);
                return;
            }
            ResponseContent content = customerObject.getContent();
            List<Content> contents = content.getContent();
            int totalPages = content.getTotalPages();

            switch (tab) {
                case 0:
                    if (null == allOrderActivity) {
                        allOrderActivity = LeaseOrderAllActivity.getInstance();
                    }
                    allOrderActivity.showOrders(totalPages, allFilterOneKey, allStatus, allPayStatus, allFilterThreeKey, contents);
                    break;
                case 1:
                    if (null == confirmOrderActivity) {
                        confirmOrderActivity = LeaseOrderConfirmActivity.getInstance();
                    }
                    confirmOrderActivity.showOrders(totalPages, confirmFilterOneKey, confirmFilterThreeKey, contents);
                    break;
                case 2:
                    if (null == unpaidOrderActivity) {
                        unpaidOrderActivity = LeaseOrderUnPayActivity.getInstance();
                    }
                    unpaidOrderActivity.replaceOrders(totalPages, unpaidFilterOneKey, unpaidFilterThreeKey, contents);
                    break;
                case 3:
                    if (null == finishOrderActivity) {
                        finishOrderActivity = LeaseOrderFinishActivity.getInstance();
                    }
                    finishOrderActivity.showOrders(totalPages, finishFilterOneKey, finishFilterThreeKey, contents);
                    break;
                default:
                    break;
            }
        }
    }
}
