/*
 * Shows a form for one invoice title and creates, renames or deletes it on the server. newInstance
 * packs a result flag, an optional invoice id and an optional title into arguments. onCreate
 * copies them into fields, and onCreateView uses them to pick the heading, prefill the text and
 * show the delete icon. Save and delete run AsyncTasks that post to the account invoice endpoints
 * and show a loader while they wait. On a "success" result they call returnToPrevious, which
 * reports the flag to the host activity's FragmentCallback and pops this fragment off the back
 * stack.
 */
package com.braberel.xbg.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CommonUtils;

import callback.FragmentCallback;

public class InvoiceTitleDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Arguments go through a Bundle rather than fields so they are restored when the system
     * recreates the fragment. Pass a null or empty invoiceId to create a new title, or an existing
     * id with its current title to edit it.
     */
    public static InvoiceTitleDetailFragment newInstance(String flag, String invoiceId, String title) {
        InvoiceTitleDetailFragment f = new InvoiceTitleDetailFragment();
        Bundle args = new Bundle();
        args.putString("fragmentFlag", flag);
        args.putString("invoice_id", invoiceId);
        args.putString("title", title);
        f.setArguments(args);

        return f;
    }

    /**
     * Key handed back to the activity through onFragmentResult once an add, edit or delete
     * succeeds.
     */
    private String flag;
    /**
     * Host activity when it implements FragmentCallback, otherwise null; cleared in onDetach.
     */
    private FragmentCallback listener;

    private View rootView;
    private Button backButton;
    private TextView titleView;
    private EditText titleEdit;
    private ImageView rightButton;
    private Button saveButton;
    /**
     * Empty or null means add mode: no delete icon, and Save posts to add.json instead of
     * edit.json.
     */
    private String invoiceId;
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments all three fields stay null, so the fragment opens as an empty add
        // form.
        if(args != null) {
            flag = args.getString("fragmentFlag");
            title = args.getString("title");
            invoiceId = args.getString("invoice_id");
        }
    }

    @Override
    public void onIntent(Intent intent) {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView and reused, so the lookups, listeners and prefill
        // below run only on the first call. Returning from the back stack keeps whatever text the
        // user typed.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.invoice_title_detail, container, false);
            backButton = (Button) rootView.findViewById(R.id.btn_title_invoice_left);
            backButton.setOnClickListener(this);

            titleView = (TextView) rootView.findViewById(R.id.tv_top_invoice_title);
            titleEdit = (EditText) rootView.findViewById(R.id.edit_invoice_detail_title);
            rightButton = (ImageView) rootView.findViewById(R.id.btn_title_invoice_right);
            // Delete is offered only when editing an existing title; in add mode the icon keeps
            // its layout visibility and gets no click listener.
            if (!TextUtils.isEmpty(invoiceId)) {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setOnClickListener(this);
            }
            saveButton = (Button) rootView.findViewById(R.id.btn_invoice_title_save);
            saveButton.setOnClickListener(this);

            // Heading and prefill follow title, not invoiceId. For example,
            // newInstance("invoice_title", null, null) shows the add heading with a name hint,
            // while a non-empty title shows the edit heading with the old text in the box.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText("编辑发票抬头");
                titleEdit.setText(title);
            } else {
                titleView.setText("新增抬头");
                titleEdit.setHint("个人或公司名称");
            }
        }

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement FragmentCallback leaves listener null, and results are
        // then simply not reported.
        try {
            listener = (FragmentCallback) activity;
        } catch (ClassCastException e) {
            // ignore this exception
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_title_invoice_left:
                getFragmentManager().popBackStack();
                break;
            case R.id.btn_title_invoice_right:
                showDeleteDialog(invoiceId);
                break;
            case R.id.btn_invoice_title_save:
                // The keyboard is hidden before validation so it does not cover the toast or the
                // loading indicator.
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);
                String tempTitle = titleEdit.getText().toString();
                // Only an empty string is rejected; text made only of spaces is sent as typed.
                if (TextUtils.isEmpty(tempTitle)) {
                    CommonUtils.showToast(getActivity(), "发票抬头不能为空");
                } else {
                    // An invoice id selects edit over add; edit passes the id and the text as
                    // arg0[0] and arg0[1].
                    if (!TextUtils.isEmpty(invoiceId)) {
                        new InvoiceUpdateTitleTask().execute(invoiceId, tempTitle);
                    } else {
                        new InvoiceAddTitleTask().execute(tempTitle);
                    }
                }
                break;
        }
    }
    /**
     * The dialog is not cancelable, so it closes only through its two buttons. The confirm
     * button's listener receives this fragment, the dialog and the id to delete.
     */
    private void showDeleteDialog(final String invoiceId) {
        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflater =  getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_style, null);
        //设置提示文字
        TextView msgTv = (TextView) v.findViewById(R.id.tv_dialog_msg);
        msgTv.setText("你确定删除该发票抬头吗");

        //给按钮设置点击事件
        Button dialogCloseBtn = (Button) v.findViewById(R.id.btn_dialog_cancel);
        dialogCloseBtn.setText(R.string.btn_cancel);
        dialogCloseBtn.setOnClickListener(new InvoiceTitleDetailCloseListener(InvoiceTitleDetailFragment.this, dialog));
        Button dailyCallBtn = (Button) v.findViewById(R.id.btn_dialog_call);
        dailyCallBtn.setText(R.string.btn_confirm);
        dailyCallBtn.setOnClickListener(new InvoiceTitleDetailDeleteListener(InvoiceTitleDetailFragment.this, dialog, invoiceId));
        dialog.setContentView(v);
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Posts the typed title as "content". onPreExecute runs on the UI thread, doInBackground
     * performs the blocking request, and onPostExecute gets the raw response text back on the UI
     * thread.
     */
    private class InvoiceAddTitleTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected String doInBackground(String... arg0) {
            return requestAddTitle(arg0);
        }

        @Override
        protected void onPostExecute(String json) {
            handleAddResult(json);

        }

        protected String requestAddTitle(String... arg0) {
            Request request = Request.getInstant();
            request.setParameter("content", arg0[0]);
            return ApiClient.postForText(getActivity(), "/account/center/invoice/add.json", request, App.getInstance());
        }

        /**
         * The response is checked in stages. A null parse result (Gson returns null for null or
         * empty text) or a missing feedback object shows the generic operation_error dialog. A
         * result equal to "success", ignoring case, shows a toast and leaves the screen. Any other
         * result shows the server's own error message and keeps the form open.
         */
        protected void handleAddResult(String json) {
            super.onPostExecute(json);
            hideLoading();
            Response resp = ApiClient.gson.fromJson(json, Response.class);
            if (null == resp) {
                CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
            } else {
                FeedBack feedback = resp.getFeedback();
                if (null == feedback) {
                    CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
                } else {
                    String result = feedback.getResult();
                    if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
                        CommonUtils.showCenteredToast(getActivity(), "添加成功");
                        //刷新上一个Fragment
                        returnToPrevious();
                    } else {
                        CommonUtils.showErrorDialog(getActivity(), feedback.getErrorMessage());
                    }
                }
            }
        }
    }

    /**
     * Same flow as the add task, but it posts both "id" and "content" to edit.json, with the id as
     * the first argument and the title as the second.
     */
    private class InvoiceUpdateTitleTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected String doInBackground(String... arg0) {
            return requestUpdateTitle(arg0);
        }

        @Override
        protected void onPostExecute(String json) {
            handleUpdateResult(json);

        }

        protected String requestUpdateTitle(String... arg0) {
            Request request = Request.getInstant();
            request.setParameter("id", arg0[0]);
            request.setParameter("content", arg0[1]);
            return ApiClient.postForText(getActivity(), "/account/center/invoice/edit.json", request, App.getInstance());
        }

        protected void handleUpdateResult(String json) {
            super.onPostExecute(json);
            hideLoading();
            Response resp = ApiClient.gson.fromJson(json, Response.class);
            if (null == resp) {
                CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
            } else {
                FeedBack feedback = resp.getFeedback();
                if (null == feedback) {
                    CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
                } else {
                    String result = feedback.getResult();
                    if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
                        CommonUtils.showCenteredToast(getActivity(), "修改成功");
                        returnToPrevious();
                    } else {
                        CommonUtils.showErrorDialog(getActivity(), feedback.getErrorMessage());
                    }
                }
            }
        }
    }

    /**
     * Posts only the id to delete.json and, on success, leaves the screen the same way as add and
     * edit.
     */
    class InvoiceDelTitleTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected String doInBackground(String... arg0) {
            return requestDeleteTitle(arg0);
        }

        @Override
        protected void onPostExecute(String json) {
            handleDeleteResult(json);

        }

        protected String requestDeleteTitle(String... arg0) {
            Request request = Request.getInstant();
            request.setParameter("id", arg0[0]);
            return ApiClient.postForText(getActivity(), "/account/center/invoice/delete.json", request, App.getInstance());
        }

        protected void handleDeleteResult(String json) {
            super.onPostExecute(json);
            hideLoading();
            Response resp = ApiClient.gson.fromJson(json, Response.class);
            if (null == resp) {
                CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
            } else {
                FeedBack feedback = resp.getFeedback();
                if (null == feedback) {
                    CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
                } else {
                    String result = feedback.getResult();
                    if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
                        CommonUtils.showCenteredToast(getActivity(), "删除成功");
                        returnToPrevious();
                    } else {
                        CommonUtils.showErrorDialog(getActivity(), feedback.getErrorMessage());
                    }
                }
            }
        }
    }
    /**
     * The activity is notified before the pop, with flag passed as both arguments. When no
     * listener is attached, the fragment still closes.
     */
    private void returnToPrevious() {
        // notify the activity
        if (listener != null) {
            listener.onFragmentResult(flag, flag);
        }

        // pop the current fragment
        getFragmentManager().popBackStack();

    }

}
