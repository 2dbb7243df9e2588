/*
 * Starts password recovery. The user enters a phone number and the next button submits it. A
 * background task then asks the server to check the account and send an SMS code. The number is
 * checked locally first, and only a valid mobile number starts GetCheckCodeTask. On a success
 * result, the entered account is passed to SetNewPwdFragment, which is placed over the root
 * content container; the account field therefore has to be set before the task runs.
 */
package com.braberel.xbg.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import at.ButtonStateWatcher;
import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.fragment.SetNewPwdFragment;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CommonUtils;
import com.google.gson.JsonParseException;

/**
 * 找回密码
 */
public class ForgetPwdActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Set on each next-button click before validation, so it can still hold a rejected number;
	 * read when the new-password fragment is created.
	 */
	private String account;
	private Button backButton;
	private TextView titleView;
	private EditText accountInput;
	private Button nextButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.validate_account);

		backButton = (Button) findViewById(R.id.btn_title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		titleView = (TextView) this.findViewById(R.id.tv_top_title);
		titleView.setText("找回密码");

		accountInput = (EditText) findViewById(R.id.et_validate_account);
		nextButton = (Button) findViewById(R.id.btn_validate_account);
		// Both the next button and the account field are given to the watcher, which is notified
		// on every text change of the field.
		accountInput.addTextChangedListener(new ButtonStateWatcher(nextButton,
				accountInput));
		nextButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.btn_validate_account:
			account = accountInput.getText().toString();
			// An invalid number stops here with an error dialog, and no request is sent.
			if (!CommonUtils.isMobilePhone(account)) {
				CommonUtils.showErrorDialog(ForgetPwdActivity.this, "不是正确的手机号码");
			} else {
				GetCheckCodeTask task = new GetCheckCodeTask();
				task.execute(account);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 跳转到设置新密码页面
	 */
	private void showSetNewPwdFragment() {
		FragmentManager fragmentManager = ForgetPwdActivity.this
				.getFragmentManager();
		String frgTag = "validate_account";
		// A fragment already registered under this tag is reused, so a repeated success does not
		// build a second instance; a new one is created only when none exists and carries the
		// current account.
		Fragment fragment = fragmentManager.findFragmentByTag(frgTag);
		// 切换到新的fragment(替换掉旧的fragment)
		if (fragment == null) {
			fragment = SetNewPwdFragment.newInstance(account);
		}
		// Handed to CommonUtils.replaceFragment with android.R.id.content, the activity's root
		// content container, and the same tag used for the lookup above.
		CommonUtils.replaceFragment(fragmentManager, android.R.id.content, frgTag,
				fragment);
	}

	/**
	 * 获取验证码业务。
	 * 
	 * 业务参数：
	 * 
	 * <p>
	 * account：手机号码
	 * 
	 * <p>
	 * accountType：1-手机
	 * 
	 * <p>
	 * 
	 * api:/pwdManage/checkAccount.json
	 * 
	 */
	private class GetCheckCodeTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loading indicator shown here is hidden at the start of onCheckCodeResult, before
			// any branch, so it is cleared on every outcome.
			showLoading();
		}

		@Override
		protected String doInBackground(String... params) {

			Request request = Request.getInstant();
			request.setParameter("account", params[0]);
			request.setParameter("accountType", "1");
			// Runs on the worker thread and returns the raw response text unparsed, so parsing and
			// all UI work happen in onPostExecute on the main thread.
			String result = ApiClient.postForText(
					ForgetPwdActivity.this,
					"/pwdManage/checkAccount.json",
					request, App.getInstance());
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			onCheckCodeResult(result);
		}

		protected void onCheckCodeResult(String result) {
			hideLoading();
			Response response;
			try {
				// Malformed JSON becomes null, so it takes the same generic operation-error path
				// as a null or empty reply.
				response = ApiClient.gson.fromJson(result, Response.class);
			} catch (JsonParseException e) {
				response = null;
			}
			if (response == null) {
				CommonUtils.showErrorDialogByResId(
						ForgetPwdActivity.this,
						R.string.operation_error);
				return;
			}
			String flag = response.getFeedback().getResult();
			// Only a non-empty result equal to success, ignoring case, counts as sent; anything
			// else shows the server's error message and stays on this screen.
			if (!TextUtils.isEmpty(flag) && "success".equalsIgnoreCase(flag)) {
				CommonUtils.showCenteredToast(ForgetPwdActivity.this,
						"短信验证码发送成功");
				showSetNewPwdFragment();
			} else {
				CommonUtils.showErrorDialog(
						ForgetPwdActivity.this,
						response.getFeedback().getErrorMessage());
				return;
			}
		}
	}

}
