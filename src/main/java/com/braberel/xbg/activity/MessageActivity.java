/*
 * Loads the user's messages from the server and shows them in a swipe list, or an empty
 * placeholder when there are none. The list is requested once at start, again when a fragment
 * reports "messageFragment", and again when the back key closes an open chat. Tapping a row opens
 * a chat fragment built from that row's fields and sets this activity as its callback.
 */
package com.braberel.xbg.activity;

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
import com.braberel.xbg.adapter.MessageItemAdapter;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.FeedbackList;
import com.braberel.xbg.entity.RespList;
import com.braberel.xbg.fragment.MessageFragment;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.widget.SwipeListView;

import callback.FragmentCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息
 * 
 */
public class MessageActivity extends ImageLoadActivity implements View.OnClickListener, AdapterView.OnItemClickListener, FragmentCallback {
	private Button backButton;
	private TextView titleView;
	private LinearLayout emptyLayout;
	private SwipeListView listView;
	/**
	 * Rows shared with the adapter, each a map of string fields keyed as in showMessages.
	 */
	private ArrayList<HashMap<String, String>> messageList;
	private MessageItemAdapter adapter;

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
		titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setText("消息");
		emptyLayout = (LinearLayout) findViewById(R.id.lay_message_null);
		listView = (SwipeListView) findViewById(R.id.notic_msg_swipelistview);
		messageList = new ArrayList<HashMap<String, String>>();
		adapter = new MessageItemAdapter(this, imageLoader, displayOptions, messageList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// First load of the list, sent as soon as the views exist.
		new MessageTask().execute();
	}

	@Override
	public void onFragmentResult(String message, String fromTag) {
		if (!TextUtils.isEmpty(message) && message.equals("messageFragment")) {
			new MessageTask().execute();
		}
	}

	@Override
	public void onFragmentResult(String message, String... extraData) {

	}

	@Override
	public void onFragmentResult(String message, HashMap<String, String> extraData) {

	}

	private class MessageTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			return requestMessages(params);
		}

		@Override
		protected void onPostExecute(String jsonStr) {
			onMessagesResult(jsonStr);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		/**
		 * Ignores its parameters and posts a request with type "android" to the message list
		 * endpoint, returning the raw JSON text.
		 */
		protected String requestMessages(String... params) {
			Request request = Request.getInstant();
			request.setParameter("type", "android");
			String jsonStr = ApiClient.postForText(MessageActivity.this, "/account/center/message/list.json", request, App.getInstance());
			return jsonStr;
		}

		/**
		 * Hides the loading view, then shows a generic error for an unparsed reply or missing
		 * feedback, the server's error message for a result other than "success" (case ignored),
		 * or the returned list.
		 */
		protected void onMessagesResult(String jsonStr) {
			super.onPostExecute(jsonStr);
			hideLoading();
			RespList resp = ApiClient.gson.fromJson(jsonStr, RespList.class);
			if (resp == null) {
				CommonUtils.showErrorDialogByResId(MessageActivity.this, R.string.operation_error);
			} else {
				FeedbackList fds = resp.getFeedback();
				if (fds == null) {
					CommonUtils.showErrorDialogByResId(MessageActivity.this, R.string.operation_error);
				} else {
					String result = fds.getResult();
					if (TextUtils.isEmpty(result) || (!"success".equalsIgnoreCase(result))) {
						CommonUtils.showErrorDialog(MessageActivity.this, fds.getErrorMessage());
					} else {
						List<Content> list = fds.getContent();
						showMessages(list);
					}
				}
			}

		}
	}

	/**
	 * A non-empty list replaces all rows; a null or empty list leaves the current rows as they
	 * are. Visibility is then chosen from the rows held, so the empty layout shows only when
	 * nothing has been loaded.
	 */
	private void showMessages(List<Content> list) {
		if (list != null && list.size() > 0) {
			this.messageList.clear();
			for (Content c : list) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("title", c.getResourceTitle());
				map.put("resourcename", c.getResourceName());
				map.put("imgurl", c.getOppositePictures());
				map.put("name", c.getOppositeNick());
				// The send time is turned into display text here, so rows store only strings.
				map.put("time", CommonUtils.formatTimestampDateTime(c.getSendAt()));
				map.put("msg", c.getContentStr());
				map.put("count", c.getCount());
				map.put("orderno", c.getOrderNo());
				map.put("resourceCode", c.getResourceCode());
				map.put("personId", c.getReceivePersonId());
				this.messageList.add(map);
			}
		}
		if (this.messageList == null || this.messageList.size() <= 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Indexes messageList with the clicked position as is, with no offset.
		HashMap<String, String> map = messageList.get(position);
		String username = map.get("name");
		String resourceCode = map.get("resourceCode");
		String orderNo = map.get("orderno");
		String personId = map.get("personId");
		String title = map.get("title");
		String leaseType = map.get("leaseType");
		// Creates the chat fragment from the row's values only when none is registered under
		// "send_message"; the one used is given this activity as callback before it is shown.
		FragmentManager fragmentManager = getFragmentManager();
		Fragment fragment = fragmentManager.findFragmentByTag("send_message");
		if (fragment == null) {
			fragment = MessageFragment.newInstance(username, resourceCode, orderNo, title, leaseType);
		}
		MessageFragment messageFragment = (MessageFragment) fragment;
		messageFragment.setCallback(this);
		CommonUtils.replaceFragment(fragmentManager, android.R.id.content, "send_message", fragment);
	}

	@Override
	public void onBackPressed() {
		Fragment fragment = getFragmentManager().findFragmentByTag("send_message");
		if (fragment != null && (fragment instanceof MessageFragment)) {
			MessageFragment messageFragment = (MessageFragment) fragment;
			if (messageFragment.isVisible() && messageFragment.isResumed()) {
				messageFragment.closeChat();
				new MessageTask().execute();
				return;
			}
		}
		super.onBackPressed();
	}
}
