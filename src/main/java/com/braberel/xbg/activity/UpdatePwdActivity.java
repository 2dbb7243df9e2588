/*
 * Lets a logged-in user change their password. onClick checks the three fields locally, then
 * UpdatePwdTask posts the trimmed old and new passwords to the change endpoint off the main
 * thread. On success, the stored password and the login flags are cleared so that the user must
 * log in again, and the screen closes. On failure an error dialog is shown and the form stays
 * open.
 */
package com.braberel.xbg.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.utils.PreferenceStore;

/**
 * 修改密码
 *
 */

public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {

    private Button backButton;
    private TextView titleView;
    
    private EditText oldPwdInput;
    private EditText newPwdInput;
    private EditText confirmPwdInput;
    private Button submitButton;
    
    /**
     * Raw text read on each submit; the checks work on these untrimmed values, while the request
     * sends trimmed ones.
     */
    private String oldPassword;
    private String newPassword;
    private String confirmPassword;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_pwd);
        initViews();

    }

    private void initViews(){
        /** topbar */
        backButton = (Button)findViewById(R.id.btn_title_left);
        backButton.setVisibility(Button.VISIBLE);
        backButton.setOnClickListener(this);
        titleView = (TextView)findViewById(R.id.tv_top_title);
        titleView.setText("重置密码");
        
        oldPwdInput  = (EditText)findViewById(R.id.et_old_pwd);
        newPwdInput  = (EditText)findViewById(R.id.et_new_pwd);
        confirmPwdInput  = (EditText)findViewById(R.id.et_new_confirm_pwd);
        submitButton = (Button)findViewById(R.id.btn_update_pwd);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        case R.id.btn_title_left:
            this.finish();
            break;
        // The checks stop at the first failure with a toast, in this order: empty old, empty new,
        // new shorter than 6 after trimming, empty confirm, confirm mismatch, new equal to old.
        // For example, a new value of "  abc12 " trims to 5 characters and is rejected, although
        // its raw length is 8.
        case R.id.btn_update_pwd:
            oldPassword = oldPwdInput.getText().toString();
            newPassword = newPwdInput.getText().toString();
            confirmPassword = confirmPwdInput.getText().toString();
            if(CommonUtils.isBlankString(oldPassword)){
                CommonUtils.showToast(this, "当前密码不能为空");
                return;
            }
            if(CommonUtils.isBlankString(newPassword)){
                CommonUtils.showToast(this, "新密码不能为空");
                return;
            }
            if(newPassword.trim().length()<6){
                CommonUtils.showToast(this, "新密码长度不能小于6位");
                return;
            }
            if(CommonUtils.isBlankString(confirmPassword)){
                CommonUtils.showToast(this, "确认密码不能为空");
                return;
            }
            // Both comparisons use the raw text, so "abc123" and "abc123 " count as different here
            // even though each would be sent as "abc123".
            if(!newPassword.equals(confirmPassword)){
                CommonUtils.showToast(this, "两次输入密码不一致");
                return;
            }
            if(newPassword.equals(oldPassword)){
                CommonUtils.showToast(this, "新旧密码不能相同");
                return;
            }
            // The trimmed values go in as params[0] for the old password and params[1] for the new
            // one, the order in which requestPasswordChange reads them.
            new UpdatePwdTask()
                .execute(new String[]{oldPassword.trim(),newPassword.trim()});
            
            break;
        }
        
    }
    
    private class UpdatePwdTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected String doInBackground(String... params) {
            return requestPasswordChange(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handlePasswordResponse(result);
        }

        /**
         * Runs on the background thread; the server fields are orPassword for the current password
         * and password for the new one.
         */
        protected String requestPasswordChange(String... params) {
            String oldPwd = params[0];
            String newPwd = params[1];
            Request request = Request.getInstant();
            request.setParameter("orPassword", oldPwd);
            request.setParameter("password", newPwd);
            return ApiClient.postForText(UpdatePwdActivity.this,
                    "/account/center/password/change.json", request, App.getInstance());
        }

        /**
         * A null or unreadable parse, or one without feedback, shows the generic error. Otherwise
         * the feedback result decides between an error dialog and success.
         */
        protected void handlePasswordResponse(String result) {
            // The loading indicator is hidden first so that it closes on every path, including a
            // failed parse.
            hideLoading();
            Response localResponse;
            try {
                localResponse = ApiClient.gson.fromJson(result, Response.class);
            } catch (RuntimeException e) {
                localResponse = null;
            }
            if (localResponse == null || localResponse.getFeedback() == null) {
                CommonUtils.showErrorDialogByResId(UpdatePwdActivity.this,R.string.operation_error);
                return;
            }
            String status = localResponse.getFeedback().getResult();
            if(TextUtils.isEmpty(status)||!"success".equalsIgnoreCase(status)){
                CommonUtils.showErrorDialog(UpdatePwdActivity.this, localResponse.getFeedback().getErrorMessage());
            }else{
                CommonUtils.showCenteredToast(UpdatePwdActivity.this, "密码修改成功");
                // 强行重登录
                PreferenceStore.getInstance(UpdatePwdActivity.this).putString("password", "");
                // Both login flags and the cached user data are reset before the screen finishes,
                // along with the blanked stored password.
                App.getInstance().setLoggedIn(false);
                App.getInstance().setAutoLogin(false);
                App.getInstance().clearUserData();
                UpdatePwdActivity.this.finish();
            }
        }
    }
}
