/*
 * Shows a registration form for lessor accounts, in a personal variant that uses a mobile phone
 * number or a company variant that uses an email address, chosen by the isCompany argument passed
 * to newInstance and read in onCreate. onCreateView inflates the layout once and shows only the
 * section for that variant. onClick validates the input and starts one of three AsyncTasks; each
 * posts to the server on a worker thread and handles the reply on the main thread. Each successful
 * code request posts the shared countdown runnable through the shared handler. A successful
 * registration goes through loginSuccess, which saves the credentials, fills the app cache and
 * replaces the activity with the lessor index screen.
 */
package com.braberel.lessor.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.Feedback;
import com.braberel.xbg.entity.RespEntity;
import com.braberel.xbg.fragment.BaseFragment;
import com.braberel.xbg.fragment.ProtocolFragment;
import com.braberel.xbg.lessor.activity.LeaseIndexActivity;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CacheObject;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.utils.PreferenceStore;

/**
 * <p/>
 * 注册登录界面
 *
 */
public class LeaseRegisterFragment extends BaseFragment implements View.OnClickListener {

    // fields
    private View rootView;
    /**
     * Read from the isCompany argument in onCreate; it decides which layout section is visible,
     * which inputs and validators onClick uses, and the accountType sent on registration.
     */
    boolean company;    //是否从公司入口进入	
    /**
     * Set when an email code is requested and again when register is pressed; loginSuccess stores
     * it, and the email link takes the mailbox host from it.
     */
    private String account;
    /**
     * Taken from the password field on register; company input is trimmed when read, personal
     * input only when checked and sent, and loginSuccess saves this field as it was read.
     */
    private String password;

    private Button backButton;

    private LinearLayout personLayout;    //个人注册布局
    private EditText personAccountInput;
    private EditText personValidCodeInput;
    private EditText personPwdInput;
    Button personValidCodeButton;

    private LinearLayout companyLayout;    //公司注册布局
    private EditText companyAccountInput;
    private EditText companyPwdInput;
    private EditText companyCheckCodeInput;
    Button companyValidCodeButton;
    /**
     * Hidden in onCreateView and made visible only by the email code task after a successful send.
     */
    private LinearLayout companyEmailValidLayout;    //注册公司时，发送邮件验证码部分

    private TextView emailLinkView;
    private TextView loginLinkView;
    private CheckBox protocolCheckBox;
    private TextView protocolLinkView;    //用户协议链接

    private Button registerButton;


    // logic data
    int countdownSeconds = 60;
    /**
     * The no-argument constructor binds it to the looper of the thread that creates the fragment;
     * both code tasks use it to post countdownRunnable one second after a successful send.
     */
    Handler handler = new Handler();
    /**
     * Built with a reference to this fragment and posted after each successful code send.
     */
    Runnable countdownRunnable = new RegisterCountdownTask(this);


