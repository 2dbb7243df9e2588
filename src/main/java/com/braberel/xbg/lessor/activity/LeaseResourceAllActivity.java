/*
 * Displays a paged, filterable list of resource rows inside a parent LeaseResourceActivity, which
 * runs each query through findResources with the stored keyword, sort field, status filter and
 * type filter. setResources swaps in a new page of rows and appendResources adds one. Each copies
 * every Content into a string map in items for the adapter and then stamps the refresh time.
 * Reaching the end of a full page shows a footer and posts at most one delayed load task until
 * hideLoadingMore resets the flag. Tapping a row opens LeasePublishResourceActivity with a status
 * taken from the row's isAvailable value.
 */
package com.braberel.xbg.lessor.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
import com.braberel.xbg.lessor.adapter.LeaseResourceAllAdapter;
import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LeaseResourceAllActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PageLoadListener, StickyListHeadersListView.LoadMoreListener {

    /**
     * Hosting activity: it runs the queries, is the adapter's context and starts the detail screen
     * through onItemClick.
     */
    LeaseResourceActivity leaseActivity;

    // 空数据
    private LinearLayout emptyLayout;
    private TextView emptyText;

    // 列表
    private boolean loadingMore = false;
    private StickyListHeadersListView listView;
    /**
     * Row maps handed to the adapter at construction. This field is assigned once in initViews and
     * afterwards only cleared or appended to, with notifyDataSetChanged after each change.
     */
    private ArrayList<HashMap<String, String>> items;
    private LeaseResourceAllAdapter adapter;

    // 列表动画
    private RotateAnimation arrowUpAnim;
    private RotateAnimation arrowDownAnim;

    private RelativeLayout footerView;
    private View footerProgress;
    TextView footerText;
    private AnimationDrawable loadingAnim;

    /**
     * Holds the activity whose onCreate ran most recently.
     */
    private static LeaseResourceAllActivity instance;

    /**
     * Returns the stored activity. If onCreate has not run yet, it creates a bare object whose
     * views and items stay null, so list methods called on it would find nothing set up.
     */
    public static LeaseResourceAllActivity getInstance() {
        if (instance == null) {
            instance = new LeaseResourceAllActivity();
        }
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order);

        // The embedding activity must be a LeaseResourceActivity, or this cast throws
        // ClassCastException.
        leaseActivity = (LeaseResourceActivity) getParent();
        initViews();

        // Stored after initViews, so getInstance returns an activity whose views are already
        // bound.
        instance = this;
    }

    /**
     * True once at least one row is held; after an empty setResources result it reports false.
     */
    public boolean hasData() {
        return items != null && items.size() > 0;
    }

    private void initViews() {
        emptyLayout = (LinearLayout) findViewById(R.id.not_orders);
        emptyText = (TextView) findViewById(R.id.tv_order_textview);
        // Empty-layout message saying there are no resource records yet.
        emptyText.setText("暂无房源记录");

        listView = (StickyListHeadersListView) findViewById(R.id.listview_order_manage);

        // Half-turn arrow rotations about the view centre: up goes from 0 to -180 degrees over 250
        // ms and down reverses it over 200 ms. Both keep their end angle through setFillAfter.
        arrowUpAnim = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowUpAnim.setInterpolator(new LinearInterpolator());
        arrowUpAnim.setDuration(250);
        arrowUpAnim.setFillAfter(true);
        arrowDownAnim = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowDownAnim.setInterpolator(new LinearInterpolator());
        arrowDownAnim.setDuration(200);
        arrowDownAnim.setFillAfter(true);

        footerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.order_more_data,
                null);
        footerProgress = footerView.findViewById(R.id.loadmore_foot_progressbar);
        footerText = (TextView) footerView.findViewById(R.id.loadmore_foot_text);
        // The progress view's background is cast to AnimationDrawable so the footer can start and
        // stop it.
        loadingAnim = (AnimationDrawable) footerProgress.getBackground();
        listView.addFooterView(footerView);

        items = new ArrayList<HashMap<String, String>>();
        adapter = new LeaseResourceAllAdapter(leaseActivity, items, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setLoadingMoreListener(this);
        // Pull-to-refresh is handled by a listener object that is given this activity.
        listView.setOnRefreshListener(new LeaseResourceAllRefreshListener(this));
    }

    /**
     * Restarts at page 1 and queries again with the stored keyword, sortField, filterStatus and
     * filterType. These are the values the last setResources or appendResources call left, and
     * they are null before any such call.
     */
    public void reload() {
        pageIndex = 1;
        leaseActivity.findResources(0, "0", keyword, sortField, filterStatus, filterType);
    }

    /**
     * Replaces the rows with one result page and records the query values, so the next reload
     * repeats the same search and filters.
     */
    public void setResources(int totalPages, String keyword, String sortField, String filterStatus, String filterType,
            List<Content> resultList) {
        this.totalPages = totalPages;
        this.keyword = keyword;
        this.sortField = sortField;
        this.filterStatus = filterStatus;
        this.filterType = filterType;

        // Clearing first means an empty result leaves no old rows behind the empty layout.
        items.clear();

        // A null or empty list hides the list and shows the empty layout instead.
        if (resultList != null && resultList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            for (Content resource : resultList) {
                HashMap<String, String> value = new HashMap<String, String>();

                value.put("resourceCode", resource.getResourceCode());
                value.put("resourceTitle", resource.getResourceTitle());
                value.put("resourceName", resource.getResourceName());
                value.put("resourceCategory", resource.getResourceCategory());
                value.put("resourceType", resource.getResourceType());
                value.put("resourceTypeLabel", resource.getResourceTypeLabel());
                value.put("district", resource.getDistrict());
                value.put("address", resource.getAddress());
                value.put("buildingName", resource.getBuildingName());
                value.put("createTimeStr", resource.getCreateTimeStr());
                value.put("releaseValidDateStr", resource.getReleaseValidDateStr());
                value.put("releaseInValidDateStr", resource.getReleaseInValidDateStr());
                value.put("auditStatus", resource.getAuditStatus());
                value.put("auditStatusLabel", resource.getAuditStatusLabel());
                value.put("isAvailable", resource.getIsAvailable());
                value.put("isAvailableLabel", resource.getIsAvailableLabel());
                value.put("imageUrl", resource.getImageUrl());
                items.add(value);
            }
        } else {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
        // Stamps the label with the time of this update, for example 09:30.
        listView.setLastUpdateTime("上次更新时间：" + currentTimeText());
    }

    /**
     * Reads the current clock time and returns it as hours and minutes through formatDate.
     */
    public String currentTimeText() {
        Calendar now = Calendar.getInstance(Locale.CHINA);
        Date time = now.getTime();
        return formatDate(time, "HH:mm");
    }

    /**
     * Formats date with the given pattern. Any exception, such as a null date or an invalid
     * pattern, is caught and turns into an empty string.
     */
    public String formatDate(Date date, String format) {
        String text = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            text = formatter.format(date);
        } catch (Exception e) {
        }
        return text;
    }

    /**
     * Undoes what onLoadMore shows: it stops the animation, hides the footer views and clears
     * loadingMore so a new task can be posted.
     */
    public void hideLoadingMore() {
        if (loadingAnim != null && loadingAnim.isRunning()) {
            loadingAnim.stop();
        }
        footerProgress.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
        loadingMore = false;
    }

    @Override
    public void onLoadMore() {
        // 如果 listview 加载满一个页面，显示列表底部
        if (items == null || items.size() >= 10) {
            footerProgress.setVisibility(View.VISIBLE);
            footerText.setVisibility(View.VISIBLE);
            // When pageIndex equals totalPages, for example 1 and 1, the footer reads that there
            // is no more content; otherwise it reads loading.
            footerText.setText(pageIndex == totalPages ? "已没有更多内容了！" : "加载中...");
            loadingAnim.start();
            // The flag keeps one delayed task pending at a time, and later events only restart the
            // animation. The task is posted 1200 ms later so the loading footer stays visible.
            if (!loadingMore) {
                loadingMore = true;
                // 延时加载，显示加载效果
                new Handler().postDelayed(new LeaseResourceAllLoadMoreTask(this), 1200);
            }
        }
    }

    /**
     * Adds a page after the current rows without clearing them. An empty or null page shows the
     * empty layout only when no earlier rows are in items.
     */
    public void appendResources(int totalPages, String keyword, String sortField, String filterStatus, String filterType,
            List<Content> resultList) {
        // Query values are kept even when the page is empty, so a reload afterwards still uses
        // them.
        this.totalPages = totalPages;
        this.keyword = keyword;
        this.sortField = sortField;
        this.filterStatus = filterStatus;
        this.filterType = filterType;

        // Rows are added only for a non-empty page; unlike setResources, items is not cleared
        // first.
        if (resultList != null && resultList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            for (Content resource : resultList) {
                HashMap<String, String> value = new HashMap<String, String>();

                value.put("resourceCode", resource.getResourceCode());
                value.put("resourceTitle", resource.getResourceTitle());
                value.put("resourceName", resource.getResourceName());
                value.put("resourceCategory", resource.getResourceCategory());
                value.put("resourceType", resource.getResourceType());
                value.put("resourceTypeLabel", resource.getResourceTypeLabel());
                value.put("district", resource.getDistrict());
                value.put("address", resource.getAddress());
                value.put("buildingName", resource.getBuildingName());
                value.put("createTimeStr", resource.getCreateTimeStr());
                value.put("releaseValidDateStr", resource.getReleaseValidDateStr());
                value.put("releaseInValidDateStr", resource.getReleaseInValidDateStr());
                value.put("auditStatus", resource.getAuditStatus());
                value.put("auditStatusLabel", resource.getAuditStatusLabel());
                value.put("isAvailable", resource.getIsAvailable());
                value.put("isAvailableLabel", resource.getIsAvailableLabel());
                value.put("imageUrl", resource.getImageUrl());
                items.add(value);
            }
        } else if (items.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }

        adapter.notifyDataSetChanged();
        listView.setLastUpdateTime("上次更新时间：" + currentTimeText());
        // 设置到指定位置
        int position = (pageIndex - 1) * 10;
        listView.setSelected(true);
        listView.setSelection(position);
    }

    // ----------------------------------------------------------以下，分页----------------------------------------------------------
    String filterStatus;
    String filterType;
    /**
     * pageIndex starts at 1 and reload puts it back to 1. onLoadMore compares it with totalPages,
     * and appendResources multiplies it for the scroll position.
     */
    int pageIndex = 1;
    int totalPages = 1;
    String keyword;
    String sortField;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView listView = (ListView) parent;
        HashMap<String, String> value = (HashMap<String, String>)listView
                .getItemAtPosition(position);
        if (value != null) {
            // isAvailable decides resourceStatus: "1" gives 1, "0" gives 0, and null, empty or any
            // other value gives 2.
            String status = value.get("isAvailable");
            Intent intent = new Intent();
            if (!TextUtils.isEmpty(status) && "1".equals(status)) {
                intent.putExtra("resourceStatus", 1);
            } else if (!TextUtils.isEmpty(status) && "0".equals(status)) {
                intent.putExtra("resourceStatus", 0);
            } else {
                intent.putExtra("resourceStatus", 2);
            }
            intent.putExtra("resourceCode", value.get("resourceCode"));
            intent.putExtra("imageUrl", value.get("imageUrl"));
            intent.setClass(LeaseResourceAllActivity.this, LeasePublishResourceActivity.class);
            // Started through the parent, so the detail screen opens from the hosting activity
            // rather than this embedded one.
            leaseActivity.startActivity(intent);
        }
    }

    @Override
    public void onPageLoad(int pageIndex) {
        reload();
    }
}
