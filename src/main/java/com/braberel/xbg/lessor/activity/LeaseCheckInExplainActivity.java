/*
 * Lets a lessor edit the check-in requirements of one resource: three yes/no flags, a comma-joined
 * set of offline pay methods and free text. onCreate reads the starting values from the launching
 * Intent, and bindData pushes them into the views. The checkbox listener and the popup callback
 * then keep the int flags and the pay-type label in step with the UI. Save requires a pay-type
 * selection and posts all six values in a background task; on a "success" feedback the values go
 * back to the caller through setResult and the activity finishes. When the resource status is 1,
 * every input is disabled and save is hidden.
 */
package com.braberel.xbg.lessor.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.BaseActivity;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.utils.MoreCheckPopup;

import java.util.ArrayList;

public class LeaseCheckInExplainActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, MoreCheckPopup.ConfirmCallback {
    private Button titleLeftButton;
    private TextView titleView;
    private CheckBox idCardCheckBox, businessCardCheckBox, receptionCheckBox;
    private RelativeLayout payTypeLayout;
    private TextView payTypeText;
    private EditText otherEditText;
    private Button saveButton;
    private ArrayList<String> payTypeItems;
    /**
     * Each flag is 1 when checked and 0 otherwise; the values start from the Intent extras and are
     * changed only by onCheckedChanged, so save sends these fields rather than reading the
     * checkboxes again.
     */
    private int needIdCard, needBusinessCard, receptionForeignGuests;
    private String resourceCode = null;
    private int resourceStatus = 0;
    private String offlinePay, resourceAdditional;
    /**
     * Null until offlinePay arrives non-empty or the popup confirms; it is handed to
     * MoreCheckPopup together with the full option list.
     */
    private ArrayList<String> selectedPayTypes;
    TextView wordCountText;
    /**
     * Built during field initialisation, before onCreate runs, and attached to otherEditText only
     * in onCreate.
     */
    private TextWatcher textWatcher = new WordCountWatcher(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Each missing extra falls back on its own to 0 for the ints or null for the strings;
        // bindData's isEmpty checks skip null strings.
        if(intent != null) {
            resourceCode = intent.getStringExtra("resourceCode");
            resourceStatus = intent.getIntExtra("resourceStatus", 0);
            needIdCard = intent.getIntExtra("isNeedIdcard", 0);
            needBusinessCard = intent.getIntExtra("isNeedBusinessCard", 0);
            receptionForeignGuests = intent.getIntExtra("isReceptionForeignGuests", 0);
            offlinePay = intent.getStringExtra("offlinePay");
            resourceAdditional = intent.getStringExtra("resourceAdditional");
        }
        // The views exist only after setContentView, so initPayTypes and bindData run last, since
        // bindData writes into those views.
        setContentView(R.layout.z_checkin_explain_fragment);
        titleLeftButton = (Button) findViewById(R.id.btn_title_left);
        titleLeftButton.setVisibility(View.VISIBLE);
        titleLeftButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_top_title);
        titleView.setText("入住说明");
        idCardCheckBox = (CheckBox) findViewById(R.id.cb_checkin_explain_idcard);
        idCardCheckBox.setOnCheckedChangeListener(this);
        businessCardCheckBox = (CheckBox) findViewById(R.id.cb_checkin_explain_businesscard);
        businessCardCheckBox.setOnCheckedChangeListener(this);
        receptionCheckBox = (CheckBox) findViewById(R.id.cb_checkin_explain_reception);
        receptionCheckBox.setOnCheckedChangeListener(this);
        payTypeLayout = (RelativeLayout) findViewById(R.id.rela_checkin_explain_topaytype);
        payTypeLayout.setOnClickListener(this);
        payTypeText = (TextView) findViewById(R.id.tv_checkin_explain_topaytype);
        otherEditText = (EditText) findViewById(R.id.et_checkin_explain_other);
        otherEditText.addTextChangedListener(textWatcher);
        wordCountText = (TextView) findViewById(R.id.tv_checkin_explain_wordcount);
        saveButton = (Button) findViewById(R.id.btn_checkin_explain_save);
        saveButton.setOnClickListener(this);
        initPayTypes();
        bindData();
    }
    
    private void bindData() {
        // setChecked calls onCheckedChanged only when the state actually changes, and that
        // callback writes back the same 1 or 0, so each flag and its box stay consistent.
        idCardCheckBox.setChecked(needIdCard == 1);
        businessCardCheckBox.setChecked(needBusinessCard == 1);
        receptionCheckBox.setChecked(receptionForeignGuests == 1);
        if(!TextUtils.isEmpty(resourceAdditional)) {
            otherEditText.setText(resourceAdditional);
        }
        if(!TextUtils.isEmpty(offlinePay)) {
            payTypeText.setText(offlinePay);
            // For example, "A,B" gives selectedPayTypes [A, B], the same comma format that
            // onConfirm builds, while the label shows the raw string.
            String[] array = offlinePay.split(",");
            if(array != null) {
                selectedPayTypes = new ArrayList<String>();
                for(String item: array) {
                    selectedPayTypes.add(item);
                }
            }
        }
        // A published resource can no longer be edited
        if(resourceStatus == 1) {
            idCardCheckBox.setEnabled(false);
            businessCardCheckBox.setEnabled(false);
            receptionCheckBox.setEnabled(false);
            payTypeLayout.setEnabled(false);
            otherEditText.setEnabled(false);
            saveButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.rela_checkin_explain_topaytype:
                // The popup gets a title, the four options, this activity as its ConfirmCallback
                // and the current selection; the user's choice comes back through onConfirm.
                MoreCheckPopup popup = new MoreCheckPopup(this, "线下支付方式", payTypeItems, this, selectedPayTypes);
                popup.showAtLocation(payTypeLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.btn_checkin_explain_save:
                // The pay types are read from the label text, not from selectedPayTypes, so
                // whatever the label shows is what gets saved; an empty label stops the save with
                // a toast.
                offlinePay = payTypeText.getText().toString();
                resourceAdditional = otherEditText.getText().toString();
                if(TextUtils.isEmpty(offlinePay)) {
                    CommonUtils.showCenteredToast(this, "请选择线下支付方式");
                    return;
                }
                // The array order must match the indices read in requestCheckIn: 0 is the code, 1
                // to 3 are the flags, 4 is the pay types and 5 is the extra text.
                new CheckInPlainTask().execute(new String[] {
                    resourceCode,
                    String.valueOf(needIdCard),
                    String.valueOf(needBusinessCard),
                    String.valueOf(receptionForeignGuests),
                    offlinePay,
                    resourceAdditional
                });
                break;
        }
    }
    
    /**
     * Writes back under the same extra keys that onCreate reads, so the caller can pass them in
     * again later; it runs only after the server reports success.
     */
    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("isNeedIdcard", needIdCard);
        intent.putExtra("isNeedBusinessCard", needBusinessCard);
        intent.putExtra("isReceptionForeignGuests", receptionForeignGuests);
        intent.putExtra("offlinePay", offlinePay);
        intent.putExtra("resourceAdditional", resourceAdditional);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * This fixed list is the set of options offered in the popup; the strings chosen from it are
     * what end up joined into offlinePay.
     */
    private void initPayTypes() {
        payTypeItems = new ArrayList<String>();
        payTypeItems.add("现金");
        payTypeItems.add("支付宝");
        payTypeItems.add("微信");
        payTypeItems.add("银行卡");
    }

    @Override
    public void onConfirm(ArrayList<String> checkedstrs) {
        if(checkedstrs != null) {
            StringBuilder sb = new StringBuilder();
            for(String str : checkedstrs) {
                if(TextUtils.isEmpty(sb)) {
                    sb.append(str);
                } else {
                    sb.append(",");
                    sb.append(str);
                }
            }
            payTypeText.setText(sb.toString());
            this.selectedPayTypes = checkedstrs;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Matches by reference against the three checkbox fields; any other button is ignored.
        if(buttonView == idCardCheckBox) {
            needIdCard = isChecked ? 1 : 0;
        } else if(buttonView == businessCardCheckBox) {
            needBusinessCard = isChecked ? 1 : 0;
        } else if(buttonView == receptionCheckBox) {
            receptionForeignGuests = isChecked ? 1 : 0;
        }
    }
    
    /**
     * onPreExecute shows loading on the UI thread, doInBackground does the network post off it,
     * and onPostExecute parses the reply back on the UI thread.
     */
    private class CheckInPlainTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }
        
        @Override
        protected String doInBackground(String... params) {
            return requestCheckIn(params);
        }
        
        @Override
        protected void onPostExecute(String result) {
            onCheckInResult(result);
        }
        
        protected String requestCheckIn(String... params) {
            Request request = Request.getInstant();
            request.setParameter("resourceCode", params[0]);
            request.setParameter("isNeedIdcard", params[1]);
            request.setParameter("isNeedBusinessCard", params[2]);
            request.setParameter("isReceptionForeignGuests", params[3]);
            request.setParameter("offlinePay", params[4]);
            request.setParameter("resourceAdditional", params[5]);
            // Returns the raw response body as text; this runs in doInBackground, so nothing here
            // touches views.
            return ApiClient.postRentForText(LeaseCheckInExplainActivity.this, "/m/resmanager/saveCheckInRequired.json",
                request, App.getInstance());
        }
        
        protected void onCheckInResult(String result) {
            super.onPostExecute(result);
            hideLoading();
            // Parses with the shared Gson instance; a null response and a missing feedback both
            // lead to the same generic error dialog.
            Response response = ApiClient.gson.fromJson(result, Response.class);
            if(response == null) {
                CommonUtils.showErrorDialogByResId(LeaseCheckInExplainActivity.this, R.string.operation_error);
            } else {
                FeedBack feedBack = response.getFeedback();
                if(feedBack == null) {
                    CommonUtils.showErrorDialogByResId(LeaseCheckInExplainActivity.this, R.string.operation_error);
                } else {
                    String string = feedBack.getResult();
                    // Only a result equal to "success", ignoring case, counts as saved. Any other
                    // result shows a retry dialog with the server's message and leaves the
                    // activity open, so the user can save again.
                    if(!TextUtils.isEmpty(string) && "success".equalsIgnoreCase(string)) {
                        CommonUtils.showCenteredToast(LeaseCheckInExplainActivity.this, "保存成功");
                        returnResult();
                    } else {
                        CommonUtils.showRetryErrorDialog(LeaseCheckInExplainActivity.this, feedBack.getErrorMessage());
                    }
                }
            }
        }
    }
}
