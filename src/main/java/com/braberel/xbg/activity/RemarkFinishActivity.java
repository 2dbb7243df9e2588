/*
 * Shows the user's comment list from the account comment endpoint in a sticky-header list with a
 * load-more footer. loadRemarks runs a background task; once its result is parsed with Gson and
 * checked for success, it replaces the backing list of string maps that the adapter reads,
 * switching between the list and an empty layout. Pulling to load more shows the footer animation
 * and, while no load is pending, posts a delayed load-more task. hideLoadMoreFooter stops the
 * animation and clears the pending flag. The live activity is kept in a static field so other
 * classes can reach it through getInstance.
 */
package com.braberel.xbg.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.adapter.RemarkFinishAdapter;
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

public class RemarkFinishActivity extends ImageLoadActivity implements
		View.OnClickListener, StickyListHeadersListView.LoadMoreListener {
	private StickyListHeadersListView remarkListView;
	private LinearLayout emptyLayout;
	private RemarkFinishAdapter remarkAdapter;
	private RelativeLayout footerLayout;
	/**
	 * Set in onCreate and cleared in onDestroy only by the same activity.
	 */
	private static RemarkFinishActivity instance;
	private View footerProgressBar;
	/**
	 * True from the moment a load-more task is posted until hideLoadMoreFooter clears it, which
	 * keeps repeated pull events from posting more tasks.
	 */
	private boolean loadingMore = false;
	private AnimationDrawable loadingAnimation;
	// footer
	TextView footerText;
	/**
	 * The adapter gets this same list object, so it is cleared and refilled in place and then
	 * notified, never replaced.
	 */
	private ArrayList<HashMap<String, String>> remarkList;
	int currentPage = 1;
	int lastPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remark);
		instance = this;
		initViews();
	}

	@Override
	public void onDestroy() {
		// If a newer instance has already stored itself, an older one being destroyed leaves that
		// reference alone.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public static RemarkFinishActivity getInstance() {
		return instance;
	}

	/**
	 * init views
	 */
	private void initViews() {
		emptyLayout=(LinearLayout)findViewById(R.id.lay_remark_null);
		remarkListView = (StickyListHeadersListView) findViewById(R.id.lv_remark_yes);
		footerLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.order_more_data, null);
		footerProgressBar = footerLayout
				.findViewById(R.id.loadmore_foot_progressbar);
		footerText = (TextView) footerLayout
				.findViewById(R.id.loadmore_foot_text);
		// 获取footer动画
		loadingAnimation = (AnimationDrawable) footerProgressBar
				.getBackground();
		remarkListView.addFooterView(footerLayout);
		remarkList = new ArrayList<HashMap<String, String>>();
		// The adapter also receives the empty layout and the list view, plus the image loader and
		// display options inherited from ImageLoadActivity.
		remarkAdapter = new RemarkFinishAdapter(this, emptyLayout, remarkListView, imageLoader, displayOptions, remarkList);
		remarkListView.setAdapter(remarkAdapter);
		remarkListView.setLoadingMoreListener(this);
	}

	/**
	 * @description:Loading data
	 */
	public void loadRemarks() {
		new RemarkFinishTask().execute();
	}

	/**
	 * @description:Show loaded data
	 */
	private void showRemarks(List<Content> list) {
		// The list is cleared first, so each call replaces earlier rows rather than appending; a
		// null or empty result leaves it empty and shows the empty layout.
		remarkList.clear();// 清除数据
		if (list != null&&list.size()>0 ) {
			remarkListView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			for (Content content : list) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("remark_id", content.getId());
				// remark_title and title both carry the resource title; ratbar holds the overall
				// grade, and the four remark_ grade keys hold the per-aspect grades.
				map.put("remark_title", content.getResourceTitle());
				map.put("ratbar", content.getSynthesizeGrade());
				map.put("remark_msg", content.getComments());
				map.put("img_url", content.getShowImage());
				// The comment timestamp is turned into a date string by CommonUtils.
				map.put("remark_date",CommonUtils.formatTimestampDate(content.getCommentsAt()));
				map.put("remark_traffic",content.getTrafficGrade());
				map.put("remark_environment",content.getEnvironmentGrade());
				map.put("remark_service",content.getServiceGrade());
				map.put("remark_facility",content.getFacilityGrade());
				map.put("resourceCode",content.getResourceCode());
				map.put("title", content.getResourceTitle());
				remarkList.add(map);
			}
		} else {
			emptyLayout.setVisibility(View.VISIBLE);
			remarkListView.setVisibility(View.GONE);
		}
		remarkAdapter.notifyDataSetChanged();
	}

	/**
	 * hide footer
	 */
	public void hideLoadMoreFooter() {
		if (loadingAnimation != null && loadingAnimation.isRunning()) {
			loadingAnimation.stop();
		}
		footerProgressBar.setVisibility(View.GONE);
		footerText.setVisibility(View.GONE);
		loadingMore = false;
		// Clearing the flag here lets the next pull post a new load-more task.
		remarkAdapter.notifyDataSetChanged();
	}

	/**
	 * @description:Pull up to load more
	 */
	@Override
	public void onLoadMore() {
		footerProgressBar.setVisibility(View.VISIBLE);
		footerText.setVisibility(View.VISIBLE);
		// The animation starts on every call, even while a load is pending; only the posting of
		// the task is guarded.
		loadingAnimation.start();
		if (!loadingMore) {
			loadingMore = true;/* 当前正在加载 */
			// A Handler built with no arguments binds to the calling thread's looper, so the task
			// runs on that thread after 1200 ms.
			Handler handler = new Handler();// 可以处理消息
			handler.postDelayed(new RemarkFinishLoadMoreTask(this), 1200);
		}
	}

	/**
	 * @description: Test Data
	 */
	final void loadTestData() {
		if (remarkList != null) {

			// Appends twenty fixed rows to whatever the list already holds; ratbar runs from '0'
			// to '19'.
			for (int i = 0; i < 20; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("remark_title", "上海玉兰香苑四期(A10086)  XBG1001001");
				map.put("ratbar", i + "");
				map.put("remark_msg", "开玩笑,住着还好，一般般。。讲究。。凑合");
				map.put("img_url",
						"http://img.my.csdn.net/uploads/201308/31/1377949442_4562.jpg");
				map.put("remark_date", "2015-09-15");
				remarkList.add(map);
			}
			remarkAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// No view id is handled, so every click reaches default and does nothing.
		switch (v.getId()) {
		
		default:
			break;
		}		
	}

	private class RemarkFinishTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected String doInBackground(String... arg0) {
			Request request = Request.getInstant();
			// The only parameter sent is type, with the value android.
			request.setParameter("type", "android");
			String response = ApiClient
					.postForText(RemarkFinishActivity.this,
							"/account/center/comment/list.json", request,
							App.getInstance());
			return response;
		}

		@Override
		protected void onPostExecute(String resp) {
			super.onPostExecute(resp);
			hideLoading();
			// Gson returns null for a null or empty body; that case and a missing feedback both
			// show a generic operation error.
			Response response = ApiClient.gson.fromJson(resp,Response.class);
			if(response==null){
				CommonUtils.showToastByResId(RemarkFinishActivity.this, R.string.operation_error);
			}else{
				FeedBack feedBack =response.getFeedback();
				if(feedBack==null){
					CommonUtils.showToastByResId(RemarkFinishActivity.this, R.string.operation_error);
				}else{
					String result=feedBack.getResult();
					if ( !TextUtils.isEmpty(result)&&"success".equalsIgnoreCase(result)) {
						// On success the text is parsed again as RespList to get the typed list of
						// Content.
						RespList responselist = ApiClient.gson.fromJson(resp, RespList.class);
						showRemarks(responselist.getFeedback().getContent());
					} else {
						CommonUtils.showToast(RemarkFinishActivity.this, feedBack.getErrorMessage());
					}
				}			
			}
		}

	}

}
