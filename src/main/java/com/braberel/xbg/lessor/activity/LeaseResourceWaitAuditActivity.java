/*
 * Lists lease resources waiting for audit, hosted in a LeaseResourceActivity whose findResources
 * fetches each page. reload resets pageNum and queries with the last key and value. refreshData
 * swaps in a new page and appendData adds one, each turning every Content into a string map in
 * dataList behind the adapter. onLoadMore shows the footer and, guarded by loadingMore, posts one
 * load task after 1.2 seconds; stopLoadMore hides the footer and lowers the flag. A row tap opens
 * LeasePublishResourceActivity through the parent.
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

import com.braberel.xbg.R;

import listener.PageLoadListener;
import com.braberel.xbg.activity.BaseActivity;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.lessor.adapter.LeaseResourceWaitAuditAdapter;
import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class LeaseResourceWaitAuditActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PageLoadListener,
        StickyListHeadersListView.LoadMoreListener {

    /**
     * Holds the screen created last, set at the end of onCreate; getInstance returns it for
     * callers that have no reference.
     */
    private static LeaseResourceWaitAuditActivity instance;
    /**
     * Comes from getParent, so this screen needs a LeaseResourceActivity parent; it backs the
     * adapter, reload and row taps.
     */
    LeaseResourceActivity parentActivity;
    private LinearLayout emptyView;
    private TextView emptyTextView;
    private StickyListHeadersListView listView;

    private ArrayList<HashMap<String, String>> dataList;
    private LeaseResourceWaitAuditAdapter adapter;
    private RotateAnimation arrowUpAnimation;
    private RotateAnimation arrowDownAnimation;

    /**
     * Raised when a load task is posted and lowered only by stopLoadMore, so repeated end-of-list
     * events queue at most one task.
     */
    private boolean loadingMore = false;

    private RelativeLayout footerView;
    private View loadMoreProgress;
    TextView loadMoreText;
    private AnimationDrawable loadingAnimation;

    /**
     * Filter kept from the latest result so reload can repeat the same query.
     */
    String queryKey;
    String queryValue;
    /**
     * pageNum starts at 1 and reload resets it; totalPages comes from each result, and the pair
     * drives the footer text and appendData's scroll target.
     */
    int pageNum = 1;
    int totalPages = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order);

        // Must cast to LeaseResourceActivity, or this throws; a null parent would reach the
        // adapter and later findResources calls.
        parentActivity = (LeaseResourceActivity) getParent();

        initViews();

        instance = this;
    }

    public static LeaseResourceWaitAuditActivity getInstance() {
        if (instance == null) {
            instance = new LeaseResourceWaitAuditActivity();
        }

        return instance;
    }

    /**
     * Adds the footer before setAdapter and registers the load-more, refresh and item listeners
     * after it.
     */
    private void initViews() {
        emptyView = (LinearLayout) findViewById(R.id.not_orders);
        emptyTextView = (TextView) findViewById(R.id.tv_order_textview);
        // Empty-state message meaning there are no resource records yet.
        emptyTextView.setText("暂无房源记录");

        listView = (StickyListHeadersListView) findViewById(R.id.listview_order_manage);

        arrowUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowUpAnimation.setInterpolator(new LinearInterpolator());
        arrowUpAnimation.setDuration(250);
        arrowUpAnimation.setFillAfter(true);

        arrowDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowDownAnimation.setInterpolator(new LinearInterpolator());
        arrowDownAnimation.setDuration(200);
        arrowDownAnimation.setFillAfter(true);

        footerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.order_more_data, null);
        loadMoreProgress = footerView.findViewById(R.id.loadmore_foot_progressbar);
        loadMoreText = (TextView) footerView.findViewById(R.id.loadmore_foot_text);
        // The footer layout must give the progress view an AnimationDrawable background for this
        // cast to succeed.
        loadingAnimation = (AnimationDrawable) loadMoreProgress.getBackground();
        listView.addFooterView(footerView);

        // Only cleared or appended in place, always followed by notifyDataSetChanged, so the
        // adapter keeps seeing the same list.
        dataList = new ArrayList<HashMap<String, String>>();
        adapter = new LeaseResourceWaitAuditAdapter(parentActivity, dataList, this);
        listView.setAdapter(adapter);

        listView.setLoadingMoreListener(this);

        listView.setOnRefreshListener(new LeaseResourceWaitAuditRefreshListener(this));

        listView.setOnItemClickListener(this);
    }

    /**
     * Asks for page 1 with this list's literal arguments, which differ from the on-sale screen's,
     * and the stored filter pair.
     */
    public void reload() {
        pageNum = 1;

        parentActivity.findResources(1, "0", "", "0", queryKey, queryValue);
    }

    /**
     * False when no rows are loaded.
     */
    public boolean hasData() {
        if (dataList != null && dataList.size() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Replaces the rows with one page, mapping each Content to 17 string entries keyed by field
     * name; resourceCode and imageUrl are the ones read back on a tap.
     */
    public void refreshData(int totalPages, String key, String value, List<Content> lessorResourcePageContents) {
        this.totalPages = totalPages;
        queryKey = key;
        queryValue = value;
        // Emptied first so a null or empty page leaves no stale rows behind the empty view.
        dataList.clear();

        if (lessorResourcePageContents != null && lessorResourcePageContents.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            HashMap<String, String> dataMap;

            for (Content lessorResourcePageContent : lessorResourcePageContents) {
                dataMap = new HashMap<String, String>();
                dataMap.put("resourceCode", lessorResourcePageContent.getResourceCode());
                dataMap.put("resourceTitle", lessorResourcePageContent.getResourceTitle());
                dataMap.put("resourceName", lessorResourcePageContent.getResourceName());
                dataMap.put("resourceCategory", lessorResourcePageContent.getResourceCategory());
                dataMap.put("resourceType", lessorResourcePageContent.getResourceType());
                dataMap.put("resourceTypeLabel", lessorResourcePageContent.getResourceTypeLabel());
                dataMap.put("district", lessorResourcePageContent.getDistrict());
                dataMap.put("address", lessorResourcePageContent.getAddress());
                dataMap.put("buildingName", lessorResourcePageContent.getBuildingName());
                dataMap.put("createTimeStr", lessorResourcePageContent.getCreateTimeStr());
                dataMap.put("releaseValidDateStr", lessorResourcePageContent.getReleaseValidDateStr());
                dataMap.put("releaseInValidDateStr", lessorResourcePageContent.getReleaseInValidDateStr());
                dataMap.put("auditStatus", lessorResourcePageContent.getAuditStatus());
                dataMap.put("auditStatusLabel", lessorResourcePageContent.getAuditStatusLabel());
                dataMap.put("isAvailable", lessorResourcePageContent.getIsAvailable());
                dataMap.put("isAvailableLabel", lessorResourcePageContent.getIsAvailableLabel());
                dataMap.put("imageUrl", lessorResourcePageContent.getImageUrl());
                dataList.add(dataMap);
            }

        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        adapter.notifyDataSetChanged();
        // Sets the header text to "Last updated:" plus the HH:mm time.
        listView.setLastUpdateTime("上次更新时间：" + getUpdateTimeText());
    }

    /**
     * Returns the current hour and minute, e.g. 18:42, formatted by formatDate in the default time
     * zone.
     */
    public String getUpdateTimeText() {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        return formatDate(cal.getTime(), "HH:mm");
    }

    /**
     * Creates a fresh SimpleDateFormat each time and returns "" when creating it or formatting
     * throws, e.g. on a bad pattern or null date.
     */
    public String formatDate(Date time, String format) {
        String result = "";
        SimpleDateFormat sdf = null;

        try {
            sdf = new SimpleDateFormat(format);
            result = sdf.format(time);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Resets the footer and lowers loadingMore, which re-enables posting in onLoadMore.
     */
    public void stopLoadMore() {
        if (null != loadingAnimation && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }

        loadMoreProgress.setVisibility(View.GONE);
        loadMoreText.setVisibility(View.GONE);

        loadingMore = false;
    }

    @Override
    public void onLoadMore() {
        // Under 10 rows nothing happens and the footer stays hidden; 10 matches the page size
        // appendData scrolls by.
        if (dataList != null && dataList.size() < 10) {
            return;
        }

        loadMoreProgress.setVisibility(View.VISIBLE);
        loadMoreText.setVisibility(View.VISIBLE);
        // Equal page numbers show the no-more-content message, otherwise "Loading...": pageNum 2
        // and totalPages 2 give the first, 2 and 5 the second.
        loadMoreText.setText(pageNum == totalPages ? "已没有更多内容了！" : "加载中...");

        loadingAnimation.start();

        // The footer is refreshed on every call, but only the first call while idle posts a task.
        if (!loadingMore) {
            loadingMore = true;
            // Bound to the current thread's looper, so the task runs on that thread after 1200 ms.
            Handler handler = new Handler();
            LeaseResourceWaitAuditLoadMoreTask task = new LeaseResourceWaitAuditLoadMoreTask(this);
            handler.postDelayed(task, 1200);
        }
    }

    /**
     * Adds a page after the current rows; a null or empty page keeps the rows, and the empty view
     * appears only when no rows exist at all.
     */
    public void appendData(int totalPages, String key, String value, List<Content> lessorResourcePageContents) {
        this.totalPages = totalPages;
        queryKey = key;
        queryValue = value;

        if (lessorResourcePageContents != null && lessorResourcePageContents.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            HashMap<String, String> dataMap;

            for (Content lessorResourcePageContent : lessorResourcePageContents) {
                dataMap = new HashMap<String, String>();
                dataMap.put("resourceCode", lessorResourcePageContent.getResourceCode());
                dataMap.put("resourceTitle", lessorResourcePageContent.getResourceTitle());
                dataMap.put("resourceName", lessorResourcePageContent.getResourceName());
                dataMap.put("resourceCategory", lessorResourcePageContent.getResourceCategory());
                dataMap.put("resourceType", lessorResourcePageContent.getResourceType());
                dataMap.put("resourceTypeLabel", lessorResourcePageContent.getResourceTypeLabel());
                dataMap.put("district", lessorResourcePageContent.getDistrict());
                dataMap.put("address", lessorResourcePageContent.getAddress());
                dataMap.put("buildingName", lessorResourcePageContent.getBuildingName());
                dataMap.put("createTimeStr", lessorResourcePageContent.getCreateTimeStr());
                dataMap.put("releaseValidDateStr", lessorResourcePageContent.getReleaseValidDateStr());
                dataMap.put("releaseInValidDateStr", lessorResourcePageContent.getReleaseInValidDateStr());
                dataMap.put("auditStatus", lessorResourcePageContent.getAuditStatus());
                dataMap.put("auditStatusLabel", lessorResourcePageContent.getAuditStatusLabel());
                dataMap.put("isAvailable", lessorResourcePageContent.getIsAvailable());
                dataMap.put("isAvailableLabel", lessorResourcePageContent.getIsAvailableLabel());
                dataMap.put("imageUrl", lessorResourcePageContent.getImageUrl());
                dataList.add(dataMap);
            }

        } else if (dataList.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        adapter.notifyDataSetChanged();
        listView.setLastUpdateTime("上次更新时间：" + getUpdateTimeText());
        // Jumps to the first row of the current page at 10 rows per page, e.g. pageNum 4 gives
        // position 30.
        int selectItem = (pageNum - 1) * 10;
        listView.setSelected(true);
        listView.setSelection(selectItem);
    }

    @Override
    public void onPageLoad(int requestPageNo) {
        reload();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListView listView = (ListView) parent;
        HashMap<String, String> selectedMap = (HashMap<String, String>) listView.getItemAtPosition(position);

        // Positions without a row map, such as the footer added without data, return null and are
        // ignored.
        if (null != selectedMap) {
            Intent intent = new Intent();
            // Sends resourceStatus 2, where the on-sale screen sends 0, with the row's code and
            // image; the parent activity launches it.
            intent.putExtra("resourceStatus", 2);
            intent.putExtra("resourceCode", selectedMap.get("resourceCode"));
            intent.putExtra("imageUrl", selectedMap.get("imageUrl"));
            intent.setClass(parentActivity, LeasePublishResourceActivity.class);
            parentActivity.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();

        switch (vId) {
            default:
                break;
        }
    }

}
