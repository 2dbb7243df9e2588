/*
 * Screen for writing a reply to a comment and posting it to the server. newInstance stores the
 * comment id and list position in the arguments, and onCreate reads them. onCreateView builds the
 * views once and attaches a TextWatcher built with this fragment. onClick checks the text and
 * starts ReplyTask, which shows loading, posts the id and reply off the UI thread, then parses the
 * answer on the UI thread; on success it reports the position to the FragmentCallback and closes
 * the screen.
 */
package com.braberel.lessor.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.fragment.BaseFragment;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CommonUtils;

import callback.FragmentCallback;

public class ReplyCommentFragment extends BaseFragment implements
		OnClickListener {

	private View rootView;
	private Button backButton;
	private TextView titleView;
	private EditText contentInput;
	LinearLayout shortNumLayout;
	TextView shortNumText;
	TextView numText;
	private Button commitButton;

	/**
	 * Sent as the "id" parameter of the reply request.
	 */
	private String commentId;
	/**
	 * Returned to the listener as a string on success; for example, 3 becomes "3".
	 */
	private int position;

	private FragmentCallback listener;

	public static ReplyCommentFragment newInstance(int position, String id) {
		ReplyCommentFragment fragment = new ReplyCommentFragment();
		Bundle bundle = new Bundle();
		bundle.putString("id", id);
		bundle.putInt("position", position);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			commentId = bundle.getString("id");
			position = bundle.getInt("position");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.reply_comment_fragment,
					container, false);

			backButton = (Button) rootView.findViewById(R.id.btn_title_left);
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(this);

			titleView = (TextView) rootView.findViewById(R.id.tv_top_title);
			titleView.setText("回复");

			contentInput = (EditText) rootView
					.findViewById(R.id.et_reply_comment);

			shortNumText = (TextView) rootView
					.findViewById(R.id.tv_reply_comment_short);
			shortNumLayout = (LinearLayout) rootView
					.findViewById(R.id.linear_reply_comment_shortnum);
			numText = (TextView) rootView.findViewById(R.id.tv_reply_comment_num);
			commitButton = (Button) rootView.findViewById(R.id.btn_reply_comment_commit);
			commitButton.setOnClickListener(this);
			contentInput.addTextChangedListener(textWatcher);
		}
		return rootView;
	}

	public void setListener(FragmentCallback l) {
		listener = l;
	}

	/**
	 * Built when the fragment is constructed, so it exists before onCreateView attaches it.
	 */
	private TextWatcher textWatcher = new CommentLengthTextWatcher(
			ReplyCommentFragment.this);

	@Override
	public void onIntent(Intent intent) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			getFragmentManager().popBackStack();
			break;
		case R.id.btn_reply_comment_commit:
			String content = contentInput.getText().toString();
			// Three checks run in order: empty, whitespace only (same message), then under 15.
			// Length is taken from the untrimmed text, so 13 letters plus two spaces make 15 and
			// pass.
			if (TextUtils.isEmpty(content)) {
				CommonUtils.showCenteredToast(getActivity(), "回复内容不能为空");
			} else if (TextUtils.isEmpty(content.trim())){
				CommonUtils.showCenteredToast(getActivity(), "回复内容不能为空");
			} else if (content.length()<15) {
				CommonUtils.showCenteredToast(getActivity(), "回复内容不能少于15字");
			} else {
				new ReplyTask().execute(commentId, content);
			}
			break;
		default:
			break;
		}
	}

	private class ReplyTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return requestReply(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleReplyResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		/**
		 * Runs on the background thread. params[0] is the comment id and params[1] the reply text,
		 * in the order onClick passes them.
		 */
		protected String requestReply(String... params) {
			Request request = Request.getInstant();
			request.setParameter("id", params[0]);
			request.setParameter("reply", params[1]);
			return ApiClient.postRentForText(getActivity(),
					"/account/center/comment/add.json", request, App.getInstance());
		}

		protected void handleReplyResult(String result) {
			super.onPostExecute(result);
			hideLoading();
			// Gson returns null for a null or empty body, which leads to the generic error dialog.
			Response response = ApiClient.gson.fromJson(result,
					Response.class);
			if (response == null) {
				CommonUtils.showErrorDialogByResId(getActivity(),
						R.string.operation_error);
			} else {
				FeedBack feedBack = response.getFeedback();
				// A response without feedback also gets the generic error dialog.
				if (feedBack == null) {
					CommonUtils.showErrorDialogByResId(getActivity(),
							R.string.operation_error);
				} else {
					String feedBackResult = feedBack.getResult();
					// The comparison ignores case. Any other result shows the server's error
					// message in a dialog.
					if (!TextUtils.isEmpty(feedBackResult)
							&& "success".equalsIgnoreCase(feedBackResult)) {
						CommonUtils.showErrorDialog(getActivity(), "回复成功!");
						// The screen closes only when a listener is set; otherwise the success
						// dialog shows and the screen stays.
						if (listener != null) {
							listener.onFragmentResult("reply_comment", position+"");
							getFragmentManager().popBackStack();
						}
					} else {
						CommonUtils.showErrorDialog(getActivity(),
								feedBack.getErrorMessage());
					}
				}
			}
		}

	}

}