    /**
     * Stores the mode in the arguments bundle rather than a field, so the choice is kept when the
     * fragment is recreated and is read back in onCreate.
     */
    public static LeaseRegisterFragment newInstance(boolean isCompany) {
        LeaseRegisterFragment registerFragment = new LeaseRegisterFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCompany", isCompany);
        registerFragment.setArguments(bundle);
        return registerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        // Without arguments, company keeps its default of false and the personal form is shown.
        if (bundle != null) {
            company = bundle.getBoolean("isCompany");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is kept in rootView and returned again when the view is recreated, so
        // wiring and visibility are set up only on first inflation and the inputs keep their text.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.z_lease_register, container, false);
            backButton = (Button) rootView.findViewById(R.id.btn_register_back);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);

            personLayout = (LinearLayout) rootView.findViewById(R.id.linear_lease_register_person);
            personAccountInput = (EditText) rootView.findViewById(R.id.et_person_register_account);
            personValidCodeButton = (Button) rootView.findViewById(R.id.btn_person_register_valid_code);
            personValidCodeButton.setOnClickListener(this);
            personValidCodeInput = (EditText) rootView.findViewById(R.id.et_person_register_valid_code);
            personPwdInput = (EditText) rootView.findViewById(R.id.et_person_register_pwd);

            companyLayout = (LinearLayout) rootView.findViewById(R.id.linear_lease_register_company);
            companyAccountInput = (EditText) rootView.findViewById(R.id.et_register_company_account);
            companyPwdInput = (EditText) rootView.findViewById(R.id.et_company_register_pwd);
            companyCheckCodeInput = (EditText) rootView.findViewById(R.id.et_company_register_checkcode);
            companyValidCodeButton = (Button) rootView.findViewById(R.id.btn_company_register_valid_code);
            companyValidCodeButton.setOnClickListener(this);
            companyEmailValidLayout = (LinearLayout) rootView.findViewById(R.id.linear_comapny_email_valicode);

            emailLinkView = (TextView) rootView.findViewById(R.id.tv_lease_register_email);
            emailLinkView.setOnClickListener(this);

            loginLinkView = (TextView) rootView.findViewById(R.id.tv_lease_register_login);
            loginLinkView.setOnClickListener(this);

            protocolCheckBox = (CheckBox) rootView.findViewById(R.id.cb_lease_register_protocol);
            protocolLinkView = (TextView) rootView.findViewById(R.id.tv_lease_register_protocol);
            // Underlines the protocol text and smooths its edges so it reads as a link; a click
            // opens the protocol fragment.
            protocolLinkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            protocolLinkView.getPaint().setAntiAlias(true);
            protocolLinkView.setOnClickListener(this);

            registerButton = (Button) rootView.findViewById(R.id.btn_register);
            registerButton.setOnClickListener(this);

            // The email code section starts hidden in both modes.
            companyEmailValidLayout.setVisibility(View.GONE);

            if (company) {
                personLayout.setVisibility(View.GONE);
                companyLayout.setVisibility(View.VISIBLE);
            } else {
                personLayout.setVisibility(View.VISIBLE);
                companyLayout.setVisibility(View.GONE);
            }
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {
        FragmentManager fragmentManager;
        Fragment targeFragment;
        switch (view.getId()) {
            case R.id.btn_register_back:
                // Back and the login link both pop the back stack; only back also zeroes
                // countdownSeconds first.
                countdownSeconds = 0;
                getFragmentManager().popBackStack();
                break;
            case R.id.btn_register:
                // All three values come from the section that matches the mode; the company
                // password is trimmed when read, the personal one is not.
                account = (company ? companyAccountInput.getText().toString() : personAccountInput.getText().toString());
                String valiCode = (company ? companyCheckCodeInput.getText().toString() : personValidCodeInput.getText().toString());
                password = (company ? companyPwdInput.getText().toString().trim() : personPwdInput.getText().toString());

                // Checks run in a fixed order and break at the first failure, so only one message
                // shows: blank account, wrong format, blank code, blank password, short password,
                // unchecked protocol.
                if (CommonUtils.isBlankString(account)) {
                    CommonUtils.showToast(getActivity(), (company ? "邮箱不能为空" : "手机号不能为空"));
                    break;
                }
                if (company) {
                    if (!CommonUtils.isEmail(account)) {
                        CommonUtils.showErrorDialog(getActivity(), "不是正确的邮箱账号");
                        break;
                    }
                } else {
                    if (!CommonUtils.isMobilePhone(account)) {
                        CommonUtils.showErrorDialog(getActivity(), "不是正确的手机号码");
                        break;
                    }
                }

                if (CommonUtils.isBlankString(valiCode)) {
                    CommonUtils.showToast(getActivity(), "验证码不能为空");
                    break;
                }
                if (CommonUtils.isBlankString(password)) {
                    CommonUtils.showToast(getActivity(), "密码不能为空");
                    break;
                }
                // Length is measured after trimming, so "  abc12  " counts as 5 characters and is
                // rejected, although its raw length is 9.
                if (password.trim().length() < 6) {
                    CommonUtils.showToast(getActivity(), "密码长度不能小于6位");
                    break;
                }
                if (!protocolCheckBox.isChecked()) {
                    CommonUtils.showToast(getActivity(), "请阅读用户协议!");
                    break;
                }

                // Sends the trimmed password; the order account, code, password matches the
                // indexes read in requestRegister.
                new RegisterTask().execute(new String[]{account, valiCode, password.trim()});
                break;
            case R.id.btn_person_register_valid_code:
                // The personal code button validates only the phone field and does not store the
                // phone in account; register reads it again from the input.
                String phone = personAccountInput.getText().toString();
                if (CommonUtils.isBlankString(phone)) {
                    CommonUtils.showErrorDialog(getActivity(), "手机号码不能为空");
                    break;
                } else if (!CommonUtils.isMobilePhone(phone)) {
                    CommonUtils.showErrorDialog(getActivity(), "不是正确的手机号码");
                    break;
                }
                new GetCheckCodeTask().execute(new String[]{phone});
                break;
            case R.id.btn_company_register_valid_code:
                String email = companyAccountInput.getText().toString();
                if (CommonUtils.isBlankString(email)) {
                    CommonUtils.showErrorDialog(getActivity(), "邮箱账号不能为空");
                    break;
                } else if (!CommonUtils.isEmail(email)) {
                    CommonUtils.showErrorDialog(getActivity(), "不是正确的邮箱账号");
                    break;
                }
                // Kept so the email link can build the mailbox address from the address the code
                // was sent to.
                account = email;
                new GetEmailCheckCodeTask().execute(new String[]{email});
                break;
            case R.id.tv_lease_register_email:
                String emailHost = account.substring(account.indexOf("@") + 1);
                String mailurl = "http://mail." + emailHost;
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(mailurl);
                intent.setData(content_url);
                startActivity(intent);
                break;
            case R.id.tv_lease_register_login:
                getFragmentManager().popBackStack();
                break;
            case R.id.tv_lease_register_protocol:
                fragmentManager = getFragmentManager();
                // Reuses a protocol fragment already registered under the tag before creating a
                // new instance.
                targeFragment = fragmentManager.findFragmentByTag("register_protocol");
                if (targeFragment == null) {
                    targeFragment = ProtocolFragment.getInstance();
                }
                CommonUtils.replaceFragment(fragmentManager, android.R.id.content, "register_protocol", targeFragment);
                break;
            default:
                break;
        }
    }

    @Override
    public void onIntent(Intent intent) {

    }

    /**
     * Marks the lessor as logged in, stores account and password in preferences under lease_ keys,
     * copies profile fields into the app cache, then starts the index activity with appFlag set
     * and finishes the host activity so that back does not return to registration.
     */
    private void loginSuccess(Content content) {
        App.getInstance().setLeaseLoggedIn(true);    //标记已经登录
        // 保存用户信息到preferenceStore中
        PreferenceStore preferenceStore = PreferenceStore.getInstance(getActivity());
        preferenceStore.putString("lease_account", account);
        preferenceStore.putString("lease_password", password);
        CacheObject cacheObject = App.getInstance().getCacheObject();
        // A null content still logs in, and the cached profile fields keep their previous values.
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


    /**
     * Requests an SMS code for the personal phone: it shows loading, posts to
     * /register/sendSMS.json on a worker thread and handles the reply on the main thread.
     */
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
            String targetAccount = arg[0];
            Request request = Request.getInstant();
            request.setParameter("mobile", targetAccount);
            // accountType is fixed at "2" here, the same value requestRegister sends for personal
            // accounts.
            request.setParameter("accountType", "2");
            String request_result = ApiClient.postRentForText(getActivity(), "/register/sendSMS.json",
                    request, App.getInstance());

            return request_result;
        }

        protected void onCheckCodeResult(String s) {
            hideLoading();
            // Gson returns null for a null reply string, and that case shows the generic operation
            // error.
            Response resp = ApiClient.gson.fromJson(s, Response.class
            );
            if (resp == null) {
                CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
            } else {
                String result = resp.getFeedback().getResult();
                // Only a result equal to "success", ignoring case, counts; the countdown is then
                // posted one second later and a toast confirms the send.
                if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
                    handler.postDelayed(countdownRunnable, 1000);
                    CommonUtils.showCenteredToast(getActivity(), "短信验证码发送成功");
                } else {
                    CommonUtils.showRetryErrorDialog(getActivity(), resp.getFeedback().getErrorMessage());
                }

            }
        }

    }

    /**
     * Follows the same flow as the SMS task, but posts the email address to
     * /email/register/resendEmail.json with accountType "2" and reveals the email code section on
     * success.
     */
    private class GetEmailCheckCodeTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected String doInBackground(String... strings) {
            return requestEmailCode(strings);
        }

        @Override
        protected void onPostExecute(String s) {
            onEmailCodeResult(s);
        }

        protected String requestEmailCode(String... arg) {
            Request request = Request.getInstant();
            String targetAccount = arg[0];
            request.setParameter("email", targetAccount);
            request.setParameter("accountType", "2");
            String request_result = ApiClient.postRentForText(getActivity(), "/email/register/resendEmail.json",
                    request, App.getInstance());
            return request_result;
        }

        protected void onEmailCodeResult(String s) {
            hideLoading();
            Response resp = ApiClient.gson.fromJson(s, Response.class
            );
            if (resp == null) {
                CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
            } else {
                String result = resp.getFeedback().getResult();
                if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
                    handler.postDelayed(countdownRunnable, 1000);
                    CommonUtils.showCenteredToast(getActivity(), "邮箱验证码发送成功");
                    companyEmailValidLayout.setVisibility(View.VISIBLE);
                } else {
                    CommonUtils.showRetryErrorDialog(getActivity(), resp.getFeedback().getErrorMessage());
                }
            }
        }

    }

    /**
     * Sends the validated registration; accountType is "4" in company mode and "2" otherwise, read
     * from company when the background step runs.
     */
    private class RegisterTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected String doInBackground(String... strings) {
            return requestRegister(strings);
        }

        @Override
        protected void onPostExecute(String s) {
            onRegisterResult(s);
        }

        protected String requestRegister(String... arg) {
            String targetAccount = arg[0];
            String validCode = arg[1];
            String password = arg[2];
            Request request = Request.getInstant();
            request.setParameter("account", targetAccount);
            request.setParameter("valiCode", validCode);
            request.setParameter("password", password);
            request.setParameter("accountType", (company ? "4" : "2"));
            String request_result = ApiClient.postRentForText(getActivity(), "/register/register.json",
                    request, App.getInstance());
            return request_result;
        }

        protected void onRegisterResult(String s) {
            hideLoading();
            // Parsed as RespEntity rather than Response because its feedback carries the Content
            // that is passed to loginSuccess.
            RespEntity resp = ApiClient.gson.fromJson(s, RespEntity.class
            );
            if (resp == null) {
                CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
            } else {
                Feedback feedResult = resp.getFeedback();
                // A missing body and a missing feedback both fall back to the generic error
                // dialog.
                if (feedResult == null) {
                    CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
                } else {
                    String result = feedResult.getResult();
                    // A null or empty result, or any value other than "success", shows the
                    // server's error message with a retry dialog.
                    if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
                        loginSuccess(resp.getFeedback().getContent());
                    } else {
                        CommonUtils.showRetryErrorDialog(getActivity(), feedResult.getErrorMessage());
                    }

                }
            }
        }

    }
}
