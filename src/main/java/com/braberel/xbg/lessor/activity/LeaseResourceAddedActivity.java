/*
 * Displays a paged list of resource rows inside a parent LeaseResourceActivity, whose
 * findResources call runs each query. Results come back through setResources, which replaces the
 * rows, or appendResources, which adds to them. Both copy each Content into a string map in items,
 * the list the adapter draws, then refresh the adapter and the last-update label. Scrolling to the
 * end calls onLoadMore, which shows the footer and schedules one delayed load task at a time until
 * hideLoadingMore clears the flag. Tapping a row opens LeasePublishResourceActivity through the
 * parent, passing that row's code and image.
 */
package com.braberel.xbg.lessor.activity;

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

import listener.PageLoadListener;

import com.braberel.xbg.R;
import com.braberel.xbg.activity.BaseActivity;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.lessor.adapter.LeaseResourceAddedAdapter;
import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LeaseResourceAddedActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PageLoadListener, StickyListHeadersListView.LoadMoreListener {

    /**
     * Hosting activity: it runs the queries, serves as the adapter's context and starts the detail
     * screen.
     */
    LeaseResourceActivity leaseActivity;

    // 空数据
    private LinearLayout emptyLayout;
    private TextView emptyText;

    // 列表
    private boolean loadingMore = false;
    private StickyListHeadersListView listView;
    /**
     * Row maps given to the adapter when it is built. The list object is never reassigned, only
     * cleared or added to, and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, String>> items;
    private LeaseResourceAddedAdapter adapter;

    // 列表动画
    private RotateAnimation arrowUpAnim;
    private RotateAnimation arrowDownAnim;

    private RelativeLayout footerView;
    private View footerProgress;
    TextView footerText;
    private AnimationDrawable loadingAnim;

    /**
     * Set by onCreate to the running activity so other code can reach it statically.
     */
    private static LeaseResourceAddedActivity instance;

    /**
     * Returns the activity last stored by onCreate. If none has been stored, it builds a plain
     * object whose views were never set up, so emptyLayout stays null and the guards in
     * setResources and appendResources return early.
     */
    public static LeaseResourceAddedActivity getInstance() {
        if (instance == null) {
            instance = new LeaseResourceAddedActivity();
        }
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order);

        // getParent returns the embedding activity; the cast throws ClassCastException if this
        // screen is hosted by anything other than LeaseResourceActivity.
        leaseActivity = (LeaseResourceActivity) getParent();
        initViews();

        // Assigned only after initViews, so once onCreate finishes, getInstance hands out this
        // activity with its views ready.
        instance = this;
    }

    private void initViews() {
        emptyLayout = (LinearLayout) findViewById(R.id.not_orders);
        emptyText = (TextView) findViewById(R.id.tv_order_textview);
        // Text shown in the empty layout, saying there are no resource records yet.
        emptyText.setText("暂无房源记录");

        listView = (StickyListHeadersListView) findViewById(R.id.listview_order_manage);

        // Rotates from 0 to -180 degrees about the view's centre over 250 ms at a steady rate, and
        // setFillAfter keeps the final angle. arrowDownAnim turns it back over 200 ms.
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

        // Inflated with no parent and then added as the list footer. The progress view's
        // background must be an AnimationDrawable, or the cast a few lines down throws.
        footerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.order_more_data,
                null);
        footerProgress = footerView.findViewById(R.id.loadmore_foot_progressbar);
        footerText = (TextView) footerView.findViewById(R.id.loadmore_foot_text);
        loadingAnim = (AnimationDrawable) footerProgress.getBackground();
        listView.addFooterView(footerView);

        items = new ArrayList<HashMap<String, String>>();
        adapter = new LeaseResourceAddedAdapter(leaseActivity, items, this);
        listView.setAdapter(adapter);
        listView.setLoadingMoreListener(this);
        // Pull-to-refresh callbacks go to a listener object that is given this activity.
        listView.setOnRefreshListener(new LeaseResourceAddedRefreshListener(this));
        listView.setOnItemClickListener(this);
    }

    /**
     * Goes back to the first page and asks the parent to query again with the stored keyword and
     * sortField; the other arguments are fixed literals for this list.
     */
    public void reload() {
        pageIndex = 1;
        leaseActivity.findResources(3, "0", "1", "", keyword, sortField);
    }

    public boolean hasData() {
        return items != null && items.size() > 0;
    }

    /**
     * Replaces all rows with one result page. The query values are stored before the view check,
     * so a later reload uses them even if they arrive before the views exist.
     */
    public void setResources(int totalPages, String keyword, String sortField,
            List<Content> resultList) {
        this.totalPages = totalPages;
        this.keyword = keyword;
        this.sortField = sortField;

        // emptyLayout is null until initViews has run, so the method stops here rather than
        // touching views that do not exist.
        if (emptyLayout == null) {
            return;
        }

        items.clear();

        // A null or empty list leaves the rows cleared and shows the empty layout in place of the
        // list.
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
        listView.setLastUpdateTime("上次更新时间：" + currentTimeText());
    }

    /**
     * Gives the clock time as hours and minutes, for example 14:05 at five past two in the
     * afternoon.
     */
    public String currentTimeText() {
        Calendar now = Calendar.getInstance(Locale.CHINA);
        Date time = now.getTime();
        return formatDate(time, "HH:mm");
    }

    /**
     * Formats date with the given SimpleDateFormat pattern. An invalid pattern or a null date
     * throws inside the try, and the method then returns an empty string.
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
     * Stops the footer animation, hides the footer and clears loadingMore so that the next
     * onLoadMore can schedule another task.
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
            // With pageIndex 2 and totalPages 2, the footer says there is no more content;
            // otherwise it says loading.
            footerText.setText(pageIndex == totalPages ? "已没有更多内容了！" : "加载中...");
            loadingAnim.start();
            // loadingMore allows only one delayed task to be pending. Repeated end-of-list events
            // restart the animation but schedule nothing more until hideLoadingMore runs.
            if (!loadingMore) {
                loadingMore = true;
                // 延时加载，显示加载效果
                new Handler().postDelayed(new LeaseResourceAddedLoadMoreTask(this), 1200);
            }
        }
    }

    /**
     * Adds one result page after the existing rows without clearing items. resultList must be
     * non-null here, because the loop reads it with no check.
     */
    public void appendResources(int totalPages, String keyword, String sortField,
            List<Content> resultList) {
        this.totalPages = totalPages;
        this.keyword = keyword;
        this.sortField = sortField;

        if (emptyLayout == null) {
            return;
        }

        // items is created in initViews together with emptyLayout, so past the guard this branch
        // is the one taken. An empty page adds no rows and still shows the list.
        if (items != null) {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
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
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        adapter.notifyDataSetChanged();
        listView.setLastUpdateTime("上次更新时间：" + currentTimeText());
        // 设置到指定位置
        int position = (pageIndex - 1) * 10;
        listView.setSelected(true);
        listView.setSelection(position);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // parent is cast to ListView so that the row map can be read back by position.
        ListView listView = (ListView) parent;
        HashMap<String, String> value = (HashMap<String, String>)listView
                .getItemAtPosition(position);
        if (value != null) {
            Intent intent = new Intent();
            // Rows from this list always send resourceStatus 1, together with the row's code and
            // image URL.
            intent.putExtra("resourceStatus", 1);
            intent.putExtra("resourceCode", value.get("resourceCode"));
            intent.putExtra("imageUrl", value.get("imageUrl"));
            intent.setClass(LeaseResourceAddedActivity.this, LeasePublishResourceActivity.class);
            // Started through the parent, so the new screen opens from the hosting activity.
            leaseActivity.startActivity(intent);
        }
    }

    // ----------------------------------------------------------以下，分页----------------------------------------------------------
    int pageIndex = 1;
    /**
     * pageIndex starts at 1 and reload sets it back to 1. onLoadMore compares it with totalPages
     * to choose the footer text, and appendResources uses it to work out the scroll position.
     */
    int totalPages = 1;
    String keyword;
    String sortField;

    @Override
    public void onPageLoad(int pageIndex) {
        reload();
    }
}
