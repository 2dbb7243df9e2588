/*
 * Registers a new account by phone number. A tap on the code button checks the number and posts it
 * to the SMS endpoint on a background task. A tap on the register button checks phone, code,
 * password length and the protocol box, then posts all three to the register endpoint. Both tasks
 * show a loading indicator first and parse the returned text with Gson on the UI thread. A
 * successful code request schedules the countdown runnable through the shared handler. A
 * successful registration marks the app logged in with auto-login, stores the account and password
 * in preferences, copies profile fields into the app cache and closes the screen.
 */
package com.braberel.xbg.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.RespEntity;
import com.braberel.xbg.fragment.ProtocolFragment;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CacheObject;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.utils.PreferenceStore;

/******************
 * name:RegisterActivity
 * @function:registration
 ******************/

public class RegisterActivity extends BaseActivity implements
		View.OnClickListener {
	// Back
	private Button backButton;
	// Input Box
	private EditText accountEditText;
	private EditText validCodeEditText;
	private EditText passwordEditText;
	// PotocolCheckBox
	private CheckBox protocolCheckBox;
	private TextView protocolTextView;
	// Button
	private Button registerButton;
	Button validCodeButton;
	private String account;
	private String password;
	/**
	 * Starts at 60 and is package-visible, as are handler and countdownRunnable, so the countdown
	 * task built from this activity can reach them.
	 */
	int countdownSeconds = 60;
	Handler handler = new Handler();
	/**
	 * Built once per activity with a reference to it, and scheduled only after a successful SMS
	 * request.
	 */
	Runnable countdownRunnable = new RegisterCountdownTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		initViews();
	}

	/**
	 * 初始化控件 Initialize controls
	 */
	private void initViews() {
		// 返回按钮
		backButton = (Button) findViewById(R.id.btn_register_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		// 账户输入框
		accountEditText = (EditText) findViewById(R.id.et_register_account);
		// 短信验证码
		validCodeButton = (Button) findViewById(R.id.btn_register_valid_code);
		validCodeButton.setOnClickListener(this);
		validCodeEditText = (EditText) findViewById(R.id.et_register_valid_code);
		// 密码输入框
		passwordEditText = (EditText) findViewById(R.id.et_register_pwd);
		// 用户协议
		protocolCheckBox = (CheckBox) findViewById(R.id.cb_register_protocol);
		protocolTextView = (TextView) findViewById(R.id.tv_register_protocol);
		protocolTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		protocolTextView.getPaint().setAntiAlias(true);
		protocolTextView.setOnClickListener(this);
		// 注册按钮
		registerButton = (Button) findViewById(R.id.btn_register);
		registerButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回操作
		case R.id.btn_register_back:
			// Zeroes the countdown field before the activity finishes, so anything reading it sees
			// no time left.
			countdownSeconds = 0;
			this.finish();
			break;
		// 验证码
		case R.id.btn_register_valid_code:
			// The number is not trimmed here, so surrounding spaces reach isMobilePhone as typed.
			String loginid = accountEditText.getText().toString();
			if (CommonUtils.isBlankString(loginid)) {
				CommonUtils.showToast(this, "手机号码不能为空");
				return;
			} else if(!CommonUtils.isMobilePhone(loginid)){
				CommonUtils.showToast(this, "不是正确的手机号码");
				return;
			}
			// The request runs off the UI thread, and the countdown starts only once the server
			// reports success.
			new GetCheckCodeTask().execute(loginid);
			break;
		// 注册操作
		case R.id.btn_register:
			String acc = accountEditText.getText().toString();
			String validCode = validCodeEditText.getText().toString();
			// Only the password is trimmed: ' abc12 ' becomes 'abc12', whose length of 5 fails the
			// six-character minimum below.
			String pwd = passwordEditText.getText().toString().trim();
			if (CommonUtils.isBlankString(acc)) {
				CommonUtils.showToast(this, "手机号不能为空");
				return;
			} else if(!CommonUtils.isMobilePhone(acc)){
				CommonUtils.showToast(this, "不是正确的手机号码");
				return;
			}else if (CommonUtils.isBlankString(validCode)) {
				CommonUtils.showToast(this, "验证码不能为空");
				return;
			} else if (CommonUtils.isBlankString(pwd)) {
				CommonUtils.showToast(this, "密码不能为空");
				return;
			} else if (pwd.trim().length() < 6) {
				CommonUtils.showToast(this, "密码长度不能小于6位");
				return;
			} else if (!protocolCheckBox.isChecked()) {
				// An unchecked protocol box only shows a hint; the branch then falls through to
				// break without sending anything.
				CommonUtils.showToast(this, "请阅读用户协议!");
			} else {
				// 保存到偏好设置的帐号和密码
				account = acc;
				// These fields keep the values that saveUserInfo writes to preferences once the
				// server accepts the registration.
				password = pwd.trim();
				// Parameter order must match the indices read in doInBackground: account, code,
				// password.
				new RegisterTask().execute(acc, validCode, pwd.trim());
			}
			break;
		// 用户协议
		case R.id.tv_register_protocol:
			FragmentManager fm = getFragmentManager();
			Fragment f = fm.findFragmentByTag("register_protocol");
			// Reuses a fragment already tagged register_protocol, otherwise obtains one from
			// ProtocolFragment, then places it over the whole content area.
			if (f == null)
				f = ProtocolFragment.getInstance();
			CommonUtils.replaceFragment(fm, android.R.id.content, "register_protocol", f);
			break;
		default:
			break;
		}
	}

	/**
	 * @decription:Network registration
	 */
	private class RegisterTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected String doInBackground(String... params) {
			String acc = (String) params[0];
			String validcode = (String) params[1];
			String pwd = (String) params[2];
			Request request = Request.getInstant();
			request.setParameter("account", acc);
			request.setParameter("mobValiCode", validcode);
			request.setParameter("password", pwd);
			// accountType is sent as '1' here and in the SMS request.
			request.setParameter("accountType", "1");
			String response = ApiClient.postForText(RegisterActivity.this,
					"/register/register.json", request, App.getInstance());
			return response;
		}

		@Override
		protected void onPostExecute(String resp) {
			hideLoading();
			// Gson returns null for a null or empty body, which is reported as a generic operation
			// error.
			Response response = ApiClient.gson.fromJson(resp,Response.class);
			if(response==null){
				CommonUtils.showToastByResId(RegisterActivity.this, R.string.operation_error);
			}else{
				String result=response.getFeedback().getResult();
				CacheObject cache = App.getInstance().getCacheObject();
				// Unread counts are copied into the cache before the success check, whatever the
				// result.
				cache.setUnInfo(response.getUnreadInformCount());
				cache.setUnMessage(response.getUnreadMessageCount());
				// The result must equal success ignoring case, so 'SUCCESS' also passes; any other
				// value shows the server's error message.
				if (!TextUtils.isEmpty(result)&&"success".equalsIgnoreCase(result)) {
					// The same text is parsed a second time as RespEntity to reach the typed
					// Content inside the feedback.
					RespEntity responseEntity = ApiClient.gson.fromJson(resp, RespEntity.class);
					// 保存帐号信息
					saveUserInfo(responseEntity.getFeedback().getContent());
				} else {
					CommonUtils.showToast(RegisterActivity.this, response.getFeedback().getErrorMessage());
				}
			}
		}
	}

	/**
	 * 保存用户账号封装对象和设置信息 Save the user account encapsulation object and setting
	 * information
	 */
	private void saveUserInfo(Content userInfo) {
		// Sets the login flags before the credentials are written, then fills the cache only when
		// content is present; with null content the screen still closes with flags and credentials
		// saved.
		App.getInstance().setLoggedIn(true);
		App.getInstance().setAutoLogin(true);
		// account/password
		PreferenceStore p = PreferenceStore.getInstance(this);
		p.putString("account", account);
		p.putString("password", password);
		// set up
		if (userInfo != null) {
			CacheObject co = App.getInstance().getCacheObject();
			co.setCustNo(userInfo.getId());
			co.setNickName(userInfo.getNickName());
			co.setEmail(userInfo.getEmail());
			co.setMobile(userInfo.getMobile());
			co.setAccountPictures(userInfo.getAccountPictures());
		}
		// 退出页面
		this.finish();
	}

	/**
	 * @decription:SMS verification code
	 */
	private class GetCheckCodeTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected String doInBackground(String... params) {
			String mob = (String) params[0];
			Request request = Request.getInstant();
			request.setParameter("mobile", mob);
			request.setParameter("accountType", "1");
			String response = ApiClient.postForText(RegisterActivity.this,
					"/register/sendSMS.json", request, App.getInstance());
			return response;
		}

		@Override
		protected void onPostExecute(String resp) {
			hideLoading();
			Response response = ApiClient.gson.fromJson(resp,Response.class);
			if(response==null){
				CommonUtils.showToastByResId(RegisterActivity.this, R.string.operation_error);
			}else{
				String result=response.getFeedback().getResult();
				if (!TextUtils.isEmpty(result)&&"success".equalsIgnoreCase(result)) {
					// Schedules the countdown runnable one second after the code is sent; each
					// successful response posts it again.
					handler.postDelayed(countdownRunnable, 1000);	
					CommonUtils.showToast(RegisterActivity.this, "短信验证码发送成功");
				} else {
					CommonUtils.showToast(RegisterActivity.this, response.getFeedback().getErrorMessage());
				}
			}
		}
	}
}
