/*
 * Shows a form for one invoice mailing address, in one of two modes chosen by whether a user id
 * argument is present. With no id it adds a new address; with an id it edits an existing one and
 * offers deletion. The factory packs every field into the argument bundle, onCreate copies them
 * into fields, and onCreateView fills the form from them. Saving reads the form back into the same
 * fields, validates them in order, and runs an add or update task, while a delete task posts only
 * the id. Each task shows loading, posts to the server and parses the reply, and on success it
 * reports to the host's callback and pops the back stack.
 */
package com.braberel.xbg.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import callback.FragmentCallback;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.widget.area.AreaSelectorView;

/**
 * 邮寄地址详情
 */
public class InvoiceAddressDetailFragment extends BaseFragment implements OnClickListener {

    private Activity       activity;
    private View           rootView;
    private Button         titleLeftButton;
    private ImageView      titleRightImage;
    private TextView       titleView;
    private EditText       usernameEdit;
    private EditText       phoneEdit;
    private EditText       detailAddressEdit;
    private EditText       postcodeEdit;
    private Button         saveButton;
    /**
     * Host activity cast to FragmentCallback in onAttach; it is null when the activity does not
     * implement that interface or after onDetach, and then finishEditing only pops the back stack.
     */
    private FragmentCallback listener;
    /**
     * Tag passed through from the caller and sent back unchanged as both arguments of
     * onFragmentResult.
     */
    private String         flag;

    /**
     * Id of the address being edited; a null or empty value selects add mode, both when the form
     * is set up and when saving.
     */
    private String         userId;
    private String         userName;
    private String         phone;
    private String         detailAddress;
    private String         postcode;
    private Dialog         areaDialog;
    /**
     * Package-visible, like areaCode and address below, so classes in this package that are handed
     * this fragment, such as the area selection listener, can reach them.
     */
    TextView               areaView;
    /**
     * Sent to the server as the address parameter by the add and update tasks, while address holds
     * the readable text shown in areaView.
     */
    String                 areaCode;
    String                 address;


