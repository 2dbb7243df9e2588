/*
 * Loads the waiting comment list from getWaitList.json and shows it in a sticky-header list, or
 * shows an empty-state layout when nothing comes back. This activity fetches on its own: initViews
 * ends by running RemarkUnTask, and loadRemarks runs another task. Each task posts off the main
 * thread, then handleResponse checks the feedback and calls fillRemarks. fillRemarks rebuilds the
 * shared remarkList in place as string maps and notifies the adapter. onCreate also keeps the
 * hosting parent activity and stores itself in a static field that getInstance reads.
 */
package com.braberel.xbg.lessor.activity;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.ImageLoadActivity;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.RespList;
import com.braberel.xbg.lessor.adapter.LeaseRemarkUnAdapter;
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
 * 等待评论组
 */
public class LeaseRemarkUnActivity extends ImageLoadActivity implements  StickyListHeadersListView.LoadMoreListener {

    private StickyListHeadersListView listView;
    private LinearLayout emptyLayout;
    private LeaseRemarkUnAdapter adapter;
    /**
     * Shared by reference with the adapter, so fillRemarks clears and refills it instead of
     * replacing it. A new list object would be invisible to the adapter.
     */
    private ArrayList<HashMap<String, String>> remarkList;
    /**
     * The activity that last ran onCreate. getInstance hands it out.
     */
    private static LeaseRemarkUnActivity instance;
    private boolean loadingMore = false;
    private RelativeLayout footerView;
    private View footerProgress;
    private TextView footerText;
    private AnimationDrawable progressAnimation;
    private int currentPage = 1,startPage = 1;
    /**
     * Set from getParent, which returns the hosting activity when this one is embedded in an
     * ActivityGroup such as a tab host, and null otherwise.
     */
    private Activity parentActivity ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.remark);
        initViews();
        parentActivity = this.getParent();
        // Stored after initViews has already started the first task, so the first request is in
        // flight before getInstance can return this activity.
        instance = this;
    }

    /**
     * Returns the activity stored by onCreate. Otherwise it builds one with new, which never runs
     * onCreate, so that object has no views, adapter or list.
     */
    public static LeaseRemarkUnActivity getInstance() {
        if (instance == null) {
            instance = new LeaseRemarkUnActivity();
        }
        return instance;
    }

    /**
     * Starts a new task on each call. If it overlaps the task started in initViews, whichever
     * response arrives last decides the rows, since each one clears the list.
     */
    public void loadRemarks() {
        RemarkUnTask task = new RemarkUnTask();
        task.execute();
    }

    private void initViews() {
        emptyLayout = (LinearLayout) findViewById(R.id.lay_remark_null);
        listView = (StickyListHeadersListView) findViewById(R.id.lv_remark_yes);
        footerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.order_more_data, null);
        footerProgress = footerView.findViewById(R.id.loadmore_foot_progressbar);
        footerText = (TextView) footerView.findViewById(R.id.loadmore_foot_text);
        // The cast requires the footer progress view's background to be an AnimationDrawable.
        progressAnimation = (AnimationDrawable) footerProgress.getBackground();
        listView.addFooterView(footerView);

        remarkList = new ArrayList<HashMap<String, String>>();
        adapter = new LeaseRemarkUnAdapter(this, imageLoader, displayOptions, emptyLayout, listView,remarkList);
        listView.setAdapter(adapter);
        listView.setLoadingMoreListener(this);
        // Starts the first load as soon as the adapter and listener are attached, so the list
        // fills itself on creation without an outside call.
        new RemarkUnTask().execute();
    }

    private class RemarkUnTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return requestList(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResponse(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background request begins.
            showLoading();
        }

        protected String requestList(String... params) {
            Request request = Request.getInstant();
            request.setParameter("type", "android");
            return ApiClient.postRentForText(LeaseRemarkUnActivity.this,
                    "/account/center/comment/getWaitList.json", request, App.getInstance());
        }

        protected void handleResponse(String result) {
            super.onPostExecute(result);
            hideLoading();
            // The first parse only reads the feedback. A null body makes Gson return null, and the
            // operation-error dialog is shown instead of the rows.
            Response response = ApiClient.gson.fromJson(result, Response.class);
            if(response == null){
                CommonUtils.showErrorDialogByResId(LeaseRemarkUnActivity.this, R.string.operation_error);
                return;
            }
            FeedBack feedBack = response.getFeedback();
            if(feedBack == null) {
                CommonUtils.showErrorDialogByResId(LeaseRemarkUnActivity.this, R.string.operation_error);
                return;
            }
            String resultKey = feedBack.getResult();
            boolean success = false;
            // "success" matches in any casing. Anything else, including an empty result, shows the
            // retry dialog with the server's error message.
            if (!TextUtils.isEmpty(resultKey) && "success".equalsIgnoreCase(resultKey)) {
                success = true;
            }
            if (success) {
                // The body is parsed again as RespList to get the typed Content entries.
                RespList lists = ApiClient.gson.fromJson(result, RespList.class);
                fillRemarks(lists.getFeedback().getContent());
            } else {
                CommonUtils.showRetryErrorDialog(LeaseRemarkUnActivity.this, feedBack.getErrorMessage());
            }
        }
    }

    private void fillRemarks(List<Content> remarkContentList) {
        // Clearing first makes each response replace the rows. A null or zero-size list swaps the
        // list view out for the empty layout.
        remarkList.clear();
        if (remarkContentList == null || remarkContentList.size() <= 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            for (Content remarkContent : remarkContentList) {
                HashMap<String, String> item = new HashMap<String, String>();
                item.put("id", remarkContent.getId());
                item.put("resourceCode", remarkContent.getResourceCode());
                item.put("orderNo", remarkContent.getOrderNo());
                item.put("resourceType", remarkContent.getResourceType());
                item.put("resourceTitle", remarkContent.getResourceTitle());
                item.put("buildingName", remarkContent.getBuildingName());
                // Concatenation turns the value into text because the adapter reads only string
                // maps.
                item.put("commentsWay", remarkContent.getCommentsWay()+ "");
                item.put("nickName", remarkContent.getNickName());
                item.put("synthesizeGrade", formatGrade(remarkContent.getSynthesizeGrade()));
                item.put("trafficGrade", formatGrade(remarkContent.getTrafficGrade()));
                item.put("environmentGrade", formatGrade(remarkContent.getEnvironmentGrade()));
                item.put("serviceGrade", formatGrade(remarkContent.getServiceGrade()));
                item.put("facilityGrade", formatGrade(remarkContent.getFacilityGrade()));
                item.put("comments", remarkContent.getComments());
                // No reply fields are written here, only the comment data, the image and the
                // comment time.
                item.put("borrowImg", remarkContent.getBorrowImg());
                item.put("commentsAt", CommonUtils.formatTimestampDate(remarkContent.getCommentsAt()));
                remarkList.add(item);
            }
        }
        // Notified on both paths, so an emptied list is also redrawn.
        adapter.notifyDataSetChanged();
    }

    // Cuts the decimal part off a grade; any failure yields an empty string
    private String formatGrade(String source) {
        String result = "";
        try {
            if(!TextUtils.isEmpty(source)){
                result = source;
                // Trimming happens only when the text contains a '0'. "3.0" gives "3", and "3.5"
                // is returned as it is. "20" has no '.', so substring(0, -1) throws and the catch
                // yields "".
                if (result.indexOf("0") != -1){
                    int index = result.indexOf(".");
                    result = result.substring(0, index);
                }
            }
        } catch (Exception e) {
            result = "";
        }
        return result;
    }
    /**
     * Stops the animation only while it runs, hides the footer views, resets loadingMore and
     * refreshes the adapter.
     */
    public void hideLoadingFooter() {
        if(progressAnimation !=null  && progressAnimation.isRunning()) {
            progressAnimation.stop();
        }
        footerProgress.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);
        loadingMore = false;
        adapter.notifyDataSetChanged();
    }
    private void initData(){}

    @Override
    public void onLoadMore() {

    }
}
