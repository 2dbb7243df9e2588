/*
 * Finishes an account registration by asking the user for the code sent by email; the account and
 * password arrive as arguments. The refresh button runs GetCheckCodeTask to have the server resend
 * the code to the account address. The register button runs RegisterTask with the account,
 * password and typed code. Both tasks show a loading indicator before the request and hide it when
 * the response arrives. On success, onRegisterSuccess marks the lease side as logged in, stores
 * the credentials in preferences, copies the returned profile into the app cache and replaces the
 * host activity with LeaseIndexActivity.
 */
package com.braberel.lessor.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.RespEntity;
import com.braberel.xbg.fragment.BaseFragment;
import com.braberel.xbg.lessor.activity.LeaseIndexActivity;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CacheObject;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.utils.PreferenceStore;

public class LeaseCompanyRegisterFragment extends BaseFragment implements
		View.OnClickListener {
	private View view;
	private Button leftButton;
	private TextView titleText;
	/**
	 * Read once from the arguments in onCreate and used by both tasks and by onRegisterSuccess.
	 */
	private String account;
	private String password;
	private EditText codeEdit;
	private Button refreshButton;
	private Button registerButton;

	public static LeaseCompanyRegisterFragment newInstance(String account,
			String password) {
		LeaseCompanyRegisterFragment fragment = new LeaseCompanyRegisterFragment();
		Bundle bundle = new Bundle();
		bundle.putString("account", account);
		bundle.putString("password", password);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			account = bundle.getString("account");
			password = bundle.getString("password");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused when the fragment is shown again, so a typed code
		// survives a return from the back stack.
		if (view == null) {
			view = inflater.inflate(R.layout.z_lease_email_register, container,
					false);
			leftButton = (Button) view.findViewById(R.id.btn_title_left);
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setOnClickListener(this);
			titleText = (TextView) view.findViewById(R.id.tv_top_title);
			titleText.setText("注册");
			refreshButton = (Button) view
					.findViewById(R.id.btn_email_validate_code_refresh);
			refreshButton.setOnClickListener(this);
			codeEdit = (EditText) view
					.findViewById(R.id.et_company_register_email_code);
			registerButton = (Button) view
					.findViewById(R.id.btn_company_register);
			registerButton.setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			getFragmentManager().popBackStack();
			break;
		case R.id.btn_email_validate_code_refresh:
			// The account itself is sent as the email address for the resend.
			new GetCheckCodeTask().execute(account);
			break;
		case R.id.btn_company_register:
			String code = codeEdit.getText().toString();
			// Only an empty code is rejected here; whether the code is right is left to the
			// server.
			if (TextUtils.isEmpty(code)) {
				CommonUtils.showErrorDialog(getActivity(), "验证码不能为空");
				return;
			}
			new RegisterTask().execute(account, password, code);
			break;
		default:
			break;
		}
	}

	@Override
	public void onIntent(Intent intent) {
	}

	/**
	 * 重发验证码【GetCheckCodeTask】
	 * 
	 */
	private class GetCheckCodeTask extends AsyncTask<String, Void, String> {
		public GetCheckCodeTask() {
			super();
		};

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		protected String doInBackground(String... args) {
			return requestCheckCode(args);
		}

		@Override
		protected void onPostExecute(String result) {
			handleResponse(result);
		}

		protected String requestCheckCode(String... args) {
			Request request = Request.getInstant();
			request.setParameter("email", args[0]);
			// The resend sends accountType "2", while the register call sends "4".
			request.setParameter("accountType", "2");
			return ApiClient.postRentForText(getActivity(),
					"/email/register/resendEmail.json", request, App.getInstance());
		}

		protected void handleResponse(String jsonString) {
			hideLoading();
			// A null parse shows the generic error. Otherwise only a result equal to "success",
			// ignoring case, counts as sent, and any other result shows the server's error text in
			// a retry dialog.
			Response response = ApiClient.gson.fromJson(jsonString, Response.class);
			if (response == null) {
				CommonUtils.showErrorDialogByResId(getActivity(),
						R.string.operation_error);
				return;
			}

			String result = response.getFeedback().getResult();
			if (!TextUtils.isEmpty(result)
					&& "success".equalsIgnoreCase(result)) {
				CommonUtils.showCenteredToast(getActivity(), "邮箱验证码发送成功");
			} else {
				CommonUtils.showRetryErrorDialog(getActivity(), response
						.getFeedback().getErrorMessage());
			}
		}
	}

	/**
	 * 确认注册【RegisterTask】
	 * 
	 */
	private class RegisterTask extends AsyncTask<String, Void, String> {
		public RegisterTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected String doInBackground(String... args) {
			return register(args);
		}

		@Override
		protected void onPostExecute(String result) {
			handleResponse(result);
		}

		protected String register(String... args) {
			// These locals shadow the fields of the same names; their values come from the execute
			// arguments, in the order account, password, code.
			String account = args[0];
			String password = args[1];
			String code = args[2];
			Request request = Request.getInstant();
			request.setParameter("account", account);
			request.setParameter("password", password);
			request.setParameter("valiCode", code);
			request.setParameter("accountType", "4");
			return ApiClient.postRentForText(getActivity(),
					"/register/register.json", request, App.getInstance());
		}

		protected void handleResponse(String jsonString) {
			hideLoading();
			Response response = ApiClient.gson.fromJson(jsonString, Response.class);
			if (response == null) {
				CommonUtils.showErrorDialogByResId(getActivity(),
						R.string.operation_error);
				return;
			}

			// Uses the same success test as the resend task; on success the same text is parsed a
			// second time, as a RespEntity, to reach the returned Content.
			String result = response.getFeedback().getResult();
			if (!TextUtils.isEmpty(result)
					&& "success".equalsIgnoreCase(result)) {
				RespEntity respEntity = ApiClient.gson.fromJson(jsonString,
						RespEntity.class);
				onRegisterSuccess(respEntity.getFeedback().getContent());
			} else {
				CommonUtils.showRetryErrorDialog(getActivity(), response
						.getFeedback().getErrorMessage());
			}
		}
	}

	private void onRegisterSuccess(Content content) {
		// The logged-in flag and the stored credentials are set before the null check on content,
		// so they are written even when the server returns no profile.
		App.getInstance().setLeaseLoggedIn(true);

		// 将密码保存
		PreferenceStore store = PreferenceStore.getInstance(getActivity());
		store.putString("lease_account", account);
		store.putString("lease_password", password);

		CacheObject cacheObject = App.getInstance().getCacheObject();
		// Without content, the cached profile fields keep their previous values.
		if (content != null) {
			cacheObject.setLeaseCustNo(content.getId());
			cacheObject.setLeaseNickName(content.getNickName());
			cacheObject.setLeaseEmail(content.getEmail());
			cacheObject.setLeaseMobile(content.getMobile());
			cacheObject.setLeasePic(content.getAccountPictures());
			cacheObject.setLeaseAccountType(content.getAccountType());
		}

		// 主要页面
		if (getActivity() == null) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(getActivity(), LeaseIndexActivity.class);
		startActivity(intent);
		// Finishing the host after starting the index screen takes the registration screen out of
		// the activity stack, so back does not return to it.
		getActivity().finish();
	}
}
