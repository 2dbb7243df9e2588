/*
 * Shows the landlord's message threads and opens a chat for the chosen one. MessageTask posts a
 * list request off the main thread, checks the reply, and showMessages turns each Content into a
 * map of string fields that MessageItemAdapter displays, toggling an empty-state layout. Tapping
 * an item opens LeaseMessageFragment over the window with that row's fields. The list is requested
 * again when the back key closes a visible chat and when the fragment reports a result tagged
 * "leaseMessageFragment".
 */
package com.braberel.xbg.lessor.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.ImageLoadActivity;
import com.braberel.xbg.adapter.MessageItemAdapter;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.FeedbackList;
import com.braberel.xbg.entity.RespList;
import com.braberel.lessor.fragment.LeaseMessageFragment;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.widget.SwipeListView;

import callback.FragmentCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: LeaseMessageActivity
 * @Description: 房东聊天
 * 
 */
public class LeaseMessageActivity extends ImageLoadActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, FragmentCallback {

	private Button backButton;
	private TextView titleText;
	private LinearLayout emptyLayout;
	private SwipeListView messageListView;
	private MessageItemAdapter messageAdapter;
	/**
	 * The adapter holds this same list, so showMessages fills it in place and then calls
	 * notifyDataSetChanged instead of passing in a new list.
	 */
	private ArrayList<HashMap<String, String>> messageList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message);
		initViews();
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.tv_top_title);
		titleText.setText("消息");
		emptyLayout = (LinearLayout) findViewById(R.id.lay_message_null);
		messageListView = (SwipeListView) findViewById(R.id.notic_msg_swipelistview);
		// The list and adapter are set up before the first MessageTask starts, so the reply always
		// has a list to fill.
		messageList = new ArrayList<HashMap<String, String>>();
		messageAdapter = new MessageItemAdapter(this, imageLoader,
				displayOptions, messageList);
		messageListView.setAdapter(messageAdapter);
		messageListView.setOnItemClickListener(this);
		new MessageTask().execute();
	}

	/**
	 * @Title: showMessages
	 * @Description: 显示消息列表
	 * @param messages
	 *            void
	 */
	private void showMessages(List<Content> messages) {
		// The old rows are cleared only when the reply has at least one message; for an empty or
		// null list the earlier rows stay and remain visible.
		if (messages != null && messages.size() > 0) {
			messageList.clear();

			for (Content msg : messages) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("title", msg.getResourceTitle());
				map.put("resourcename", msg.getResourceName());
				map.put("imgurl", msg.getOppositePictures());
				map.put("name", msg.getOppositeNick());
				map.put("time",
						CommonUtils.formatTimestampDateTime(msg.getSendAt()));
				map.put("msg", msg.getContentStr());
				map.put("count", msg.getCount());
				map.put("orderno", msg.getOrderNo());
				map.put("resourceCode", msg.getResourceCode());
				// 联系人Id
				map.put("personId", msg.getReceivePersonId());
				messageList.add(map);
			}
		}
		// messageList is created in initViews and never set to null, so this check comes down to
		// whether it is empty.
		if (messageList == null || messageList.size() <= 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			messageListView.setVisibility(View.GONE);
		} else {
			messageListView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}
		// Called in both cases so the adapter matches the list's current contents.
		messageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// position indexes messageList directly, using the keys written in showMessages.
		HashMap<String, String> map = messageList.get(position);
		String targetUserNickName = map.get("name");
		String resourceCode = map.get("resourceCode");
		String orderNo = map.get("orderno");
		String personId = map.get("personId");
		String resourceName = map.get("title");
		// showMessages writes no "leaseType" key, so this value is null.
		String leaseType = map.get("leaseType");
		String imageUrl = map.get("imgurl");
		FragmentManager chatManager = getFragmentManager();
		Fragment fragment = chatManager
				.findFragmentByTag("lease_send_message");
		// A chat fragment already under "lease_send_message" is reused, so its arguments stay
		// those of the first thread opened with it.
		if (fragment == null) {
			fragment = LeaseMessageFragment.newInstance(targetUserNickName,
					resourceCode, orderNo, resourceName, leaseType);
		}
		((LeaseMessageFragment) fragment).setCallback(this);
		CommonUtils.replaceFragment(chatManager, android.R.id.content,
				"lease_send_message", fragment);
	}

	@Override
	public void onBackPressed() {
		FragmentManager fm = getFragmentManager();
		Fragment fragment = fm
				.findFragmentByTag("lease_send_message");
		// Only a chat that is visible and resumed is closed, and the list is then reloaded; in
		// every other case the default back handling runs.
		if (fragment != null && fragment instanceof LeaseMessageFragment) {
			LeaseMessageFragment f = (LeaseMessageFragment) fragment;
			if (f.isVisible() && f.isResumed()) {
				f.closeFragment();
				// A new task instance each time, since an AsyncTask can be executed only once.
				new MessageTask().execute();
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}

	}

	/**
	 * Sends no parameters; execute() is always called with none.
	 */
	private class MessageTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected String doInBackground(String... params) {
			return requestMessages(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleMessageResponse(result);
		}

		protected String requestMessages(String... params) {
			Request request = Request.getInstant();
			request.setParameter("type", "android");// 客户端类型，android或ios

			return ApiClient.postRentForText(LeaseMessageActivity.this,
					"/account/center/message/list.json", request, App.getInstance());

		}

		protected void handleMessageResponse(String responseText) {
			super.onPostExecute(responseText);
			hideLoading();
			// Same null checks as the login reply: a missing body or a missing feedback shows
			// operation_error, and a result other than "success" (ignoring case) shows the
			// server's message.
			RespList respList = ApiClient.gson.fromJson(responseText,
					RespList.class);
			if (respList == null) {
				CommonUtils.showErrorDialogByResId(LeaseMessageActivity.this,
						R.string.operation_error);
				return;
			}
			FeedbackList feedback = respList.getFeedback();
			if (feedback == null) {
				CommonUtils.showErrorDialogByResId(LeaseMessageActivity.this,
						R.string.operation_error);
				return;
			}
			String result = feedback.getResult();
			if (TextUtils.isEmpty(result)
					|| !"success"
							.equalsIgnoreCase(result)) {
				CommonUtils.showErrorDialog(LeaseMessageActivity.this,
						feedback.getErrorMessage());
				return;
			}
			// Only reached on success; showMessages handles a null content list.
			List<Content> messages = feedback.getContent();
			showMessages(messages);
		}

	}

	@Override
	public void onFragmentResult(String fragmentTagName, HashMap<String, String> jPropertyMap) {
	}

	@Override
	public void onFragmentResult(String fragmentTagName, String... propertyArgs) {
	}

	@Override
	public void onFragmentResult(String fragmentTagName, String jsonStr) {
		// Of the three callbacks, only this one acts; a null or empty tag is ignored.
		if (TextUtils.isEmpty(fragmentTagName)) {
			return;
		}
		// Reloads the list so changes made in the chat fragment show up here.
		if (fragmentTagName.equals("leaseMessageFragment")) {
			new MessageTask().execute();
		}
	}

}
