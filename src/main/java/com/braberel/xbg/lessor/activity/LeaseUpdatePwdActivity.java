/*
 * Lets a logged-in lessor change the password: the form is checked locally, then UpdatePwdTask
 * posts the old and new passwords off the main thread and parses the reply. On success the stored
 * lease password is blanked, the login state and user data are cleared, and XBGActivity opens
 * while this screen finishes. A failed reply shows the server's error message and keeps the form
 * open.
 */
package com.braberel.xbg.lessor.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.BaseActivity;
import com.braberel.xbg.activity.XBGActivity;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.utils.PreferenceStore;

public class LeaseUpdatePwdActivity extends BaseActivity implements View.OnClickListener {
    private Button backButton;
    private TextView titleView;
    private EditText oldPwdInput;
    private EditText newPwdInput;
    private EditText confirmPwdInput;
    private Button submitButton;

    private String oldPwd;
    private String newPwd;
    private String confirmPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_pwd);

        initViews();
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.btn_title_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tv_top_title);
        titleView.setText("重置密码");

        oldPwdInput = (EditText) findViewById(R.id.et_old_pwd);
        newPwdInput = (EditText) findViewById(R.id.et_new_pwd);
        confirmPwdInput = (EditText) findViewById(R.id.et_new_confirm_pwd);

        submitButton = (Button) findViewById(R.id.btn_update_pwd);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();

        switch (vId) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.btn_update_pwd:
                // Read on each tap, so the checks always see the current field contents.
                oldPwd = oldPwdInput.getText().toString();
                newPwd = newPwdInput.getText().toString();
                confirmPwd = confirmPwdInput.getText().toString();

                // Checks run in order and the first failure shows its toast and stops: empty
                // current, empty new, new under 6 characters, empty confirmation, mismatch, then
                // new equal to current.
                if (CommonUtils.isBlankString(oldPwd)) {
                    CommonUtils.showToast(this, "当前密码不能为空");
                } else if (CommonUtils.isBlankString(newPwd)) {
                    CommonUtils.showToast(this, "新密码不能为空");
                } else if (newPwd.trim().length() < 6) {
                    CommonUtils.showToast(this, "新密码长度不能小于6位");
                } else if (CommonUtils.isBlankString(confirmPwd)) {
                    CommonUtils.showToast(this, "确认密码不能为空");
                } else if (!newPwd.equals(confirmPwd)) {
                    CommonUtils.showToast(this, "两次输入密码不一致");
                } else if (newPwd.equals(oldPwd)) {
                    CommonUtils.showToast(this, "新旧密码不能相同");
                } else {
                    // Only the trimmed values are sent, as params 0 and 1 of the task.
                    new UpdatePwdTask().execute(oldPwd.trim(), newPwd.trim());
                }

                break;
            default:
                break;
        }
    }

    /**
     * showLoading runs before the request, and hideLoading is the first step of handleResult, so
     * the progress is hidden for every result.
     */
    private class UpdatePwdTask extends AsyncTask<String, Integer, String> {

        public UpdatePwdTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected String doInBackground(String... params) {
            return requestPasswordChange(params);
        }

        /**
         * Runs on the background thread; posts orPassword as the current and password as the new
         * value to the change endpoint and returns the raw response text.
         */
        protected String requestPasswordChange(String... params) {
            String oldPwd = params[0];
            String newPwd = params[1];

            Request request = Request.getInstant();
            request.setParameter("orPassword", oldPwd);
            request.setParameter("password", newPwd);

            String result = ApiClient.postRentForText(LeaseUpdatePwdActivity.this,
                    "/account/center/password/change.json", request, App.getInstance());

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            handleResult(result);
        }

        protected void handleResult(String result) {
            hideLoading();

            // Gson returns null for a null or empty string, which leads to the generic operation
            // error; malformed text makes fromJson throw.
            Response response = ApiClient.gson.fromJson(result, Response.class);

            if (response == null || response.getFeedback() == null) {
                CommonUtils.showErrorDialogByResId(LeaseUpdatePwdActivity.this, R.string.operation_error);
            } else {
                String status = response.getFeedback().getResult();

                // Success needs a non-empty result equal to "success" ignoring case; anything else
                // shows the server's error message with a retry dialog.
                if (TextUtils.isEmpty(status) || "success".equalsIgnoreCase(status) == false) {
                    CommonUtils.showRetryErrorDialog(LeaseUpdatePwdActivity.this, response.getFeedback()
                            .getErrorMessage());
                    return;
                } else {
                    CommonUtils.showCenteredToast(LeaseUpdatePwdActivity.this, "密码修改成功");

                    // The saved password is blanked and the session cleared, so the user must sign
                    // in again with the new password.
                    PreferenceStore.getInstance(LeaseUpdatePwdActivity.this).putString("lease_password", "");

                    App.getInstance().setLeaseLoggedIn(false);
                    App.getInstance().clearUserData();

                    Intent intent = new Intent();
                    intent.setClass(LeaseUpdatePwdActivity.this, XBGActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }
}
