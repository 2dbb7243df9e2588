/*
 * Collects a phone number, an SMS code and a password for sign-up, checks them locally, and talks
 * to the server through two background tasks. Tapping the code button posts the number to the
 * sign-up SMS endpoint, and on success a runnable built from this fragment is scheduled on the
 * fragment's handler. Tapping register posts all three values. On success the app is flagged
 * logged in, the credentials are written to preferences, the returned profile goes into the app
 * cache and the host activity finishes. The back tap zeroes the countdown before popping the back
 * stack.
 */
package com.braberel.xbg.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.RespEntity;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CacheObject;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.utils.PreferenceStore;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private Button backButton;
    private EditText accountInput;
    Button validCodeButton;
    private EditText validCodeInput;
    private EditText pwdInput;
    private CheckBox protocolCheckBox;
    private TextView protocolText;
    private Button registerButton;

    /**
     * The countdown starts at 60 and the back tap sets it to 0. It, handler and validCodeButton
     * are package-visible rather than private, and countdownRunnable is built with a reference to
     * this fragment.
     */
    int countdown = 60;
    Handler handler = new Handler();
    Runnable countdownRunnable = new ResendCountdownTask(this);

    /**
     * Filled in by the register tap and read back by handleRegisterResult after the request
     * returns; password holds the trimmed text.
     */
    private String password;
    private String account;

    public static RegisterFragment newInstance() {
        RegisterFragment instance = new RegisterFragment();
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once and kept in rootView, so coming back from the
        // back stack reuses the same widgets, listeners and typed text.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.register, container, false);
            backButton = (Button) rootView.findViewById(R.id.btn_register_back);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
            accountInput = (EditText) rootView.findViewById(R.id.et_register_account);
            validCodeButton = (Button) rootView.findViewById(R.id.btn_register_valid_code);
            validCodeButton.setOnClickListener(this);
            validCodeInput = (EditText) rootView.findViewById(R.id.et_register_valid_code);
            pwdInput = (EditText) rootView.findViewById(R.id.et_register_pwd);
            protocolCheckBox = (CheckBox) rootView.findViewById(R.id.cb_register_protocol);
            protocolText = (TextView) rootView.findViewById(R.id.tv_register_protocol);
            // Draws the protocol text underlined and anti-aliased.
            protocolText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            protocolText.getPaint().setAntiAlias(true);
            protocolText.setOnClickListener(this);
            registerButton = (Button) rootView.findViewById(R.id.btn_register);
            registerButton.setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register_back:
                // Zeroes the countdown shared with countdownRunnable before leaving the screen.
                countdown = 0;
                getFragmentManager().popBackStack();
                break;
            case R.id.btn_register_valid_code:
                // The number is checked untrimmed: blank first, then phone format, and only a
                // number passing both is handed to the SMS task.
                String mobile = accountInput.getText().toString();
                if (CommonUtils.isBlankString(mobile)) {
                    CommonUtils.showToast(getActivity(), "手机号码不能为空");
                } else if (!CommonUtils.isMobilePhone(mobile)) {
                    CommonUtils.showToast(getActivity(), "不是正确的手机号码");
                } else {
                    new GetCheckCodeTask().execute(new String[]{mobile});
                }
                break;
            case R.id.btn_register:
                // Checks run in a fixed order, and the first failure shows its toast and stops:
                // account blank, phone format, code blank, password blank, password shorter than
                // 6, protocol unchecked. The password is trimmed first, so for example "  abc12  "
                // becomes "abc12", length 5, and is rejected.
                account = accountInput.getText().toString();
                String validCode = validCodeInput.getText().toString();
                password = pwdInput.getText().toString().trim();
                if (CommonUtils.isBlankString(account)) {
                    CommonUtils.showToast(getActivity(), "手机号不能为空");
                } else if (!CommonUtils.isMobilePhone(account)) {
                    CommonUtils.showToast(getActivity(), "不是正确的手机号码");
                } else if (CommonUtils.isBlankString(validCode)) {
                    CommonUtils.showToast(getActivity(), "验证码不能为空");
                } else if (CommonUtils.isBlankString(password)) {
                    CommonUtils.showToast(getActivity(), "密码不能为空");
                } else if (password.trim().length() < 6) {
                    CommonUtils.showToast(getActivity(), "密码长度不能小于6位");
                } else if (!protocolCheckBox.isChecked()) {
                    CommonUtils.showToast(getActivity(), "请阅读用户协议!");
                } else {
                    // Reached only when every check passed. The fields account and password now
                    // hold what is sent, for handleRegisterResult to reuse.
                    new RegisterTask().execute(new String[]{account, validCode, password.trim()});
                }
                break;
            case R.id.tv_register_protocol:
                // Reuses a protocol fragment already registered under this tag, otherwise creates
                // one, and places it in android.R.id.content.
                FragmentManager fm = getFragmentManager();
                String tag = "register_protocol";
                Fragment f = fm.findFragmentByTag(tag);
                CommonUtils.replaceFragment(fm, android.R.id.content, tag, f == null ? ProtocolFragment.getInstance() : f);
                break;
            default:
                break;
        }
    }

    @Override
    public void onIntent(Intent intent) {

    }

    /**
     * Raw AsyncTask: the String[] given to execute arrives as Object[] and is cast back. The
     * response string travels to onPostExecute as Object.
     */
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
         * Runs on the worker thread. Posts the mobile number with accountType 1 to the sign-up SMS
         * endpoint and returns the raw text, which may be null.
         */
        protected String requestCheckCode(String... params) {
            String response = null;

            String mobile = params[0];
            Request request = Request.getInstant();
            request.setParameter("mobile", mobile);
            request.setParameter("accountType", "1");
            response = ApiClient.postForText(getActivity(), "/register/sendSMS.json", request, App.getInstance());

            return response;
        }

        protected void handleCheckCodeResponse(String response) {
            hideLoading();
            // Gson yields null for a null or empty body, which falls to the generic
            // operation_error toast. A parsed reply counts as success only when its feedback
            // result equals success, ignoring case.
            Response resp = ApiClient.gson.fromJson(response, Response.class);
            if (resp != null) {
                String result = resp.getFeedback().getResult();
                if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
                    // On success the countdown runnable is first scheduled one second (1000 ms)
                    // later.
                    handler.postDelayed(countdownRunnable, 1000);
                    CommonUtils.showToast(getActivity(), "短信验证码发送成功");

                } else {
                    // Any other result shows the server's error message as given.
                    CommonUtils.showToast(getActivity(), resp.getFeedback().getErrorMessage());
                }
            } else {
                CommonUtils.showToastByResId(getActivity(), R.string.operation_error);
            }

        }
    }


    /**
     * Same raw AsyncTask pattern as GetCheckCodeTask, with params ordered account, code, password.
     */
    private class RegisterTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            String response = requestRegister((String[]) params);
            return response;
        }

        @Override
        protected void onPostExecute(Object o) {
            String response = (String) o;
            handleRegisterResponse(response);
        }

        /**
         * Sends the account, the SMS code as mobValiCode, the trimmed password and accountType 1
         * to the register endpoint.
         */
        protected String requestRegister(String... params) {
            String response = null;

            String account = params[0];
            String yzm = params[1];
            String password = params[2];
            Request request = Request.getInstant();
            request.setParameter("account", account);
            request.setParameter("mobValiCode", yzm);
            request.setParameter("password", password);
            request.setParameter("accountType", "1");
            response = ApiClient.postForText(getActivity(), "/register/register.json", request, App.getInstance());

            return response;
        }

        protected void handleRegisterResponse(String response) {
            hideLoading();
            Response resp = ApiClient.gson.fromJson(response, Response.class);
            if (resp != null) {
                String result = resp.getFeedback().getResult();
                if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
                    // The body is parsed a second time as RespEntity because the profile content
                    // is read from that type, not from Response.
                    RespEntity respEntity = ApiClient.gson.fromJson(response, RespEntity.class);
                    handleRegisterResult(respEntity.getFeedback().getContent());
                } else {
                    CommonUtils.showToast(getActivity(), resp.getFeedback().getErrorMessage());
                }
            } else {
                CommonUtils.showToastByResId(getActivity(), R.string.operation_error);
            }
        }
    }

    /**
     * Runs only after a successful register reply. Login flags are set and the submitted account
     * and password are saved in preferences before the profile is copied. A null content still
     * logs in and finishes, just without cached profile fields.
     */
    private void handleRegisterResult(Content content) {
        App.getInstance().setLoggedIn(true);
        App.getInstance().setAutoLogin(true);
        PreferenceStore store = PreferenceStore.getInstance(getActivity());
        store.putString("account", account);
        store.putString("password", password);

        if (content != null) {
            CacheObject cache = App.getInstance().getCacheObject();
            cache.setCustNo(content.getId());
            cache.setNickName(content.getNickName());
            cache.setEmail(content.getEmail());
            cache.setMobile(content.getMobile());
            cache.setAccountPictures(content.getAccountPictures());
        }

        // Closing the host activity ends the sign-up flow.
        getActivity().finish();
    }
}
