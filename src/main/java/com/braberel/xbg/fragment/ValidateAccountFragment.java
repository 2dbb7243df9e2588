/*
 * First step of password recovery: checks a typed phone number locally and posts it to the
 * account-check endpoint in the background. On a success reply it shows the SMS-sent toast and
 * moves to the new-password screen. The account string captured at tap time is what that screen
 * receives. Back simply pops the back stack.
 */
package com.braberel.xbg.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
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
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CommonUtils;

public class ValidateAccountFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private Button backButton;
    private TextView titleText;
    private EditText accountInput;
    private Button nextButton;
    /**
     * Set by the next tap and read later by openSetNewPwdFragment when the reply comes back.
     */
    private String account;

    public static ValidateAccountFragment newInstance() {
        ValidateAccountFragment instance = new ValidateAccountFragment();
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and reused, so typed text survives a return from the back stack.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.validate_account, container, false);
            backButton = (Button) rootView.findViewById(R.id.btn_title_left);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
            titleText = (TextView) rootView.findViewById(R.id.tv_top_title);
            titleText.setText("找回密码");
            accountInput = (EditText) rootView.findViewById(R.id.et_validate_account);
            nextButton = (Button) rootView.findViewById(R.id.btn_validate_account);
            nextButton.setOnClickListener(this);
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
                // Blank is checked before phone format; only a valid number starts the request.
                account = accountInput.getText().toString();
                if (CommonUtils.isBlankString(account)) {
                    CommonUtils.showToast(getActivity(), "请输入手机号码");
                } else if (!CommonUtils.isMobilePhone(account)) {
                    CommonUtils.showToast(getActivity(), "不是正确的手机号码");
                } else {
                    new GetCheckCodeTask().execute(new String[]{account});
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks up a fragment under the tag validate_account and reuses it if present, so the account
     * it was created with is kept. Only when none exists is a new SetNewPwdFragment built with the
     * current account.
     */
    private void openSetNewPwdFragment() {
        FragmentManager fm = getFragmentManager();
        String tag = "validate_account";
        Fragment f = fm.findFragmentByTag(tag);
        CommonUtils.replaceFragment(fm, android.R.id.content, tag, f == null ? SetNewPwdFragment.newInstance(account) : f);
    }

    @Override
    public void onIntent(Intent intent) {

    }

    private class GetCheckCodeTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            String response = requestCheckCode((String[]) params);
            return response;
        }

        @Override
        protected void onPostExecute(Object o) {
            String response = (String) o;
            handleCheckCodeResponse(response);
        }

        /**
         * Posts the account with accountType 1 to the account-check endpoint and returns the raw
         * text, which may be null.
         */
        protected String requestCheckCode(String... params) {
            String response = null;

            Request request = Request.getInstant();
            request.setParameter("account", params[0]);
            request.setParameter("accountType", "1");
            response = ApiClient.postForText(getActivity(), "/pwdManage/checkAccount.json", request, App.getInstance());

            return response;
        }

        protected void handleCheckCodeResponse(String response) {
            hideLoading();
            // A null or empty body parses to null and gives the generic error. Success is a result
            // equal to success, ignoring case.
            Response resp = ApiClient.gson.fromJson(response, Response.class);
            if (resp != null) {
                String result = resp.getFeedback().getResult();
                if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
                    // This step shows the SMS-sent toast itself, then opens the next screen, where
                    // the countdown begins.
                    CommonUtils.showToast(getActivity(), "短信验证码发送成功");
                    openSetNewPwdFragment();
                } else {
                    // Other results show the server's error message and stay on this screen.
                    CommonUtils.showToast(getActivity(), resp.getFeedback().getErrorMessage());
                }
            } else {
                CommonUtils.showToastByResId(getActivity(), R.string.operation_error);
            }

        }
    }
}
