/*
 * Loads the lessor's reminder switches from the server, shows them as six checkboxes (three
 * reminder kinds, each by message and by email), and posts them back when the user saves. onCreate
 * wires the views and starts GetRemidTask, whose result goes through applyWarnContent to set both
 * the checkboxes and the saved fields. onClick turns the checkbox states into 0/1 values, compares
 * them with the saved fields, and starts GetListTask only when something differs. After a
 * successful save, saveCheckStates copies the current checkboxes into the saved fields, so the
 * next comparison is made against what the server last accepted.
 */
package com.braberel.xbg.lessor.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.BaseActivity;
import com.braberel.xbg.entity.LeaseContent;
import com.braberel.xbg.entity.LeaseFeedBack;
import com.braberel.xbg.entity.LeaseResponse;
import com.braberel.xbg.entity.LeaseWarnEmail;
import com.braberel.xbg.entity.LeaseWarnMsg;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CommonUtils;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class LeaseWarnSettingActivity extends BaseActivity implements
		OnClickListener {
	private Button leftButton;
	private Button rightButton;
	private TextView titleView;
	private Button confirmButton;

	/**
	 * Each row layout is a larger tap target. A click on it flips the matching checkbox through
	 * onClick, and the checkbox itself gets no listener here.
	 */
	private RelativeLayout msgPublishLayout;
	private RelativeLayout msgOrderLayout;
	private RelativeLayout msgCommentLayout;

	private RelativeLayout emailPublishLayout;
	private RelativeLayout emailOrderLayout;
	private RelativeLayout emailCommentLayout;

	private CheckBox msgPublishCheck;
	private CheckBox msgOrderCheck;
	private CheckBox msgCommentCheck;

	private CheckBox emailPublishCheck;
	private CheckBox emailOrderCheck;
	private CheckBox emailCommentCheck;

	// Last states known to the server, used to skip saving when nothing changed
	private int savedMsgPublish;
	/**
	 * These fields hold 0 or 1 from onClick's encoding, or the server's raw value from
	 * applyWarnContent. They start at 0, so a save pressed before the load finishes is compared
	 * against all-off.
	 */
	private int savedMsgOrder;
	private int savedMsgComment;
	private int savedEmailPublish;
	private int savedEmailOrder;
	private int savedEmailComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.z_lease_warn);
		leftButton = (Button) findViewById(R.id.btn_title_bar_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tv_title_bar_top);
		titleView.setText("提醒设置");

		rightButton = (Button) findViewById(R.id.btn_title_bar_right);
		rightButton.setText("保存");
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);

		msgPublishLayout = (RelativeLayout) findViewById(R.id.rela_msg_warn_publish);
		msgPublishLayout.setOnClickListener(this);
		msgPublishCheck = (CheckBox) findViewById(R.id.cb_msg_warn_publish);

		msgOrderLayout = (RelativeLayout) findViewById(R.id.rela_msg_warn_order);
		msgOrderLayout.setOnClickListener(this);
		msgOrderCheck = (CheckBox) findViewById(R.id.cb_msg_warn_order);

		msgCommentLayout = (RelativeLayout) findViewById(R.id.rela_msg_warn_comment);
		msgCommentLayout.setOnClickListener(this);
		msgCommentCheck = (CheckBox) findViewById(R.id.cb_msg_warn_comment);

		emailPublishLayout = (RelativeLayout) findViewById(R.id.rela_email_warn_publish);
		emailPublishLayout.setOnClickListener(this);
		emailPublishCheck = (CheckBox) findViewById(R.id.cb_email_warn_publish);

		emailOrderLayout = (RelativeLayout) findViewById(R.id.rela_email_warn_order);
		emailOrderLayout.setOnClickListener(this);
		emailOrderCheck = (CheckBox) findViewById(R.id.cb_email_warn_order);

		emailCommentLayout = (RelativeLayout) findViewById(R.id.rela_email_warn_comment);
		emailCommentLayout.setOnClickListener(this);
		emailCommentCheck = (CheckBox) findViewById(R.id.cb_email_warn_comment);
		confirmButton = (Button) findViewById(R.id.btn_warn_confirm);
		confirmButton.setOnClickListener(this);
		// The load starts last, after every checkbox is looked up, because applyWarnContent writes
		// to all of them when the load returns.
		new GetRemidTask().execute();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_title_bar_left:
			finish();
			break;
		case R.id.btn_warn_confirm:
		case R.id.btn_title_bar_right:
			// Checked becomes 1 and unchecked becomes 0. This is the same encoding saveCheckStates
			// uses, so the equality test below compares like with like.
			int msgPublish = msgPublishCheck.isChecked() ? 1 : 0;
			int msgOrder = msgOrderCheck.isChecked() ? 1 : 0;
			int msgComment = msgCommentCheck.isChecked() ? 1 : 0;
			int emailPublish = emailPublishCheck.isChecked() ? 1 : 0;
			int emailOrder = emailOrderCheck.isChecked() ? 1 : 0;
			int emailComment = emailCommentCheck.isChecked() ? 1 : 0;
			// When all six values match the saved ones, the empty branch sends no request and
			// gives the user no feedback.
			if (msgPublish == savedMsgPublish
					&& msgOrder == savedMsgOrder
					&& msgComment == savedMsgComment
					&& emailPublish == savedEmailPublish
					&& emailOrder == savedEmailOrder
					&& emailComment == savedEmailComment) {
			} else {
				// The six values go in a fixed order that GetListTask reads by index: email then
				// message for publish, then for order, then for comment. For example, only the
				// message-comment box checked sends "0","0","0","0","0","1".
				new GetListTask()
						.execute(emailPublish + "", msgPublish + "",
								emailOrder + "", msgOrder + "",
								emailComment + "", msgComment + "");

			}
			break;
		case R.id.rela_msg_warn_publish:
			// A row tap only changes the on-screen state. Nothing is sent until a save button is
			// pressed.
			msgPublishCheck.setChecked(!msgPublishCheck.isChecked());
			break;
		case R.id.rela_msg_warn_order:
			msgOrderCheck.setChecked(!msgOrderCheck.isChecked());
			break;
		case R.id.rela_msg_warn_comment:
			msgCommentCheck.setChecked(!msgCommentCheck.isChecked());
			break;
		case R.id.rela_email_warn_publish:
			emailPublishCheck.setChecked(!emailPublishCheck.isChecked());
			break;
		case R.id.rela_email_warn_order:
			emailOrderCheck.setChecked(!emailOrderCheck.isChecked());
			break;
		case R.id.rela_email_warn_comment:
			emailCommentCheck.setChecked(!emailCommentCheck.isChecked());
			break;
		}
	}

	/**
	 * This reads the checkboxes as they are when the save succeeds, not the values that were sent.
	 * A box toggled while the request was running is therefore recorded as saved.
	 */
	private void saveCheckStates() {
		savedMsgPublish = msgPublishCheck.isChecked() ? 1 : 0;
		savedMsgOrder = msgOrderCheck.isChecked() ? 1 : 0;
		savedMsgComment = msgCommentCheck.isChecked() ? 1 : 0;
		savedEmailPublish = emailPublishCheck.isChecked() ? 1 : 0;
		savedEmailOrder = emailOrderCheck.isChecked() ? 1 : 0;
		savedEmailComment = emailCommentCheck.isChecked() ? 1 : 0;
	}

	/**
	 * A null content shows the generic error and changes nothing. A null msg or email part leaves
	 * that group's checkboxes and saved fields as they were.
	 */
	private void applyWarnContent(LeaseContent content) {
		if (content == null) {
			CommonUtils.showErrorDialogByResId(this, R.string.operation_error);
		} else {
			LeaseWarnMsg msg = content.getMsg();
			LeaseWarnEmail email = content.getEmail();
			if (msg != null) {
				// The saved field keeps the server value as given, while the box is checked only
				// for exactly 1. If the server sends 2, the box is unchecked but the saved value
				// stays 2, so the next save sees 0 versus 2 and sends a request even though
				// nothing was changed.
				savedMsgPublish = msg.getRes_pass();
				msgPublishCheck.setChecked(savedMsgPublish == 1);
				savedMsgOrder = msg.getOrd_wait_affirm();
				msgOrderCheck.setChecked(savedMsgOrder == 1);
				savedMsgComment = msg.getBow_comment();
				msgCommentCheck.setChecked(savedMsgComment == 1);
			}
			if (email != null) {
				savedEmailPublish = email.getRes_pass();
				emailPublishCheck.setChecked(savedEmailPublish == 1);
				savedEmailOrder = email.getOrd_wait_affirm();
				emailOrderCheck.setChecked(savedEmailOrder == 1);
				savedEmailComment = email.getBow_comment();
				emailCommentCheck.setChecked(savedEmailComment == 1);
			}
		}
	}

	/**
	 * This task runs once from onCreate. Its String parameters are never read.
	 */
	private class GetRemidTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected String doInBackground(String... params) {
			Request instant = Request.getInstant();
			// The only parameter set is the client type. The request object comes from
			// Request.getInstant and is filled here before posting.
			instant.setParameter("type", "android");
			String json = ApiClient.postRentForText(
					LeaseWarnSettingActivity.this,
					"/account/center/setting/getRemind.json", instant,
					App.getInstance());
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			hideLoading();
			// Gson returns null for a null or empty string, so a failed or empty fetch ends in the
			// error dialog below and not in an exception.
			LeaseResponse response = ApiClient.gson.fromJson(result,
					LeaseResponse.class);
			if (response == null) {
				CommonUtils
						.showErrorDialogByResId(LeaseWarnSettingActivity.this,
								R.string.operation_error);
			} else {
				LeaseFeedBack feedBack = response.getFeedback();
				if (feedBack == null) {
					CommonUtils.showErrorDialogByResId(
							LeaseWarnSettingActivity.this,
							R.string.operation_error);
				} else {
					String oper = feedBack.getResult();
					// Any result other than "success" (ignoring case), including a missing one,
					// shows the server's error message in a retry dialog. The checkboxes are left
					// as they were.
					if (TextUtils.isEmpty(oper)
							|| !"success".equalsIgnoreCase(oper)) {
						CommonUtils.showRetryErrorDialog(
								LeaseWarnSettingActivity.this,
								feedBack.getErrorMessage());
					} else {
						LeaseContent cont = feedBack.getContent();
						applyWarnContent(cont);
					}
				}
			}
		}

	}

	private class GetListTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected String doInBackground(String... params) {
			Request instant = Request.getInstant();
			// Each name appears twice, with the email value before the message value. Only their
			// position in the list tells the two channels apart, so this add order must match the
			// index order onClick uses.
			List<BasicNameValuePair> list_params = new LinkedList<BasicNameValuePair>();
			list_params.clear();
			BasicNameValuePair emailPublish = new BasicNameValuePair(
					"resPass", params[0]);
			BasicNameValuePair msgPublish = new BasicNameValuePair(
					"resPass", params[1]);
			BasicNameValuePair emailOrder = new BasicNameValuePair(
					"ordWaitAffirm", params[2]);
			BasicNameValuePair msgOrder = new BasicNameValuePair(
					"ordWaitAffirm", params[3]);
			BasicNameValuePair emailComment = new BasicNameValuePair(
					"bowComment", params[4]);
			BasicNameValuePair msgComment = new BasicNameValuePair(
					"bowComment", params[5]);
			list_params.add(emailPublish);
			list_params.add(msgPublish);
			list_params.add(emailOrder);
			list_params.add(msgOrder);
			list_params.add(emailComment);
			list_params.add(msgComment);
			instant.setList_params(list_params);
			String json = ApiClient.postRentForText(
					LeaseWarnSettingActivity.this,
					"/account/center/setting/save.json", instant,
					App.getInstance());
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			hideLoading();
			Response baseResponse = ApiClient.gson.fromJson(result,
					Response.class);
			// A null or empty response parses to null and shows the generic error. The saved
			// fields stay unchanged, so pressing save again resends.
			if (baseResponse == null) {
				CommonUtils
						.showErrorDialogByResId(LeaseWarnSettingActivity.this,
								R.string.operation_error);
			} else {
				FeedBack feedBack = baseResponse.getFeedback();
				if (feedBack == null) {
					CommonUtils.showErrorDialogByResId(
							LeaseWarnSettingActivity.this,
							R.string.operation_error);
				} else {
					String oper = feedBack.getResult();
					if (!TextUtils.isEmpty(oper)
							&& "success".equalsIgnoreCase(oper)) {
						CommonUtils.showCenteredToast(
								LeaseWarnSettingActivity.this, "提醒设置更新成功");
						// The saved fields are updated only on success, so a failed save leaves
						// the old baseline and the change can be retried.
						saveCheckStates();
					} else {
						CommonUtils.showRetryErrorDialog(
								LeaseWarnSettingActivity.this,
								feedBack.getErrorMessage());
					}
				}
			}
		}

	}
}
