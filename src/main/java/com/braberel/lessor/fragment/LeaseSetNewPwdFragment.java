/*
 * Resets a lessor password with a code sent to the account passed to newInstance, which may be a
 * phone number or an email address. onCreateView inflates the form once and posts the countdown
 * runnable. onClick can resend the code through GetCheckCodeTask or, after validation, submit the
 * code and new password through SetNewPwdTask. On success the reply is parsed a second time to get
 * the profile content, and loginSuccess saves the account and new password, fills the app cache
 * and opens the lessor index activity.
 */
package com.braberel.lessor.fragment;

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
import com.braberel.xbg.fragment.BaseFragment;
import com.braberel.xbg.lessor.activity.LeaseIndexActivity;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CacheObject;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.utils.PreferenceStore;

/**
 * <p/>
 * 发送验证码界面
 *
 */
public class LeaseSetNewPwdFragment extends BaseFragment implements View.OnClickListener {

    // fields
    private View rootView;
    /**
     * Set from the account argument in onCreate; it decides whether resends go by SMS or email,
     * and it is saved as the login account after the reset.
     */
    private String account;
    private String code;
    /**
     * Trimmed when read; loginSuccess stores it as the saved password.
     */
    private String newPassword;
    // 标题栏
    private Button backButton;
    private TextView titleView;
    // 重设密码内容
    private EditText codeInput;
    Button refreshCodeButton;
    private EditText newPwdInput;
    private Button resetButton;

    // logic data
    int countdownSeconds = 60;
    /**
     * Bound to the looper of the thread that creates the fragment; it is posted when the view is
     * first built and after each successful resend.
     */
    Handler handler = new Handler();
    Runnable countdownRunnable = new PwdCountdownTask(this);


