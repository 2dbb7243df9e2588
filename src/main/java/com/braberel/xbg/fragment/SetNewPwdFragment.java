/*
 * Second step of password reset: takes the account from the fragment arguments, lets the user ask
 * for a fresh SMS code, and submits the code with a new password. A resend countdown runnable
 * built from this fragment is queued when the view is first built and again after each successful
 * resend. A successful reset logs the user in the same way sign-up does: login flags, saved
 * credentials, cached profile, then the host activity finishes. The unread counts in the reply are
 * cached whenever the reply has feedback, whatever its result.
 */
package com.braberel.xbg.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import com.braberel.xbg.entity.Feedback;
import com.braberel.xbg.entity.RespEntity;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CacheObject;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.utils.PreferenceStore;

public class SetNewPwdFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private Button backButton;
    private TextView titleText;
    private EditText codeInput;
    Button refreshButton;
    private EditText newPwdInput;
    private Button submitButton;

    /**
     * Reset to 60 when the view is first built, and set to 0 on back or on a successful reset. It
     * is shared with countdownRunnable, which is built with this fragment.
     */
    int countdown = 60;
    Handler handler = new Handler();
    Runnable countdownRunnable = new ResendCodeCountdown(this);


    /**
     * account comes from the arguments. code and pwd are captured by the submit tap, with pwd
     * already trimmed, and pwd is later saved as the stored password.
     */
    private String account;
    private String code;
    private String pwd;

    /**
     * The account travels in the argument Bundle so onCreate can read it back, including when the
     * system recreates the fragment.
     */
    public static SetNewPwdFragment newInstance(String account) {
        SetNewPwdFragment instance = new SetNewPwdFragment();
        Bundle args = new Bundle();
        args.putString("account", account);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, account stays null and is sent as is by the resend task.
        if (args != null) {
            account = args.getString("account");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once and cached in rootView, so the countdown is restarted here only on first
        // creation, not on each return from the back stack.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.validate_code, container, false);
            backButton = (Button) rootView.findViewById(R.id.btn_title_left);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
            titleText = (TextView) rootView.findViewById(R.id.tv_top_title);
            titleText.setText("重设密码");
            codeInput = (EditText) rootView.findViewById(R.id.et_validate_code);
            refreshButton = (Button) rootView.findViewById(R.id.btn_validate_code_refresh);
            refreshButton.setOnClickListener(this);
            newPwdInput = (EditText) rootView.findViewById(R.id.et_validate_new_pwd);
            submitButton = (Button) rootView.findViewById(R.id.btn_validate_rest_login);
            submitButton.setOnClickListener(this);
            
            countdown = 60;
            handler.postAtTime(countdownRunnable, countdown);
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                countdown = 0;
                getFragmentManager().popBackStack();
                break;
            case R.id.btn_validate_code_refresh:
                // Resends to the account from the arguments. Unlike the first step, it does not
                // check the phone format here.
                new GetCheckCodeTask().execute(new String[]{account});
                break;
            case R.id.btn_validate_rest_login:
                // The first failing check wins: code blank, password blank, trimmed password
                // shorter than 6. For example "12345 " trims to 5 characters and is rejected.
                code = codeInput.getText().toString();
                pwd = newPwdInput.getText().toString().trim();
                if (CommonUtils.isBlankString(code)) {
                    CommonUtils.showToast(getActivity(), "验证码不能为空");
                } else if (CommonUtils.isBlankString(pwd)) {
                    CommonUtils.showToast(getActivity(), "密码不能为空");
                } else if (pwd.trim().length() < 6) {
                    CommonUtils.showToast(getActivity(), "密码长度不能小于6位");
                } else {
                    // Only the code and password are sent; the account is not part of this
                    // request.
                    new SetNewPwdTask().execute(new String[]{code, pwd});
                }
                break;
            default:
                break;
        }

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

        protected String requestCheckCode(String... params) {
            String response = null;

            // Posts the account with accountType 1 to the password-management SMS endpoint and
            // returns the raw text, which may be null.
            Request request = Request.getInstant();
            request.setParameter("account", params[0]);
            request.setParameter("accountType", "1");
            response = ApiClient.postForText(getActivity(), "/pwdManage/sendSMS.json", request, App.getInstance());

            return response;
        }

        protected void handleCheckCodeResponse(String response) {
            hideLoading();
            Response resp = ApiClient.gson.fromJson(response, Response.class);
            // Unlike the sign-up version, this also checks for a missing feedback before reading
            // its result.
            if (resp != null && resp.getFeedback() != null) {
                String result = resp.getFeedback().getResult();
                if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
                    // Each successful resend queues the countdown runnable again, using the
                    // current countdown value.
                    handler.postAtTime(countdownRunnable, countdown);
                    CommonUtils.showToast(getActivity(), "短信验证码发送成功");

                } else {
                    CommonUtils.showToast(getActivity(), resp.getFeedback().getErrorMessage());
                }
            } else {
                CommonUtils.showToastByResId(getActivity(), R.string.operation_error);
            }
        }
    }

    /**
     * Shows no loading indicator of its own; params are code, then password.
     */
    private class SetNewPwdTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            String response = requestReset((String[]) params);
            return response;
        }

        @Override
        protected void onPostExecute(Object o) {
            String response = (String) o;
            handleResetResponse(response);
        }

        protected String requestReset(String... params) {
            String response = null;

            Request request = Request.getInstant();
            request.setParameter("mobValiCode", params[0]);
            request.setParameter("password", params[1]);
            response = ApiClient.postForText(getActivity(), "/pwdManage/mobileResetPwd.json", request, App.getInstance());

            return response;
        }

        protected void handleResetResponse(String response) {
            super.onPostExecute(response);
            // A missing reply or missing feedback gives the generic error and stops before
            // anything is cached.
            Response resp = ApiClient.gson.fromJson(response, Response.class);
            if (resp == null) {
                CommonUtils.showToastByResId(getActivity(), R.string.operation_error);
                return;
            }
            FeedBack feedback = resp.getFeedback();
            if (feedback == null) {
                CommonUtils.showToastByResId(getActivity(), R.string.operation_error);
                return;
            }
            String result = feedback.getResult();
            //保存最新信息数和消息数
            CacheObject cache = App.getInstance().getCacheObject();
            // The unread counts are stored before the result is checked, so a failed reset still
            // updates them.
            cache.setUnInfo(resp.getUnreadInformCount());
            cache.setUnMessage(resp.getUnreadMessageCount());

            if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
                // Parsed again as RespEntity to get the entity-typed Feedback that holds the
                // profile content.
                RespEntity respEntity = ApiClient.gson.fromJson(response, RespEntity.class);
                handleResetSuccess(respEntity.getFeedback());
            } else {
                CommonUtils.showToast(getActivity(), feedback.getErrorMessage());
            }
        }
    }

    /**
     * Zeroes the countdown, marks the app logged in with auto-login, and saves the account and the
     * new trimmed password before copying any returned profile into the cache.
     */
    private void handleResetSuccess(Feedback feedback) {
        countdown = 0;
        App.getInstance().setLoggedIn(true);
        App.getInstance().setAutoLogin(true);
        PreferenceStore store = PreferenceStore.getInstance(getActivity());
        store.putString("account", account);
        store.putString("password", pwd);
        CacheObject cache = App.getInstance().getCacheObject();

        Content content = feedback.getContent();
        if (content != null) {
            cache.setCustNo(content.getId());
            cache.setNickName(content.getNickName());
            cache.setEmail(content.getEmail());
            cache.setMobile(content.getMobile());
            cache.setAccountPictures(content.getAccountPictures());
        }

        // The activity may be gone by the time the reply arrives, so finish is called only while
        // the fragment is attached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
