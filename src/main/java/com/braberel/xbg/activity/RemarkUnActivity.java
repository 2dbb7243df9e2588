/*
 * Shows the tenant's orders still waiting for a review in a sticky-header list, and opens the
 * review screen for a tapped order. onCreate builds the views, then initViews wires the adapter to
 * the remarks list and starts RemarkUnTask, which posts to the wait-list endpoint off the main
 * thread and hands the reply to fillList. fillList replaces remarks with one string map per order
 * and switches between the list and the empty view. The adapter reads that same remarks list, so
 * each change is followed by notifyDataSetChanged. Reaching the end of the list shows the footer
 * spinner and schedules a load-more task, and stopLoadingMore hides the footer again.
 */
package com.braberel.xbg.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.adapter.UnRemarkAdapter;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.RespList;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.stickylistheaders.StickyListHeadersListView;
import com.braberel.xbg.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 待评论订单列表
 */

public class RemarkUnActivity extends ImageLoadActivity implements AdapterView.OnItemClickListener,
        StickyListHeadersListView.LoadMoreListener {

    /**
     * Host activity taken from getParent(); item taps start the review screen through it, so the
     * result comes back to the host with request code 804.
     */
    private Activity parentActivity;

    private AnimationDrawable loadingAnimation;
    private View footerProgress;
    TextView footerText;
    private RelativeLayout footerView;

    /**
     * Guards onLoadMore so that repeated end-of-list callbacks post only one pending load-more
     * task; stopLoadingMore clears it again.
     */
    private boolean loadingMore = false;

    private UnRemarkAdapter adapter;

    /**
     * Rows shared with the adapter: each map holds the string fields of one order under keys such
     * as img_url and orderno, which onItemClick reads back.
     */
    private ArrayList<HashMap<String, String>> remarks;

    private LinearLayout emptyView;
    private StickyListHeadersListView listView;
    /**
     * Set to the most recently created activity in onCreate, so other code can call loadRemarks on
     * the list that is on screen.
     */
    private static RemarkUnActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remark);
        initViews();
        parentActivity = this.getParent();
        instance = this;
    }
    
    /**
     * Returns the instance recorded by onCreate. An instance created here has never run onCreate,
     * so its listView is null and loadRemarks on it returns at once.
     */
    public static RemarkUnActivity getInstance(){
    	if (null==instance) {
    		instance = new  RemarkUnActivity();
		}
    	return instance;
    }
    
    /**
     * 刷新函数
     */
    public void loadRemarks(){
    	// The views exist only after initViews; without them fillList would have no list or empty
    	// view to update.
    	if (listView == null) {
    		return;
    	}
    	 /* 加载数据 */
        new RemarkUnTask().execute();
    }

    /**
     * The footer is added before setAdapter, and the adapter is given the same remarks list that
     * fillList later refills, so later updates need only notifyDataSetChanged.
     */
    private void initViews() {

        emptyView = (LinearLayout) findViewById(R.id.lay_remark_null);
        listView = (StickyListHeadersListView) findViewById(R.id.lv_remark_yes);
        footerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.order_more_data, null);
        footerProgress = footerView.findViewById(R.id.loadmore_foot_progressbar);
        footerText = (TextView) footerView.findViewById(R.id.loadmore_foot_text);
        // The footer progress view's background must be an AnimationDrawable, or this cast fails;
        // onLoadMore starts it and stopLoadingMore stops it.
        loadingAnimation = (AnimationDrawable) footerProgress.getBackground();
        listView.addFooterView(footerView);
        remarks = new ArrayList<HashMap<String, String>>();
        adapter = new UnRemarkAdapter(this, imageLoader, displayOptions, remarks);
        listView.setAdapter(adapter);
        listView.setLoadingMoreListener(this);
        listView.setOnItemClickListener(this);
        /* 加载数据 */
        new RemarkUnTask().execute();
    }

    int page = 1;
    int totalPage = 1;

    /**
     * Replaces the whole list rather than appending. A null or empty result leaves remarks empty
     * and shows the empty view instead of the list; two orders leave two maps in remarks and the
     * list visible.
     */
    private void fillList(List<Content> contents) {
        remarks.clear();
        if (null !=(contents)&& contents.size()>0) {
        	listView.setVisibility(View.VISIBLE);
        	emptyView.setVisibility(View.GONE);
        	HashMap<String, String> map;
            for (Content content : contents) {
                map = new HashMap<String, String>();
                map.put("img_url", content.getFileUrl());//评论图标
                map.put("remark_title", content.getResourceTitle());//订单名称
                map.put("orderno",content.getOrderNo());//订单号
                map.put("resourceCode", content.getResourceCode());//工位编号
                map.put("leaserId", content.getLeaserId());
                map.put("resourceType", content.getResourceType());//资源类型
                remarks.add(map);
            }
		}else{
			emptyView.setVisibility(View.VISIBLE);
        	listView.setVisibility(View.GONE);
		}
        adapter.notifyDataSetChanged();

    }

    /**
     * Undoes onLoadMore: stops the spinner if it is running, hides the footer views and clears
     * loadingMore so that the next end-of-list event can post another load.
     */
    public void stopLoadingMore() {
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        footerProgress.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
        loadingMore = false;
        adapter.notifyDataSetChanged();
    }

    /**
     * The footer is shown on every call, but the task is posted only when no load is pending; it
     * runs on this thread's looper after 1200 ms.
     */
    @Override
    public void onLoadMore() {
        footerProgress.setVisibility(View.VISIBLE);
        footerText.setVisibility(View.VISIBLE);
        loadingAnimation.start();

        if (!loadingMore) {
            loadingMore = true;
            Handler handler = new Handler();
            handler.postDelayed(new RemarkUnLoadMoreTask(this), 1200);
        }
    }

    /**
     * Appends 20 fixed rows that carry only a title and an image URL to whatever the list already
     * holds.
     */
    final void addSampleData() {

        if (remarks != null) {
            HashMap<String, String> rmk;
            for (int i = 0; i < 20; i++) {
                rmk = new HashMap<String, String>();
                rmk.put("remark_title", "上海玉兰香苑四期(A10086)  XBG1001001");
                rmk.put("img_url", "http://img.my.csdn.net/uploads/201308/31/1377949442_4562.jpg");
                remarks.add(rmk);
            }
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is shifted down by one before indexing remarks, so position 1 maps to the
        // first order; the order's fields travel to RemarkPublishActivity as intent extras.
        HashMap<String, String> rmk = remarks.get(position - 1);
        Intent intent = new Intent();
        intent.putExtra("title", rmk.get("remark_title"));
        intent.putExtra("leaserId", rmk.get("leaserId"));
        intent.putExtra("orderno", rmk.get("orderno"));
        intent.putExtra("resourceCode", rmk.get("resourceCode"));//工位编号
        intent.putExtra("resourceType", rmk.get("resourceType"));//资源类型
        intent.setClass(parentActivity, RemarkPublishActivity.class);
        parentActivity.startActivityForResult(intent, 804);
    }

    /**
     * 获取租客待评价订单
     *
     */
    private class RemarkUnTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected String doInBackground(String... params) {
            return requestRemarks(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleRemarkResponse(result);
        }

        /**
         * Runs on the background thread and sends a single type=android parameter; the returned
         * text goes unchanged to onPostExecute.
         */
        protected String requestRemarks(String... params) {
            Request request = Request.getInstant();
            request.setParameter("type", "android");
            return ApiClient.postForText(RemarkUnActivity.this, "/account/center/comment/waitList.json", request, App.getInstance());
        }

        /**
         * Runs on the main thread. The text is first parsed as Response to check that feedback
         * exists and that its result is success, ignoring case; any failure shows an error dialog
         * and leaves the list unchanged. Only after that is the text parsed again as RespList to
         * read the order contents.
         */
        protected void handleRemarkResponse(String result) {
            super.onPostExecute(result);
            hideLoading();
            Response localResponse = ApiClient.gson.fromJson(result, Response.class);
            if (localResponse == null) {
                CommonUtils.showErrorDialogByResId(RemarkUnActivity.this, R.string.operation_error);
                return;
            }
            FeedBack feedBack = localResponse.getFeedback();
            if (null == feedBack) {
                CommonUtils.showErrorDialogByResId(RemarkUnActivity.this, R.string.operation_error);
                return;
            }
            String status = feedBack.getResult();

            if (TextUtils.isEmpty(status) || !"success".equalsIgnoreCase(status)) {
                CommonUtils.showErrorDialog(RemarkUnActivity.this, feedBack.getErrorMessage());
                return;
            }
            RespList remarkList = ApiClient.gson.fromJson(result, RespList.class);
            fillList(remarkList.getFeedback().getContent());
        }
    }

}
