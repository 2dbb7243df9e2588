/*
 * Edits one profile field. The fragment is built with a field key (flag), a display label (title),
 * the current value and an isLease switch, and it shows the value in a single text box. On save it
 * posts the key and the entered text to the change-info endpoint on a background task. The task
 * parses the JSON reply: on a "success" result it hands the new value and the key to the host
 * activity through its FragmentCallback and pops the back stack, and on any other reply it shows
 * an error dialog. The host activity must implement FragmentCallback for the result to be
 * delivered.
 */
package com.braberel.xbg.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import callback.FragmentCallback;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.utils.Logger;

public class EditProfileFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private Button leftButton;
    private TextView titleView;
    private TextView nameView;
    private EditText editText;
    private Button saveButton;
    private String title;
    /**
     * flag is sent as the request parameter name and is also returned with the result, so it must
     * match both what the server accepts and what the callback receiver checks.
     */
    private String flag;
    /**
     * Starts as the value passed in and is overwritten with the box's text on every save click.
     */
    private String value;
    /**
     * Stays null when the activity does not implement FragmentCallback, and is reset after detach,
     * so result delivery is then skipped.
     */
    private FragmentCallback listener;
    private boolean isLease;

    /**
     * The arguments go into the Bundle rather than straight into fields so that they survive the
     * framework recreating the fragment; onCreate reads them back under the same keys.
     */
    public static EditProfileFragment newInstance(String flag, String title,
                                                  String value, boolean isLease) {
        EditProfileFragment fragment = new EditProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("flag", flag);
        bundle.putString("title", title);
        bundle.putString("value", value);
        bundle.putBoolean("isLease", isLease);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            flag = bundle.getString("flag");
            title = bundle.getString("title");
            value = bundle.getString("value");
            isLease = bundle.getBoolean("isLease");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated once and cached in rootView, so when this fragment returns from the
        // back stack it reuses the same widgets and keeps any text already typed.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.edit_profile_fragment, container, false);
            leftButton = (Button) rootView.findViewById(R.id.btn_title_left);
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setOnClickListener(this);
            titleView = (TextView) rootView.findViewById(R.id.tv_top_title);
            titleView.setText("编辑" + title);
            nameView = (TextView) rootView.findViewById(R.id.tv_edit_profile_name);
            nameView.setText(title);
            editText = (EditText) rootView.findViewById(R.id.et_edit_profile);
            // TextUtils.isEmpty covers both null and "", so in either case the box stays empty and
            // the hint is shown instead.
            if (!TextUtils.isEmpty(value)) {
                editText.setText(value);
            }
            editText.setHint("请输入" + title);
            // Limit the input length depending on the edited field
            if (!TextUtils.isEmpty(flag) && flag.equals("name")) {
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            } else if (!TextUtils.isEmpty(flag) && (flag.equals("metier") || flag.equals("companyName"))) {
                // Any other flag, including a null or empty one, leaves the input length
                // unlimited.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            }
            saveButton = (Button) rootView.findViewById(R.id.btn_edit_profile_save);
            saveButton.setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onIntent(Intent intent) {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the cast fails, the error is only logged and listener stays null: a save still
            // reaches the server, but no result is passed back.
            listener = (FragmentCallback) activity;
        } catch (ClassCastException e) {
            Logger.logError(e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                // Going back discards the typed text without sending anything.
                getFragmentManager().popBackStack();
                break;
            case R.id.btn_edit_profile_save:
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden first, so it does not cover the toast or the loading view
                // that follows.
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                // value is replaced before the blank check. After a successful save, this entered
                // text is what onFragmentResult receives.
                value = editText.getText().toString();
                // A blank entry stops here with a toast naming the field, and no request is sent.
                if (CommonUtils.isBlankString(value)) {
                    CommonUtils.showCenteredToast(getActivity(), title + "不能为空");
                    return;
                }
                // The argument order matters: sendRequest uses params[0] as the parameter name and
                // params[1] as its value, so flag "name" with text "Li" sends name=Li.
                new UpdateProfileTask().execute(flag, value);
                break;
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread around doInBackground, so the loading
     * view is shown before the network call and hidden after it.
     */
    private class UpdateProfileTask extends AsyncTask<String, Void, String> {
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

        protected String sendRequest(String... params) {
            Request request = Request.getInstant();
            request.setParameter(params[0], params[1]);
            // The path is the same in both branches; isLease only selects postRentForText over
            // postForText.
            return isLease ? ApiClient.postRentForText(getActivity(),
                    "/account/center/changeInfo.json", request, App.getInstance()) : ApiClient.postForText(getActivity(),
                    "/account/center/changeInfo.json", request, App.getInstance());
        }

        protected void handleResponse(String response) {
            // The AsyncTask base onPostExecute is called from here, because the overridden
            // onPostExecute delegates all of its work to this method.
            super.onPostExecute(response);
            hideLoading();
            // Gson returns null for a null or empty response, which falls through to the generic
            // operation error.
            Response r = ApiClient.gson.fromJson(response, Response.class);
            if (r == null) {
                CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
            } else {
                FeedBack feedback = r.getFeedback();
                if (feedback == null) {
                    CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
                } else {
                    String result = feedback.getResult();
                    // The comparison ignores case, so "SUCCESS" also counts as success.
                    if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
                        if (listener != null) {
                            // value here is the text captured at click time, not the value the
                            // fragment was created with.
                            listener.onFragmentResult(value, flag);
                        }
                        getFragmentManager().popBackStack();
                    } else {
                        CommonUtils.showErrorDialog(getActivity(), feedback.getErrorMessage());
                    }
                }
            }
        }
    }
}
