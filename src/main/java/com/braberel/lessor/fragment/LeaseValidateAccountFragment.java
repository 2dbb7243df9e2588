/*
 * First step of password recovery for lessor accounts: the user enters a phone number or email,
 * the server is asked to send a verification code, and on success LeaseSetNewPwdFragment opens
 * with that account. onClick checks the input and starts GetCheckCodeTask. The task shows loading,
 * posts the request off the UI thread, then parses the reply on the UI thread and either moves on
 * or shows an error. The account field carries the entered value from onClick to
 * showSetNewPwdFragment.
 */
package com.braberel.lessor.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CommonUtils;

public class LeaseValidateAccountFragment extends BaseFragment implements
		OnClickListener {

	private View rootView;
	private Button backButton;
	private TextView titleView;
	private LinearLayout accountLayout;
	private LinearLayout leaseLayout;
	private EditText accountInput;
	private EditText leaseAccountInput;
	private Button validateButton;
	/**
	 * Last account submitted. It is set before the task starts and read after success to build the
	 * next fragment.
	 */
	private String account;

	public static LeaseValidateAccountFragment newInstance() {
		LeaseValidateAccountFragment fragment = new LeaseValidateAccountFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.validate_account, container,
					false);

			backButton = (Button) rootView.findViewById(R.id.btn_title_left);
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(this);

			titleView = (TextView) rootView.findViewById(R.id.tv_top_title);
			titleView.setText("找回密码");

			accountLayout = (LinearLayout) rootView
					.findViewById(R.id.linear_validate_account);
			leaseLayout = (LinearLayout) rootView
					.findViewById(R.id.linear_lease_validate);
			// The shared layout holds two account sections. This screen shows only the lease
			// section, so onClick reads leaseAccountInput.
			accountLayout.setVisibility(View.GONE);
			leaseLayout.setVisibility(View.VISIBLE);
			accountInput = (EditText) rootView
					.findViewById(R.id.et_validate_account);
			leaseAccountInput = (EditText) rootView
					.findViewById(R.id.et_lease_validate_account);
			validateButton = (Button) rootView
					.findViewById(R.id.btn_validate_account);

			validateButton.setOnClickListener(this);
		}
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			getFragmentManager().popBackStack();
			break;
		case R.id.btn_validate_account:
			// Visibility decides which input is read; with the layout set above, that is the lease
			// input.
			if (leaseLayout.getVisibility() == View.VISIBLE) {
				account = leaseAccountInput.getText().toString();
			} else {
				account = accountInput.getText().toString();
			}
			// Blank input gets its own message first. After that the account must pass the phone
			// or the email check; otherwise a format message is shown and no request is sent.
			if (CommonUtils.isBlankString(account)) {
				CommonUtils.showCenteredToast(getActivity(), "请输入账号");
			} else if (CommonUtils.isMobilePhone(account)
					|| CommonUtils.isEmail(account)) {
				new GetCheckCodeTask().execute(account);
			} else {
				CommonUtils.showCenteredToast(getActivity(), "不是正确的账号格式");
			}
			break;
		default:
			break;
		}
	}

	private class GetCheckCodeTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			return requestCheckCode(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleCheckCodeResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		/**
		 * Runs on the background thread and returns the raw response body for
		 * handleCheckCodeResult to parse.
		 */
		protected String requestCheckCode(String... params) {
			Request request = Request.getInstant();
			request.setParameter("account", params[0]);
			request.setParameter("accountType", "2");
			return ApiClient.postRentForText(getActivity(),
					"/pwdManage/checkAccount.json", request, App.getInstance());
		}

		protected void handleCheckCodeResult(String result) {
			hideLoading();
			// Gson returns null for a null or empty body, which leads to the generic error dialog.
			Response response = ApiClient.gson.fromJson(result,
					Response.class);
			if (response == null) {
				CommonUtils.showErrorDialogByResId(getActivity(),
						R.string.operation_error);
			} else {
				String feedBack = response.getFeedback().getResult();
				// The comparison ignores case, so "SUCCESS" also counts. Any other result, empty
				// included, shows a retry dialog with the server's error message.
				if (!TextUtils.isEmpty(feedBack)
						&& "success".equalsIgnoreCase(feedBack)) {
					CommonUtils.showToast(getActivity(), "验证码发送成功");
					showSetNewPwdFragment();
				} else {
					CommonUtils.showRetryErrorDialog(getActivity(),
							response.getFeedback().getErrorMessage());
				}
			}
		}

	}

	private void showSetNewPwdFragment() {
		FragmentManager fragmentManager = getFragmentManager();
		// An existing fragment under the tag is reused rather than created again; that fragment
		// keeps the account it was first built with.
		Fragment currentFragment = fragmentManager
				.findFragmentByTag("lease_new_pwd");
		if (currentFragment == null) {
			currentFragment = LeaseSetNewPwdFragment.newInstance(account);
		}
		CommonUtils.replaceFragment(fragmentManager,
				android.R.id.content, "lease_new_pwd", currentFragment);
	}

	@Override
	public void onIntent(Intent intent) {
	}

}