    /**
     * Puts every field into the argument bundle so the values survive re-creation; the keys must
     * match those read in onCreate. A null userId gives add mode.
     */
    public static InvoiceAddressDetailFragment newInstance(String fragmentFlag, String userId, String userName, String phone,
            String areaCode,String address, String detailAddress, String postcode) {
        InvoiceAddressDetailFragment fragment = new InvoiceAddressDetailFragment();
        Bundle args = new Bundle();
        args.putString("fragmentFlag", fragmentFlag);
        args.putString("userid", userId);
        args.putString("username", userName);
        args.putString("phone", phone);
        args.putString("area_code", areaCode);
        args.putString("address", address);
        args.putString("detail_address", detailAddress);
        args.putString("postcode", postcode);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are null only if the fragment was built without newInstance; every field then
        // stays null and the form opens in add mode.
        Bundle args = getArguments();
        if (args != null) {
            flag = args.getString("fragmentFlag");

            userId = args.getString("userid");
            userName = args.getString("username");
            phone = args.getString("phone");
            areaCode = args.getString("area_code");
            address = args.getString("address");
            detailAddress = args.getString("detail_address");
            postcode = args.getString("postcode");            
        }
       
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned unchanged on later calls, such as a return from
        // the back stack, so typed text survives and the title, hints and listeners are set only
        // once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.invoice_addr_detail, container, false);

            titleLeftButton = (Button) rootView.findViewById(R.id.btn_title_invoice_left);
            titleLeftButton.setOnClickListener(this);
            titleRightImage = (ImageView) rootView.findViewById(R.id.btn_title_invoice_right);

            titleView = (TextView) rootView.findViewById(R.id.tv_top_invoice_title);
            usernameEdit = (EditText) rootView.findViewById(R.id.edit_invoice_addr_username);
            phoneEdit = (EditText) rootView.findViewById(R.id.edit_invoice_addr_phone);
            areaView = (TextView) rootView.findViewById(R.id.edit_invoice_addr_area);
            areaView.setOnClickListener(this);
            detailAddressEdit = (EditText) rootView.findViewById(R.id.edit_invoice_address);
            postcodeEdit = (EditText) rootView.findViewById(R.id.edit_invoice_addr_postcode);
            saveButton = (Button) rootView.findViewById(R.id.btn_invoice_addr_detail_save);
            saveButton.setOnClickListener(this);

            // Add mode shows hints and hides the delete icon; edit mode prefills every field and
            // wires the icon to the delete dialog.
            if (TextUtils.isEmpty(userId)) {
                titleView.setText("新增邮寄地址");
                usernameEdit.setHint("姓名");
                phoneEdit.setHint("收件人电话");
                areaView.setHint("请选择省市区");
                detailAddressEdit.setHint("发票寄送的详细地址信息");
                postcodeEdit.setHint("邮政编号");
                titleRightImage.setVisibility(View.GONE);
            } else {
                titleView.setText("编辑邮寄地址");
                usernameEdit.setText(userName);
                phoneEdit.setText(phone);
                // The area view shows the readable address text, not areaCode.
                areaView.setText(address);
                detailAddressEdit.setText(detailAddress);
                postcodeEdit.setText(postcode);
                titleRightImage.setVisibility(View.VISIBLE);
                titleRightImage.setOnClickListener(this);
            }

            activity = getActivity();
        }

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A ClassCastException is swallowed here, so the fragment still works but listener
            // stays null.
            listener = (FragmentCallback) activity;
        } catch (ClassCastException e) {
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
            // Reachable only in edit mode, because the icon gets its click listener only when
            // userId is non-empty.
            case R.id.btn_title_invoice_right:
                showDeleteDialog(userId);
                break;
            case R.id.edit_invoice_addr_area:
                // Each tap builds a fresh selector view and dialog; the selection listener is
                // given this fragment.
                AreaSelectorView areaSelectorView = new AreaSelectorView(getActivity(), true);
                areaSelectorView.setOnSelectingListener(new InvoiceAddressAreaListener(this));
                showAreaDialog(areaSelectorView);
                break;
            case R.id.btn_invoice_addr_detail_save:
                // The soft keyboard is hidden before any error dialog or task can start; each edit
                // field's window token is passed in turn.
                InputMethodManager inputMethodManger = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputMethodManger.hideSoftInputFromWindow(usernameEdit.getWindowToken(), 0);
                inputMethodManger.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
                inputMethodManger.hideSoftInputFromWindow(detailAddressEdit.getWindowToken(), 0);
                inputMethodManger.hideSoftInputFromWindow(postcodeEdit.getWindowToken(), 0);

                // Form values overwrite the fields first read from the arguments, so after a
                // failed check they still hold the latest input.
                userName = usernameEdit.getText().toString();             
                phone = phoneEdit.getText().toString();
                address = areaView.getText().toString();
                detailAddress = detailAddressEdit.getText().toString();
                postcode = postcodeEdit.getText().toString();

                // Checks stop at the first failure, in this order: name, phone present, phone
                // format, detail address, area. A missing area is reported with a toast, the
                // others with an error dialog; for example, a complete form with no area picked
                // reaches the last check and gets the toast.
                if (CommonUtils.isBlankString(userName)) {
                    CommonUtils.showErrorDialog(getActivity(), "收件人不能为空");
                    return;
                }
                if (CommonUtils.isBlankString(phone)) {
                    CommonUtils.showErrorDialog(getActivity(), "手机号码不能为空");
                    return;
                }
                if (!CommonUtils.isMobilePhone(phone)) {
                    CommonUtils.showErrorDialog(getActivity(), "不是正确的手机号码");
                    return;
                }
                if (CommonUtils.isBlankString(detailAddress)) {
                    CommonUtils.showErrorDialog(getActivity(), "详细地址不能为空");
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    CommonUtils.showToast(getActivity(), "请选择所在地区");
                    return;
                }
                // With an id the form updates and sends six values with the id first; without one
                // it adds and sends five. The order of each array must match the indexes read in
                // that task's sendRequest.
                if (!TextUtils.isEmpty(userId)) {
                    // 发票邮寄地址更新
                    new InvoiceUpdateTask().execute(new String[] { userId, userName, phone, areaCode, detailAddress, postcode });
                } else {
                    // 发票邮寄地址添加
                    new InvoiceAddTask().execute(new String[] { userName, phone, areaCode, detailAddress, postcode });
                }
                break;
            default:
                break;
        }
    }

    /**
     * The parameter shadows the field of the same name. The dialog cannot be dismissed by back or
     * outside taps, so only its two buttons close it, and the confirm listener receives this id.
     */
    private void showDeleteDialog(final String userId) {
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_style, null);

        TextView msgView = (TextView) dialogView.findViewById(R.id.tv_dialog_msg);
        msgView.setText("你确定删除这个地址吗");

        Button closeButton = (Button) dialogView.findViewById(R.id.btn_dialog_cancel);
        closeButton.setText(R.string.btn_cancel);
        closeButton.setOnClickListener(new InvoiceAddressDetailCloseListener(this,dialog));

        Button confirmButton = (Button) dialogView.findViewById(R.id.btn_dialog_call);
        confirmButton.setText(R.string.btn_confirm);
        confirmButton.setOnClickListener(new InvoiceAddressDetailDeleteListener(this,dialog,userId));

        dialog.setContentView(dialogView);
        dialog.setCancelable(false);

        dialog.show();
    }

    @Override
    public void onIntent(Intent intent) {

    }

    /**
     * Its parameters are name, mobile, area code, detail address and postcode. doInBackground runs
     * on a worker thread; onPreExecute and onPostExecute run on the main thread.
     */
    private class InvoiceAddTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected String doInBackground(String... params) {
            return sendRequest(params);
        }

        protected String sendRequest(String... params) {
            Request request = Request.getInstant();
            request.setParameter("name", params[0]);
            request.setParameter("mobile", params[1]);
            // params[2] is the area code, sent under the name address.
            request.setParameter("address", params[2]);
            request.setParameter("detailAddress", params[3]);
            request.setParameter("postcode", params[4]);
            return ApiClient.postForText(getActivity(), "/account/center/invoice/addr/add.json", request, App.getInstance());
        }

        @Override
        protected void onPostExecute(String resultJson) {
            handleResponse(resultJson);
        }

        /**
         * Gson returns null for a null or empty body, which shows the generic error, and so does a
         * reply with no feedback. Only a result equal to "success", ignoring case, counts as done;
         * any other result shows the server's own error message.
         */
        protected void handleResponse(String resultJson) {
            super.onPostExecute(resultJson);
            hideLoading();

            Response response = ApiClient.gson.fromJson(resultJson, Response.class);
            if (response == null) {
                CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
                return;
            }

            FeedBack feedBack = response.getFeedback();
            if (feedBack == null) {
                CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
                return;
            }

            String code = feedBack.getResult();
            if (!TextUtils.isEmpty(code) && "success".equalsIgnoreCase(code)) {
                CommonUtils.showCenteredToast(getActivity(), "添加成功");
                finishEditing();
            } else {
                CommonUtils.showErrorDialog(getActivity(), feedBack.getErrorMessage());
            }
        }
    }

    /**
     * Same flow as the add task, but it posts to the edit endpoint with the id in params[0], so
     * every other index moves up by one.
     */
    private class InvoiceUpdateTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected String doInBackground(String... params) {
            return sendRequest(params);
        }

        protected String sendRequest(String... params) {
            Request request = Request.getInstant();
            request.setParameter("id", params[0]);
            request.setParameter("name", params[1]);
            request.setParameter("mobile", params[2]);
            request.setParameter("address", params[3]);
            request.setParameter("detailAddress", params[4]);
            request.setParameter("postcode", params[5]);
            return ApiClient.postForText(getActivity(), "/account/center/invoice/addr/edit.json", request, App.getInstance());
        }

        @Override
        protected void onPostExecute(String resultJson) {
            handleResponse(resultJson);
        }

        protected void handleResponse(String resultJson) {
            super.onPostExecute(resultJson);
            hideLoading();

            Response response = ApiClient.gson.fromJson(resultJson, Response.class);
            if (response == null) {
                CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
                return;
            }

            FeedBack feedBack = response.getFeedback();
            if (feedBack == null) {
                CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
                return;
            }

            String code = feedBack.getResult();
            if (!TextUtils.isEmpty(code) && "success".equalsIgnoreCase(code)) {
                CommonUtils.showCenteredToast(getActivity(), "修改成功");
                finishEditing();
            } else {
                CommonUtils.showErrorDialog(getActivity(), feedBack.getErrorMessage());
            }
        }
    }

    /**
     * Shared by the add, update and delete tasks on success. It reports flag as both arguments
     * when a callback is attached, then pops the back stack to leave the form.
     */
    private void finishEditing() {
        if (listener != null) {
            listener.onFragmentResult(flag, flag);
        }

        getFragmentManager().popBackStack();
    }

    /**
     * 显示地区列表对话框
     * 
     * @param view
     */
    private void showAreaDialog(View view) {
        // A new dialog is created on each call and stored in areaDialog, replacing any earlier
        // reference.
        areaDialog = new Dialog(getActivity(), R.style.dialog);
        areaDialog.setContentView(view);
        areaDialog.setCancelable(true);
        areaDialog.setCanceledOnTouchOutside(true);

        Window areaWindow = areaDialog.getWindow();
        // 设置显示动画
        areaWindow.setWindowAnimations(R.style.datePopupAnimation);
        // 设置显示位置
        areaWindow.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        // Anchored to the bottom and stretched to full width, the dialog's height follows the
        // selector's content.
        areaWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Showing a dialog on a finishing activity throws, because its window is going away.
        if (!getActivity().isFinishing()) {
            areaDialog.show();
        }

        // The selector is handed the dialog reference even when the dialog was not shown.
        if (view instanceof AreaSelectorView) {
            ((AreaSelectorView) view).dialog = areaDialog;
        }
    }

    /**
     * 删除邮寄地址
     */
     class InvoiceDelTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoading();
        }

        @Override
        protected String doInBackground(String... params) {
            return sendRequest(params);
        }

        /**
         * Posts only the address id; on success finishEditing closes this form, whereas the list
         * screen's own delete task reloads the list.
         */
        protected String sendRequest(String... params) {
            Request request = Request.getInstant();
            request.setParameter("id", params[0]);
            return ApiClient.postForText(getActivity(), "/account/center/invoice/addr/delete.json", request, App.getInstance());
        }

        @Override
        protected void onPostExecute(String resultJson) {
            handleResponse(resultJson);
        }

        /**
         * Handles the reply the same way as the add task, differing only in the success message.
         */
        protected void handleResponse(String resultJson) {
            super.onPostExecute(resultJson);
            hideLoading();

            Response response = ApiClient.gson.fromJson(resultJson, Response.class);
            if (response == null) {
                CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
                return;
            }

            FeedBack feedBack = response.getFeedback();
            if (feedBack == null) {
                CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
                return;
            }

            String code = feedBack.getResult();
            if (!TextUtils.isEmpty(code) && "success".equalsIgnoreCase(code)) {
                CommonUtils.showCenteredToast(getActivity(), "删除成功");
                finishEditing();
            } else {
                CommonUtils.showErrorDialog(getActivity(), feedBack.getErrorMessage());
            }
        }
    }
}
