/*
 * Shows the user's notifications in a list and lets them mark one or all as read or delete them
 * all, with every request sent to one of two server paths chosen by the isLease flag. The load
 * runs as soon as the views are built. Each action is a private AsyncTask that shows a loading
 * indicator, posts in the background, then hides the indicator and parses a JSON Response whose
 * feedback result must be "success" (any case). The shared notices list of string maps backs the
 * adapter, so the tasks edit it in place and call notifyDataSetChanged rather than rebuilding the
 * adapter.
 */
package com.braberel.xbg.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.adapter.NoticeAdapter;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.RespList;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * Title:MyNoticeActivity
 * <p>
 * Desciption:我的消息
 * 
 */
public class MyNoticeActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * 标题栏
	 */
	private RelativeLayout titleBar;

	/**
	 * 返回按钮
	 */
	private Button backButton;

	/**
	 * 标题文字
	 */
	private TextView titleText;

	/**
	 * 顶部弹出
	 */
	private RelativeLayout rightButton;

	/**
	 * 全部已读和删除
	 */
	private TextView readButton, deleteButton;

	/**
	 * 空列表布局
	 */
	private LinearLayout emptyView;

	/**
	 * 列表
	 */
	private ListView listView;

	/**
	 * 通知列表
	 */
	private ArrayList<HashMap<String, String>> notices;

	/**
	 * 列表适配器
	 */
	private NoticeAdapter noticeAdapter;

	/**
	 * 是否是被出租端
	 */
	private boolean isLease = false;

	/**
	 * 弹窗
	 */
	PopupWindow overflowPopup;

	/**
	 * 标记选中item的位置
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// isLease defaults to false when the extra is absent; every task reads it to pick between
		// the rent and the ordinary ApiClient post methods.
		Intent getter = getIntent();
		if (getter != null) {
			isLease = getter.getBooleanExtra("isLease", false);
		}

		setContentView(R.layout.notice);
		initViews();
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		titleBar = (RelativeLayout) findViewById(R.id.lay_notice_title_bar);

		backButton = (Button) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.tv_top_title);
		titleText.setText("通知");

		rightButton = (RelativeLayout) findViewById(R.id.rela_notice_title_right);
		rightButton.setOnClickListener(this);
		// The overflow button stays disabled until the list request returns; showNotices enables
		// it, and clearNotices disables it again after a delete-all.
		rightButton.setEnabled(false);

		emptyView = (LinearLayout) findViewById(R.id.lay_my_notice_null);
		listView = (ListView) findViewById(R.id.lv_my_notice);
		notices = new ArrayList<HashMap<String, String>>();
		// The adapter is given this same list instance, so later clear/add/put calls on notices
		// followed by notifyDataSetChanged are what refresh the rows.
		noticeAdapter = new NoticeAdapter(this, notices);
		listView.setAdapter(noticeAdapter);
		listView.setOnItemClickListener(this);

		// The first list load starts during onCreate, so the empty layout and the list stay hidden
		// or shown as the XML sets them until the response arrives.
		NotificationTask task = new NotificationTask();
		task.execute();
	}

	/**
	 * 显示通知列表
	 * 
	 * @param contents
	 */
	private void showNotices(List<Content> contents) {

		// The list is emptied first, so a null or empty result leaves no stale rows and shows the
		// empty layout instead of the list.
		notices.clear();
		if (contents == null || contents.size() <= 0) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			rightButton.setEnabled(true);
		} else {
			listView.setVisibility(View.VISIBLE);
			rightButton.setEnabled(true);
			emptyView.setVisibility(View.GONE);

			// Each Content becomes one map whose keys are the ones read back in this class:
			// notice_isread for the unread test and notice_id for the read request. The send time
			// is formatted through CommonUtils before it is stored.
			for (int i = 0; i < contents.size(); i++) {
				HashMap<String, String> notice = new HashMap<String, String>();
				Content content = contents.get(i);
				notice.put("notice_id", content.getId());
				notice.put("notice_title", content.getTitle());
				notice.put("notice_date",
						CommonUtils.formatTimestampDate(content.getSendAt()));
				notice.put("notice_msg", content.getContent());
				notice.put("notice_isread", content.getIsRead());
				notice.put("notice_orderno", content.getOrderNo());

				notices.add(notice);
			}
		}
		noticeAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 返回
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.rela_notice_title_right:
			popUpMyOverflow(titleBar);
			break;
		// Both popup items dismiss the popup built by popUpMyOverflow before starting their task,
		// so these cases assume that popup has been shown first.
		case R.id.tv_notice_read:
			overflowPopup.dismiss();
			ReadAllNotificationTask rtask = new ReadAllNotificationTask();
			rtask.execute();
			break;
		case R.id.tv_notice_del:
			overflowPopup.dismiss();
			CleanNotificationTask ctask = new CleanNotificationTask();
			ctask.execute();
			break;

		}
	}

	public void popUpMyOverflow(View anchor) {
		anchor.getHeight();
		// A new layout and a new PopupWindow are built on every open, and readButton and
		// deleteButton are re-bound to the freshly inflated views.
		View v2 = this.getLayoutInflater()
				.inflate(R.layout.notice_popuwindow, null);
		readButton = (TextView) v2.findViewById(R.id.tv_notice_read);
		readButton.setOnClickListener(this);
		deleteButton = (TextView) v2.findViewById(R.id.tv_notice_del);
		deleteButton.setOnClickListener(this);
		// The popup fills the parent in both directions and is focusable, so it covers the screen
		// below the anchor and takes touches.
		overflowPopup = new PopupWindow(v2, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT, true);
		// 半透明背景
		ColorDrawable dw = new ColorDrawable(0x26000000);
		// In 0x26000000 the alpha byte is 0x26, which is 38 of 255, about 15% opaque black over
		// the page.
		overflowPopup.setBackgroundDrawable(dw);

		overflowPopup.setOutsideTouchable(true);
		v2.setFocusable(true);
		// Taps on the popup's root view, outside the two text items, are handed to
		// MyNoticeDismissListener built with this activity.
		v2.setOnClickListener(new MyNoticeDismissListener(this));
		overflowPopup.setAnimationStyle(android.R.style.Animation_Dialog);
		overflowPopup.showAsDropDown(anchor);
	}

	/**
	 * 刷新为空
	 */
	private void clearNotices() {
		if (notices != null) {
			notices.clear();
			noticeAdapter.notifyDataSetChanged();
		}
		// Runs after a successful delete-all, so the overflow menu cannot be reopened on an empty
		// list.
		rightButton.setEnabled(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HashMap<String, String> notice = notices.get(position);
		String isRead = notice.get("notice_isread");
		String noticeId = notice.get("notice_id");
		// Only an item whose flag is exactly "0" sends a request; read items and items with a
		// missing flag do nothing. The index is kept in the field because handleReadResult uses it
		// to update the right row.
		if (!TextUtils.isEmpty(isRead) && "0".equals(isRead)) {
			this.position = position;
			ReadNotificationTask task = new ReadNotificationTask();
			task.execute(noticeId);
		}

	}

	/**
	 * 删除所有通知
	 */
	private class CleanNotificationTask extends
			AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return requestDelete(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleDeleteResult(result);
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			showLoading();

		}

		/**
		 * 请求删除所有通知
		 */
		protected String requestDelete(String... params) {

			// Deletes every notice on the server in one call; no ids are sent, only the type
			// parameter.
			String postPath = "/account/center/notice/deleteAll.json";
			Request req = Request.getInstant();
			req.setParameter("type", "android");

			String resp = null;

			if (isLease) {
				resp = ApiClient.postRentForText(MyNoticeActivity.this,
						postPath, req, App.getInstance());
			} else {
				resp = ApiClient.postForText(MyNoticeActivity.this, postPath,
						req, App.getInstance());
			}
			return resp;
		}

		protected void handleDeleteResult(String result) {
			super.onPostExecute(result);
			hideLoading();
			// A null parse result and a missing feedback object both end in the generic
			// operation_error dialog; only a non-success status shows the server's own message.
			Response resp = ApiClient.gson.fromJson(result, Response.class);
			if (resp != null) {
				FeedBack feedBack = resp.getFeedback();
				if (feedBack != null) {
					String status = feedBack.getResult();
					if (!TextUtils.isEmpty(status)
							&& "success".equalsIgnoreCase(status)) {
						// 清空成功
						clearNotices();
					} else {
						// 删除失败
						if (isLease) {
							CommonUtils.showRetryErrorDialog(
									MyNoticeActivity.this,
									feedBack.getErrorMessage());
						} else {
							CommonUtils.showErrorDialog(MyNoticeActivity.this,
									feedBack.getErrorMessage());
						}
					}
				} else {
					CommonUtils.showErrorDialogByResId(MyNoticeActivity.this,
							R.string.operation_error);
				}
			} else {
				CommonUtils.showErrorDialogByResId(MyNoticeActivity.this,
						R.string.operation_error);
			}

		}
	}

	/**
	 * 通知列表
	 */
	private class NotificationTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return requestList(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleListResult(result);
		}

		@Override
		protected void onPreExecute() {
			showLoading();
			super.onPreExecute();

		}

		/**
		 * 请求消息列表
		 */
		protected String requestList(String... params) {

			String postPath = "/account/center/notice/list.json";
			Request req = Request.getInstant();
			req.setParameter("type", "android");

			String resp = null;

			if (isLease) {
				resp = ApiClient.postRentForText(MyNoticeActivity.this,
						postPath, req, App.getInstance());
			} else {
				resp = ApiClient.postForText(MyNoticeActivity.this, postPath,
						req, App.getInstance());
			}
			return resp;
		}

		protected void handleListResult(String result) {

			super.onPostExecute(result);
			hideLoading();
			Response resp = ApiClient.gson
					.fromJson(result, Response.class);
			if (resp != null) {
				FeedBack feedBack = resp.getFeedback();
				if (feedBack != null) {
					String status = feedBack.getResult();
					if (!TextUtils.isEmpty(status)
							&& "success".equalsIgnoreCase(status)) {
						// 重新解析
						RespList respList = ApiClient.gson.fromJson(result,
								RespList.class);
						List<Content> contents = respList.getFeedback()
								.getContent();
						showNotices(contents);
					} else {
						// 刷新失败
						CommonUtils.showErrorDialog(MyNoticeActivity.this,
								feedBack.getErrorMessage());
					}
				} else {
					CommonUtils.showErrorDialogByResId(MyNoticeActivity.this,
							R.string.operation_error);
				}
			} else {
				CommonUtils.showErrorDialogByResId(MyNoticeActivity.this,
						R.string.operation_error);
			}
		}
	}

	/**
	 * 标记单条通知已读
	 */
	private class ReadNotificationTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return requestRead(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleReadResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		/**
		 * 请求标记通知已读
		 */
		protected String requestRead(String... params) {

			String postPath = "/account/center/notice/toRead.json";
			Request req = Request.getInstant();
			req.setParameter("type", "android");
			// params[0] is the notice id that onItemClick passes to execute.
			req.setParameter("id", params[0]);

			String resp = null;

			if (isLease) {
				resp = ApiClient.postRentForText(MyNoticeActivity.this,
						postPath, req, App.getInstance());
			} else {
				resp = ApiClient.postForText(MyNoticeActivity.this, postPath,
						req, App.getInstance());
			}
			return resp;
		}

		protected void handleReadResult(String result) {
			super.onPostExecute(result);
			hideLoading();
			Response resp = ApiClient.gson
					.fromJson(result, Response.class);
			if (resp != null) {
				FeedBack feedBack = resp.getFeedback();
				if (feedBack != null) {
					String status = feedBack.getResult();
					// On success the map at the stored position gets notice_isread set to "1". For
					// example, tapping row 2 stores 2, and row 2 is then redrawn as read.
					if (!TextUtils.isEmpty(status)
							&& "success".equalsIgnoreCase(status)) {
						// 修改通知状态
						notices.get(position).put("notice_isread", "1");
						noticeAdapter.notifyDataSetChanged();
					} else {
						// 操作失败
						if (isLease) {
							CommonUtils.showRetryErrorDialog(
									MyNoticeActivity.this,
									feedBack.getErrorMessage());
						} else {
							CommonUtils.showErrorDialog(MyNoticeActivity.this,
									feedBack.getErrorMessage());
						}
					}
				} else {
					CommonUtils.showErrorDialogByResId(MyNoticeActivity.this,
							R.string.operation_error);
				}
			} else {
				CommonUtils.showErrorDialogByResId(MyNoticeActivity.this,
						R.string.operation_error);
			}

		}
	}

	/**
	 * 全部标记为已读
	 */
	private class ReadAllNotificationTask extends
			AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return requestReadAll(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleReadAllResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		/**
		 * 请求全部标记为已读
		 */
		protected String requestReadAll(String... params) {

			String postPath = "/account/center/notice/toReadAll.json";
			Request req = Request.getInstant();
			req.setParameter("type", "android");

			String resp = null;

			if (isLease) {
				// Read-all in lease mode goes through postRentPathForText, while the list, delete
				// and single-read tasks use postRentForText.
				resp = ApiClient.postRentPathForText(MyNoticeActivity.this,
						postPath, req, App.getInstance());
			} else {
				resp = ApiClient.postForText(MyNoticeActivity.this, postPath,
						req, App.getInstance());
			}
			return resp;
		}

		protected void handleReadAllResult(String result) {
			super.onPostExecute(result);
			hideLoading();
			Response resp = ApiClient.gson
					.fromJson(result, Response.class);
			if (resp != null) {
				FeedBack feedBack = resp.getFeedback();
				if (feedBack != null) {
					String status = feedBack.getResult();
					if (!TextUtils.isEmpty(status)
							&& "success".equalsIgnoreCase(status)) {
						// The server call covers all notices, so each local row is flipped to "1"
						// without reloading the list.
						for (int i = 0; i < notices.size(); i++) {
							notices.get(i).put("notice_isread", "1");
						}
						noticeAdapter.notifyDataSetChanged();
					} else {
						// 操作失败
						CommonUtils.showErrorDialog(MyNoticeActivity.this,
								feedBack.getErrorMessage());
					}
				} else {
					CommonUtils.showErrorDialogByResId(MyNoticeActivity.this,
							R.string.operation_error);
				}
			} else {
				CommonUtils.showErrorDialogByResId(MyNoticeActivity.this,
						R.string.operation_error);
			}
		}
	}
}