    /**
     * Passes the account through the arguments bundle so that onCreate can read it back.
     */
    public static LeaseSetNewPwdFragment newInstance(String account) {
        LeaseSetNewPwdFragment validateCodeFragment = new LeaseSetNewPwdFragment();
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        validateCodeFragment.setArguments(bundle);
        return validateCodeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            account = bundle.getString("account");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and wires the view only once; later calls return the same rootView with its
        // inputs intact.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.validate_code, container, false);

            backButton = (Button) rootView.findViewById(R.id.btn_title_left);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
            titleView = (TextView) rootView.findViewById(R.id.tv_top_title);
            titleView.setText("重设密码");

            codeInput = (EditText) rootView.findViewById(R.id.et_validate_code);
            refreshCodeButton = (Button) rootView.findViewById(R.id.btn_validate_code_refresh);
            refreshCodeButton.setOnClickListener(this);
            newPwdInput = (EditText) rootView.findViewById(R.id.et_validate_new_pwd);
            resetButton = (Button) rootView.findViewById(R.id.btn_validate_rest_login);
            resetButton.setOnClickListener(this);

            // Resets the count to 60 and posts the countdown runnable while the view is first
            // built, before any resend is requested.
            countdownSeconds = 60;
            handler.postAtTime(countdownRunnable, countdownSeconds);
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_left:
                countdownSeconds = 0;
                getFragmentManager().popBackStack();
                break;
            case R.id.btn_validate_code_refresh:
                // Resend needs no input check, because the account comes from the arguments.
                new GetCheckCodeTask().execute(new String[]{account});
                break;
            case R.id.btn_validate_rest_login:
                code = codeInput.getText().toString();
                newPassword = newPwdInput.getText().toString().trim();
                // Checks stop at the first failure; the length test runs on the trimmed value, so
                // "abc12", with 5 characters, is rejected.
                if (CommonUtils.isBlankString(code)) {
                    CommonUtils.showCenteredToast(getActivity(), "验证码不能为空");
                    break;
                }
                if (CommonUtils.isBlankString(newPassword)) {
                    CommonUtils.showCenteredToast(getActivity(), "密码不能为空");
                    break;
                }
                if (newPassword.trim().length() < 6) {
                    CommonUtils.showCenteredToast(getActivity(), "密码长度不能小于6位");
                    break;
                }

                // Sends the code and then the trimmed password, the order requestSetNewPwd reads
                // them in; the account itself is not sent.
                new SetNewPwdTask().execute(new String[]{code, newPassword});
                break;
            default:
                break;
        }
    }

    @Override
    public void onIntent(Intent mIntent) {

    }


    /**
     * Zeroes countdownSeconds, marks the lessor as logged in, saves the account and new password
     * under lease_ keys, copies content into the cache when it is present, then opens the index
     * activity with appFlag set and finishes this activity.
     */
    private void loginSuccess(Feedback feedback) {
        countdownSeconds = 0;
        App.getInstance().setLeaseLoggedIn(true);    //标记已经登录
        // 保存用户信息到preferenceStore中
        PreferenceStore preferenceStore = PreferenceStore.getInstance(getActivity());
        preferenceStore.putString("lease_account", account);
        preferenceStore.putString("lease_password", newPassword);
        CacheObject cacheObject = App.getInstance().getCacheObject();
        Content content = feedback.getContent();
        if (content != null) {
            cacheObject.setLeaseCustNo(content.getId());
            cacheObject.setLeaseNickName(content.getNickName());
            cacheObject.setLeaseEmail(content.getEmail());
            cacheObject.setLeaseMobile(content.getMobile());
            cacheObject.setLeasePic(content.getAccountPictures());
            cacheObject.setLeaseAccountType(content.getAccountType());
        }
        Intent intent = new Intent();
        intent.putExtra("appFlag", true);
        intent.setClass(getActivity(), LeaseIndexActivity.class);
        startActivity(intent);
        getActivity().finish();
    }

    private class GetCheckCodeTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected String doInBackground(String... strings) {
            return requestCheckCode(strings);
        }

        @Override
        protected void onPostExecute(String s) {
            onCheckCodeResult(s);
        }

        protected String requestCheckCode(String... arg) {
            Request request = Request.getInstant();
            String targetAccount = arg[0];
            // A phone account is sent under the account key to /pwdManage/sendSMS.json; any other
            // account is sent under the email key to /pwdManage/sendEmail.json, with accountType
            // "2" in both cases.
            if (CommonUtils.isMobilePhone(targetAccount)) {
                request.setParameter("account", targetAccount);
            } else {
                request.setParameter("email", targetAccount);
            }
            request.setParameter("accountType", "2");
            String request_result = ApiClient.postRentForText(getActivity(), CommonUtils.isMobilePhone(targetAccount) ? "/pwdManage/sendSMS.json" : "/pwdManage/sendEmail.json",
                    request, App.getInstance());
            return request_result;
        }

        protected void onCheckCodeResult(String s) {
            hideLoading();
            Response resp = ApiClient.gson.fromJson(s, Response.class
            );
            // A null body and a null feedback both give the generic error dialog.
            if (resp == null || resp.getFeedback() == null) {
                CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
            } else {
                String result = resp.getFeedback().getResult();
                if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
                    handler.postAtTime(countdownRunnable, countdownSeconds);
                    CommonUtils.showCenteredToast(getActivity(), "验证码发送成功");
                } else {
                    CommonUtils.showRetryErrorDialog(getActivity(), resp.getFeedback().getErrorMessage());
                }
            }
        }
    }

    /**
     * Unlike the code task, it shows no loading indicator before the request.
     */
    private class SetNewPwdTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            return requestSetNewPwd(strings);
        }

        @Override
        protected void onPostExecute(String s) {
            onSetNewPwdResult(s);
        }

        protected String requestSetNewPwd(String... arg) {
            String code = arg[0];
            String pwd = arg[1];
            Request request = Request.getInstant();
            // The code is sent as mobValiCode to the mobile reset endpoint, whichever channel
            // delivered it.
            request.setParameter("mobValiCode", code);
            request.setParameter("password", pwd);
            String request_result = ApiClient.postRentForText(getActivity(), "/pwdManage/mobileResetPwd.json",
                    request, App.getInstance());
            return request_result;
        }

        protected void onSetNewPwdResult(String s) {
            super.onPostExecute(s);
            Response resp = ApiClient.gson.fromJson(s, Response.class
            );
            if (resp == null) {
                CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
            } else {
                FeedBack feedResult = resp.getFeedback();
                if (feedResult == null) {
                    CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
                } else {
                    String result = feedResult.getResult();
                    // Unread inform and message counts are cached as soon as feedback exists,
                    // before the result is checked, so a failed reset also updates them.
                    CacheObject cache = App.getInstance().getCacheObject();
                    cache.setUnInfo(resp.getUnreadInformCount());
                    cache.setUnMessage(resp.getUnreadMessageCount());
                    if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
                        // The same body is parsed again as RespEntity because that type's feedback
                        // carries the Content used by loginSuccess; the Response feedback supplies
                        // only the result and the error text.
                        RespEntity respEntity = ApiClient.gson.fromJson(s, RespEntity.class);
                        loginSuccess(respEntity.getFeedback());
                    } else {
                        CommonUtils.showRetryErrorDialog(getActivity(), feedResult.getErrorMessage());
                    }

                }
            }
        }
    }
}
