/*
 * Collects user feedback: a message, a contact name and a mobile number. The message and the
 * mobile number are validated on the main thread, then all three are posted as content,
 * contactName and contactMobile to the suggestion endpoint on a background task. The isLease
 * argument chooses which ApiClient post method is used. A "success" reply shows a thank-you toast
 * and pops the back stack; any other reply shows an error dialog.
 */
package com.braberel.xbg.fragment;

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
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CommonUtils;

public class FeedBackFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private Button leftButton;
    private TextView titleView;
    private EditText messageEdit;
    private EditText nameEdit;
    private EditText mobileEdit;
    private Button submitButton;
    private boolean isLease;

    /**
     * Passing isLease through the Bundle keeps it across recreation; onCreate reads it back.
     */
    public static FeedBackFragment newInstance(boolean isLease) {
        FeedBackFragment fragment = new FeedBackFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLease", isLease);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults to false if the key is missing.
            isLease = bundle.getBoolean("isLease", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated once and reused when the fragment comes back from the back stack,
        // keeping whatever was typed.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.feed_back_fragment, container, false);
            leftButton = (Button) rootView.findViewById(R.id.btn_title_left);
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setOnClickListener(this);
            titleView = (TextView) rootView.findViewById(R.id.tv_top_title);
            titleView.setText("意见反馈");
            messageEdit = (EditText) rootView.findViewById(R.id.et_feed_back_msg);
            nameEdit = (EditText) rootView.findViewById(R.id.et_feed_back_name);
            mobileEdit = (EditText) rootView.findViewById(R.id.et_feed_back_mobile);
            submitButton = (Button) rootView.findViewById(R.id.btn_feed_back_sub);
            submitButton.setOnClickListener(this);
            // Prefill the contact number of the logged-in user
            if (App.getInstance().isLogin()) {
                mobileEdit.setText(App.getInstance().getCacheObject().getMobile());
            }

        }
        return rootView;
    }

    @Override
    public void onIntent(Intent intent) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                getFragmentManager().popBackStack();
                break;
            case R.id.btn_feed_back_sub:
                String msg = messageEdit.getText().toString();
                String name = nameEdit.getText().toString();
                String mobile = mobileEdit.getText().toString();
                // Two checks are needed: "" fails here, while "   " passes here but fails the
                // trimmed check below; both show the same toast.
                if (TextUtils.isEmpty(msg)) {
                    CommonUtils.showCenteredToast(getActivity(), "反馈内容不能为空");
                } else if(TextUtils.isEmpty(msg.trim())) {
                    CommonUtils.showCenteredToast(getActivity(), "反馈内容不能为空");
                } else if (TextUtils.isEmpty(mobile)) {
                    CommonUtils.showCenteredToast(getActivity(), "手机号码不能为空");
                } else if (!CommonUtils.isMobilePhone(mobile)) {
                    CommonUtils.showCenteredToast(getActivity(), "手机号码格式不正确");
                } else {
                    // The argument order must match the indices that sendRequest reads: message,
                    // then name, then mobile.
                    new FeedBackTask().execute(msg, name, mobile);
                }
                break;
        }
    }

    private class FeedBackTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected String doInBackground(String... params) {
            return sendRequest(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResponse(result);
        }

        /**
         * Maps the positional params onto the server's field names: 0 to content, 1 to
         * contactName, 2 to contactMobile.
         */
        protected String sendRequest(String... params) {
            Request request = Request.getInstant();
            request.setParameter("content", params[0]);
            request.setParameter("contactName", params[1]);
            request.setParameter("contactMobile", params[2]);
            // Both branches post to the same path; isLease only picks postRentForText over
            // postForText.
            return isLease ? ApiClient.postRentForText(getActivity(),
                    "/help/suggest/add.json", request, App.getInstance()) : ApiClient.postForText(getActivity(),
                    "/help/suggest/add.json", request, App.getInstance());
        }

        protected void handleResponse(String response) {
            // The base onPostExecute is invoked here because the override above forwards straight
            // to this method.
            super.onPostExecute(response);
            hideLoading();
            // A null or empty response parses to null and ends in the generic operation error.
            Response r = ApiClient.gson.fromJson(response, Response.class);
            if (r == null) {
                CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
            } else {
                FeedBack feedback = r.getFeedback();
                if (feedback == null) {
                    CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
                } else {
                    String result = feedback.getResult();
                    // Success is matched without regard to case; the toast is shown before
                    // popping, so it stays visible on the previous screen.
                    if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
                        CommonUtils.showCenteredToast(getActivity(), "您的意见我们已收到，谢谢你的反馈");
                        getFragmentManager().popBackStack();
                    } else {
                        // The server's own error message is shown as returned.
                        CommonUtils.showErrorDialog(getActivity(), feedback.getErrorMessage());
                    }
                }
            }
        }
    }
}
