/*
 * Logs a user in: the form is prefilled from saved credentials, and on tap the input is checked
 * and posted to the login endpoint in the background. When the reply reports success, the activity
 * starts a second request for profile data, stores login state and credentials, fills the shared
 * cache from the reply, and finishes with RESULT_OK. Failed or unreadable replies show an error
 * dialog and keep the screen open. The forgot-password and register links open fragments over the
 * content area, reusing ones already registered under their tags.
 */
package com.braberel.xbg.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.Feedback;
import com.braberel.xbg.entity.RespEntity;
import com.braberel.xbg.fragment.RegisterFragment;
import com.braberel.xbg.fragment.ValidateAccountFragment;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CacheObject;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.utils.PreferenceStore;

/**
 * 用户登录
 * 
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private Button backButton;
	private EditText accountInput;
	private EditText pwdInput;
	private Button loginButton;
	private TextView registerText;
	private TextView forgetText;

	private String account;
	private String password;

	/**
	 * Holds the intent that started this activity; onLoginSuccess returns it as the result data,
	 * so the caller gets its own extras back.
	 */
	private Intent resultIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			resultIntent = intent;
		}
		setContentView(R.layout.login);
		backButton = (Button) findViewById(R.id.btn_login_back);
		backButton.setOnClickListener(this);
		accountInput = (EditText) findViewById(R.id.edit_login_name);
		pwdInput = (EditText) findViewById(R.id.edit_password);
		loginButton = (Button) findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);
		PreferenceStore ps = PreferenceStore.getInstance(this);
		// Both come back null when nothing was saved, which leaves the fields empty;
		// onLoginSuccess is what writes them.
		account = ps.getString("account", null);
		password = ps.getString("password", null);

		accountInput.setText(account);
		pwdInput.setText(password);
		registerText = (TextView) findViewById(R.id.t_register);
		registerText.setOnClickListener(this);
		forgetText = (TextView) findViewById(R.id.tv_forget);
		forgetText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login_back:// 返回按钮
			finish();
			break;
		case R.id.btn_login:// 登录
			// Hides the soft keyboard for both inputs before validating, so error toasts and the
			// loading view are not covered.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(accountInput.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(pwdInput.getWindowToken(), 0);
			account = accountInput.getText().toString();
			password = pwdInput.getText().toString();
			// Blank account or password stops the login with a centered toast, and no request is
			// sent.
			if (CommonUtils.isBlankString(account)) {
				CommonUtils.showCenteredToast(this, "账户名不能为空");
				return;
			}
			if (CommonUtils.isBlankString(password)) {
				CommonUtils.showCenteredToast(this, "密码不能为空");
				return;
			}

			// The stored password field keeps the text as typed, but the request gets it trimmed;
			// login trims it once more, which changes nothing.
			new LoginTask().execute(account, password.trim());
			break;
		case R.id.tv_forget:// 忘记密码
			// Reuses the fragment tagged "forget_pwd" if present, otherwise creates one; the
			// register case below follows the same pattern under "register".
			FragmentManager fragmentManager = getFragmentManager();
			Fragment fragment = fragmentManager.findFragmentByTag("forget_pwd");
			CommonUtils.replaceFragment(fragmentManager, android.R.id.content, "forget_pwd", fragment == null ? ValidateAccountFragment.newInstance() : fragment);
			break;
		case R.id.t_register:
			FragmentManager registerManager = getFragmentManager();
			Fragment registerFragment = registerManager.findFragmentByTag("register");
			CommonUtils.replaceFragment(registerManager, android.R.id.content, "register", registerFragment == null ? RegisterFragment.newInstance() : registerFragment);
			break;
		default:
			break;
		}
	}

	/**
	 * 登录任务
	 * 
	 * 
	 */
	private class LoginTask extends AsyncTask<String, Integer, String> {

		/**
		 * Runs the login request off the main thread; onPreExecute shows the loading view and
		 * onLoginResult hides it before reading the reply.
		 */
		@Override
		protected String doInBackground(String... params) {

			return login(params);
		}

		@Override
		protected void onPostExecute(String jsonStr) {
			onLoginResult(jsonStr);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		/**
		 * Expects the account at index 0 and the password at index 1, and posts them with the
		 * fixed flag "true" and accountType "1" to the login endpoint, returning the raw JSON
		 * text.
		 */
		protected String login(String[] params) {
			String account = params[0];
			String password = params[1].trim();
			Request request = Request.getInstant();
			request.setParameter("account", account);
			request.setParameter("password", password);
			request.setParameter("flag", "true");
			request.setParameter("accountType", "1");
			String jsonStr = ApiClient.postForText(LoginActivity.this, "/login/login.json", request, App.getInstance());
			return jsonStr;
		}

		/**
		 * Reads the reply in three steps: no parsed Response or no feedback shows a generic error,
		 * a result other than "success" (case ignored) shows the server's error message, and
		 * success goes on to the profile and login-success steps.
		 */
		protected void onLoginResult(String jsonStr) {
			hideLoading();
			Response resp = ApiClient.gson.fromJson(jsonStr, Response.class);
			if (resp == null) {
				CommonUtils.showErrorDialogByResId(LoginActivity.this, R.string.operation_error);
			} else {
				FeedBack fb = resp.getFeedback();
				if (fb == null) {
					CommonUtils.showErrorDialogByResId(LoginActivity.this, R.string.operation_error);
				} else {
					String result = fb.getResult();

					// Unread counts are copied into the cache before the result is checked, so a
					// failed login still updates them.
					CacheObject cache = App.getInstance().getCacheObject();
					cache.setUnInfo(resp.getUnreadInformCount());
					cache.setUnMessage(resp.getUnreadMessageCount());

					if (TextUtils.isEmpty(result) || (!"success".equalsIgnoreCase(result))) {
						CommonUtils.showErrorDialog(LoginActivity.this, fb.getErrorMessage());
					} else {
						// Profile loading runs on its own; onLoginSuccess, called next, finishes
						// the activity without waiting for it.
						new ProfileTask().execute();
						// 用户的基本信息
						RespEntity response = ApiClient.gson.fromJson(jsonStr, RespEntity.class);
						onLoginSuccess(response.getFeedback());
					}
				}
			}
		}

	}

	/**
	 * Fetches profile data after a successful login and copies the returned name into the shared
	 * cache.
	 */
	private class ProfileTask extends AsyncTask<Request, Integer, String> {

		@Override
		protected String doInBackground(Request... params) {
			return loadProfile(params);
		}

		@Override
		protected void onPostExecute(String jsonStr) {
			onProfileResult(jsonStr);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * The passed requests are not read; a fresh request with type "android" is posted instead.
		 */
		protected String loadProfile(Request[] params) {
			Request request = Request.getInstant();
			request.setParameter("type", "android");

			String jsonStr = ApiClient.postForText(LoginActivity.this, "/account/center/borrowInfo.json", request, App.getInstance());
			return jsonStr;
		}

		protected void onProfileResult(String jsonStr) {
			super.onPostExecute(jsonStr);
			// Any failure while parsing or reading the reply, such as a missing feedback or
			// content, is swallowed and the cached name stays as it was.
			try {
				RespEntity resp = ApiClient.gson.fromJson(jsonStr, RespEntity.class);
				Content content = resp.getFeedback().getContent();
				CacheObject cache = App.getInstance().getCacheObject();
				cache.setName(content.getName());
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Marks the app as logged in and the login as changed, saves the account and password typed in
	 * the form, and copies the account fields from the reply's content into the cache when content
	 * is present.
	 */
	private void onLoginSuccess(Feedback fb) {

		App app = App.getInstance();
		app.setLoggedIn(true);
		app.setLoginChanged(true);

		PreferenceStore ps = PreferenceStore.getInstance(this);
		ps.putString("account", account);
		ps.putString("password", password);

		CacheObject cache = app.getCacheObject();
		Content content = fb.getContent();
		if (content != null) {
			cache.setCustNo(content.getId());
			cache.setNickName(content.getNickName());
			cache.setEmail(content.getEmail());
			cache.setMobile(content.getMobile());
			cache.setAccountPictures(content.getAccountPictures());
		}
		// Returns RESULT_OK with the starting intent and closes the screen.
		setResult(RESULT_OK, resultIntent);
		finish();
	}

}
