/*
 * Loads the list of finished comments from the server and shows it in a sticky-header list, or
 * shows an empty-state layout when the list is empty. onCreate builds the views and an adapter
 * bound to remarkList, but it never fetches; loading starts only when loadRemarks runs
 * RemarkFinishTask. The task posts off the main thread, then handleResponse checks the feedback
 * and calls fillRemarks. fillRemarks rebuilds remarkList in place as string maps and notifies the
 * adapter. A static field keeps the newest activity so that getInstance can reach it.
 */
package com.braberel.xbg.lessor.activity;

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
import com.braberel.xbg.lessor.adapter.LeaseRemarkFinishAdapter;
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
 * 已完成评论组
 * 
 */
public class LeaseRemarkFinishActivity extends ImageLoadActivity implements StickyListHeadersListView.LoadMoreListener, View.OnClickListener {

	private StickyListHeadersListView listView;
	private LinearLayout emptyLayout;
	private LeaseRemarkFinishAdapter adapter;
	/**
	 * Shared by reference with the adapter, so it is cleared and refilled in place. Assigning a
	 * new list here would leave the adapter showing the old rows.
	 */
	private ArrayList<HashMap<String, String>> remarkList;

	/**
	 * Set in onCreate to the newest activity and read by getInstance.
	 */
	private static LeaseRemarkFinishActivity instance;
	private boolean loadingMore = false;
	private RelativeLayout footerView;
	private View footerProgress;
	private TextView footerText;
	private AnimationDrawable progressAnimation;
	private int currentPage = 1, startPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.remark);
		instance = this;
		initViews();
	}

	/**
	 * Returns the activity stored by onCreate. When there is none, it constructs one with new,
	 * which never runs onCreate, so that object's views, adapter and list stay null.
	 */
	public static LeaseRemarkFinishActivity getInstance() {
		if (instance == null) {
			instance = new LeaseRemarkFinishActivity();
		}
		return instance;
	}

	private void initViews() {
		emptyLayout = (LinearLayout) findViewById(R.id.lay_remark_null);
		listView = (StickyListHeadersListView) findViewById(R.id.lv_remark_yes);
		// The footer holds a progress view and a text view. The progress view's background must be
		// an AnimationDrawable, or the cast below throws.
		footerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.order_more_data, null);
		footerProgress = footerView.findViewById(R.id.loadmore_foot_progressbar);
		footerText = (TextView) footerView.findViewById(R.id.loadmore_foot_text);
		progressAnimation = (AnimationDrawable) footerProgress.getBackground();
		listView.addFooterView(footerView);

		remarkList = new ArrayList<HashMap<String, String>>();
		adapter = new LeaseRemarkFinishAdapter(this, imageLoader, displayOptions, emptyLayout, listView, remarkList);
		listView.setAdapter(adapter);
		listView.setLoadingMoreListener(this);
	}

	/**
	 * Each call starts a fresh task, because an AsyncTask instance can be executed only once.
	 */
	public void loadRemarks() {
		RemarkFinishTask task = new RemarkFinishTask();
		task.execute();
	}

	private class RemarkFinishTask extends AsyncTask<String, Void, String> {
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
			// Runs on the main thread before doInBackground, so the loading indicator is up before
			// the request starts.
			showLoading();
		}

		protected String requestList(String... params) {
			Request request = Request.getInstant();
			request.setParameter("type", "android");
			// The request carries only type=android and no page number, so one response holds the
			// whole list.
			return ApiClient.postRentForText(LeaseRemarkFinishActivity.this,
					"/account/center/comment/getList.json", request, App.getInstance());
		}

		protected void handleResponse(String result) {
			super.onPostExecute(result);
			hideLoading();
			// Parsed first as a plain Response only to read the feedback result. If the client
			// returns a null body, Gson returns null and the operation-error dialog is shown.
			Response response = ApiClient.gson.fromJson(result, Response.class);
			if (response == null) {
				CommonUtils.showErrorDialogByResId(LeaseRemarkFinishActivity.this, R.string.operation_error);
				return;
			}
			FeedBack feedBack = response.getFeedback();
			if (feedBack == null) {
				CommonUtils.showErrorDialogByResId(LeaseRemarkFinishActivity.this, R.string.operation_error);
				return;
			}
			String resultKey = feedBack.getResult();
			boolean success = false;
			// Any casing of "success" counts, for example "SUCCESS". An empty or different value
			// goes to the retry dialog with the server's error message.
			if (!TextUtils.isEmpty(resultKey) && "success".equalsIgnoreCase(resultKey)) {
				success = true;
			}
			if (success) {
				// The same JSON is parsed a second time as RespList to reach the typed Content
				// list.
				RespList lists = ApiClient.gson.fromJson(result, RespList.class);
				fillRemarks(lists.getFeedback().getContent());
			} else {
				CommonUtils.showRetryErrorDialog(LeaseRemarkFinishActivity.this, feedBack.getErrorMessage());
			}
		}
	}

	private void fillRemarks(List<Content> remarkContentList) {
		// Cleared first, so each response replaces the previous rows rather than adding to them.
		// When content is null or empty, the empty layout takes the list's place.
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
				// The value is turned into text by concatenation because every row the adapter
				// reads is a map of strings.
				item.put("commentsWay", remarkContent.getCommentsWay() + "");
				item.put("nickName", remarkContent.getNickName());
				item.put("synthesizeGrade", formatGrade(remarkContent.getSynthesizeGrade()));
				item.put("trafficGrade", formatGrade(remarkContent.getTrafficGrade()));
				item.put("environmentGrade", formatGrade(remarkContent.getEnvironmentGrade()));
				item.put("serviceGrade", formatGrade(remarkContent.getServiceGrade()));
				item.put("facilityGrade", formatGrade(remarkContent.getFacilityGrade()));
				item.put("comments", remarkContent.getComments());
				item.put("commentsAt", CommonUtils.formatTimestampDate(remarkContent.getCommentsAt()));
				item.put("reply", remarkContent.getReply());
				// Only this finished list fills in the reply text, the reply time and the reply
				// status.
				item.put("replyAt", CommonUtils.formatTimestampDate(remarkContent.getReplyAt()));
				item.put("borrowImg", remarkContent.getBorrowImg());
				item.put("replyStatus", remarkContent.getReplyStatus() + "");
				remarkList.add(item);
			}
		}
		// Called in both branches, so the adapter redraws even after the list has been emptied.
		adapter.notifyDataSetChanged();
	}

	// Cuts the decimal part off a grade; any failure yields an empty string
	private String formatGrade(String source) {
		String result = "";
		try {
			if (!TextUtils.isEmpty(source)) {
				result = source;
				// Trimming happens only when a '0' is present. "4.0" gives "4", and "4.5" stays
				// "4.5". "10" has no '.', so substring(0, -1) throws and the catch returns "".
				if (result.indexOf("0") != -1) {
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
	 * Stops the footer animation only if it is running, then hides the progress and text views and
	 * clears loadingMore.
	 */
	public void hideLoadingFooter() {
		if (progressAnimation != null && progressAnimation.isRunning()) {
			progressAnimation.stop();
		}
		footerProgress.setVisibility(View.GONE);
		footerText.setVisibility(View.GONE);
		loadingMore = false;
		adapter.notifyDataSetChanged();
	}

	private void initData() {
		if (remarkList != null) {
			// Appends 20 fixed sample rows without clearing the list first. The rows use keys such
			// as remark_title and ratbar, not the keys fillRemarks writes.
			for (int i = 0; i < 20; i++) {
				HashMap<String, String> item = new HashMap<String, String>();
				item.put("remark_title", "上海玉兰香苑四期(A10086)" + "  " + "XBG1001001");
				item.put("ratbar", "" + i);
				item.put("remark_msg", "开玩笑,住着还好，一般般。。讲究。。凑合");
				item.put("img_url", "http://img.my.csdn.net/uploads/201308/31/1377949442_4562.jpg");
				item.put("remark_date", "2015-09-15");
				remarkList.add(item);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	public void onLoadMore() {
	}

}
