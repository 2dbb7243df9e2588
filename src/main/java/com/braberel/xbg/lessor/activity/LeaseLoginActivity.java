/*
 * Logs a landlord in and routes to registration or password recovery. onResume refills the account
 * and password fields from PreferenceStore. The login button hides the keyboard, checks that both
 * fields are non-blank, and runs LoginTask, which posts the credentials with accountType "2" off
 * the main thread and parses the reply on the main thread. On a "success" result onLoginSuccess
 * marks the lease session as logged in, saves the credentials, copies profile fields into the
 * shared CacheObject, opens LeaseIndexActivity and finishes. Leaving through the back button or
 * the back key turns lease mode off on App.
 */
package com.braberel.xbg.lessor.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.BaseActivity;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.Feedback;
import com.braberel.xbg.entity.RespEntity;
import com.braberel.lessor.fragment.LeaseRegisterFragment;
import com.braberel.lessor.fragment.LeaseValidateAccountFragment;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CacheObject;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.utils.PreferenceStore;

/**
 * @ClassName: LeaseLoginActivity
 * @Description: 登录
 * 
 */
public class LeaseLoginActivity extends BaseActivity implements View.OnClickListener {

	private Button loginBackButton;
	private EditText accountInput;
	private EditText passwordInput;
	private Button loginButton;
	private LinearLayout registerLayout;
	private TextView personRegisterText;
	private TextView companyRegisterText;
	private TextView registerHintText;
	private TextView forgetText;
	/**
	 * Filled from preferences in onResume and from the inputs on each login click; onLoginSuccess
	 * saves these exact values, so the stored password is the untrimmed text.
	 */
	private String loginAccount;
	private String loginPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		loginBackButton = (Button) findViewById(R.id.btn_login_back);
		loginBackButton.setOnClickListener(this);
		accountInput = (EditText) findViewById(R.id.edit_login_name);
		passwordInput = (EditText) findViewById(R.id.edit_password);
		loginButton = (Button) findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);
		registerLayout = (LinearLayout) findViewById(R.id.linear_lease_resigter);
		// The shared login layout shows the landlord register links and hides the generic register
		// hint.
		registerLayout.setVisibility(View.VISIBLE);
		registerHintText = (TextView) findViewById(R.id.t_register);
		registerHintText.setVisibility(View.GONE);
		personRegisterText = (TextView) findViewById(R.id.tv_lease_person_register);
		personRegisterText.setOnClickListener(this);
		companyRegisterText = (TextView) findViewById(R.id.tv_lease_company_register);
		companyRegisterText.setOnClickListener(this);
		forgetText = (TextView) findViewById(R.id.tv_forget);
		forgetText.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so any typed text is replaced by the last saved credentials, with
		// null used when none have been stored.
		PreferenceStore storeUtils = PreferenceStore.getInstance(this);
		loginAccount = storeUtils.getString("lease_account",
				null);
		loginPassword = storeUtils.getString(
				"lease_password", null);
		accountInput.setText(loginAccount);
		passwordInput.setText(loginPassword);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login_back:
			// Turns lease mode off before finishing, so the app leaves landlord mode whichever way
			// the user backs out.
			App.getInstance().setLeaseMode(false);
			finish();
			break;
		case R.id.btn_login:
			// 根据输入框是否为空设置不同提示
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Both fields' window tokens are passed so the keyboard closes whichever input had
			// focus.
			imm.hideSoftInputFromWindow(accountInput.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);

			loginAccount = accountInput.getText().toString();
			loginPassword = passwordInput.getText().toString();
			// Account is checked before password, so only one centered toast appears even when
			// both are blank.
			if (CommonUtils.isBlankString(loginAccount)) {
				CommonUtils.showCenteredToast(this, "账户名不能为空");
			} else if (CommonUtils.isBlankString(loginPassword)) {
				CommonUtils.showCenteredToast(this, "密码不能为空");
			} else {
				// The password is trimmed here and again in requestLogin, but the account is sent
				// as typed. A new LoginTask is created per click because an AsyncTask instance can
				// run only once.
				new LoginTask().execute(loginAccount, loginPassword.trim());
			}

			break;
		case R.id.tv_forget:
			// An existing fragment under "lease_forget_pwd" is reused instead of creating a second
			// one; it is placed over the whole window in android.R.id.content.
			FragmentManager forgetManager = getFragmentManager();
			Fragment fragment = forgetManager
					.findFragmentByTag("lease_forget_pwd");
			if (fragment == null) {
				fragment = LeaseValidateAccountFragment.newInstance();
			}
			CommonUtils.replaceFragment(forgetManager, android.R.id.content,
					"lease_forget_pwd", fragment);
			break;

		// Person registration uses newInstance(false).
		case R.id.tv_lease_person_register:
			FragmentManager personRegisterManager = getFragmentManager();
			Fragment personRegisterFragment = personRegisterManager
					.findFragmentByTag("lease_register");
			if (personRegisterFragment == null) {
				personRegisterFragment = LeaseRegisterFragment.newInstance(false);
			}
			CommonUtils.replaceFragment(personRegisterManager,
					android.R.id.content,
					"lease_register",
					personRegisterFragment);
			break;
		// Company registration uses newInstance(true). Both links use the tag "lease_register", so
		// if a register fragment already exists it is reused with the flag it was created with,
		// whichever link was tapped.
		case R.id.tv_lease_company_register:
			FragmentManager companyManager = getFragmentManager();
			Fragment companyFragment = companyManager
					.findFragmentByTag("lease_register");
			if (companyFragment == null) {
				companyFragment = LeaseRegisterFragment.newInstance(true);
			}
			CommonUtils.replaceFragment(companyManager, android.R.id.content,
					"lease_register", companyFragment);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The back key leaves lease mode in the same way as the title back button.
		super.onBackPressed();
		App.getInstance().setLeaseMode(false);
	}

	/**
	 * @Title: onLoginSuccess
	 * @Description: 登录成功后跳转另一个Activity
	 * @param sso
	 */
	private void onLoginSuccess(Feedback sso) {
		// The logged-in flag and the saved credentials are written before any check on content, so
		// they are stored even when the reply has no profile.
		App.getInstance().setLeaseLoggedIn(true);
		PreferenceStore store = PreferenceStore.getInstance(this);
		store.putString("lease_account", loginAccount);
		store.putString("lease_password", loginPassword);
		CacheObject cacheInfo = App.getInstance().getCacheObject();
		Content content = sso.getContent();
		// With no content the cached profile fields keep their earlier values.
		if (content != null) {
			cacheInfo.setLeaseCustNo(content.getId());
			cacheInfo.setLeaseNickName(content.getNickName());
			cacheInfo.setLeaseEmail(content.getEmail());
			cacheInfo.setLeaseMobile(content.getMobile());
			cacheInfo.setLeasePic(content.getAccountPictures());
			cacheInfo.setLeaseAccountType(content.getAccountType());
		}
		// Opens the landlord home with an "appFlag" extra set to true.
		Intent intent = new Intent();
		intent.putExtra("appFlag", true);
		intent.setClass(this, LeaseIndexActivity.class);
		startActivity(intent);
		// Finishing removes the login screen, so back from the home screen does not return here.
		finish();
		return;
	}

	/**
	 * 
	 * @ClassName：LoginTask
	 * @Description: 异步登陆
	 * 
	 */
	private class LoginTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread before the request; hideLoading in handleLoginResponse is
			// the matching call.
			showLoading();
		}

		@Override
		protected String doInBackground(String... params) {
			// Runs on a background thread; the returned text goes unchanged to onPostExecute.
			return requestLogin(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleLoginResponse(result);
		}

		/**
		 * @Title: requestLogin
		 * @Description: 请求接口
		 * @param params
		 * @return String
		 */
		protected String requestLogin(String... params) {
			String account = params[0];
			// params come from execute(account, password) in onClick, so index 0 is the account
			// and index 1 the password.
			String pwd = params[1].trim();
			Request request = Request.getInstant();
			request.setParameter("account", account);
			request.setParameter("password", pwd);
			request.setParameter("flag", "true");
			request.setParameter("accountType", "2");// 房东类型accountType为2
			// The request goes to "/login/login.json" through ApiClient, which returns the body as
			// text for the main thread to parse.
			return ApiClient.postRentForText(LeaseLoginActivity.this,
					"/login/login.json", request, App.getInstance());
		}

		/**
		 * @Title: handleLoginResponse
		 * @Description: 处理返回
		 * @param responseText
		 *            void
		 */
		protected void handleLoginResponse(String responseText) {
			hideLoading();
			// Gson returns null for a null or empty body, which shows the generic operation_error
			// dialog.
			Response response = ApiClient.gson.fromJson(responseText,
					Response.class);
			if (response == null) {
				CommonUtils.showErrorDialogByResId(LeaseLoginActivity.this,
						R.string.operation_error);
				return;
			}
			FeedBack feedback = response.getFeedback();
			if (feedback == null) {
				CommonUtils.showErrorDialogByResId(LeaseLoginActivity.this,
						R.string.operation_error);
				return;
			}
			// Only a non-empty result equal to "success", ignoring case, counts as a login; any
			// other value shows the server's error message in a retry dialog.
			String result = feedback.getResult();
			if (TextUtils.isEmpty(result)
					|| !"success"
							.equalsIgnoreCase(result)) {
				CommonUtils.showRetryErrorDialog(LeaseLoginActivity.this,feedback.getErrorMessage());
			} else {
				// The same text is parsed a second time as RespEntity because onLoginSuccess needs
				// its Feedback with typed Content, which the Response check above does not
				// provide.
				RespEntity sso = ApiClient.gson.fromJson(responseText,
						RespEntity.class);
				onLoginSuccess(sso.getFeedback());
				return;
			}
		}

	}

}
