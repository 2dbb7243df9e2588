/*
 * Lists the user's invoice mailing addresses and routes to the detail form to add or edit one, or
 * deletes one after confirmation. A load task posts to the server, parses the reply, and copies
 * each content entry into a map in addressItems, the list the adapter displays. onItemClick reads
 * those same keys back to open the detail form. Deletion starts from the adapter's item callback,
 * passes through a confirmation dialog, and on success reloads the list; any non-empty message
 * given to onMessage also triggers a reload.
 */
package com.braberel.xbg.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.adapter.InvoiceAddressAdapter2;
import com.braberel.xbg.entity.RespList;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.utils.CommonUtils;
import com.braberel.xbg.widget.SwipeListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvoiceAddressFragment extends BaseFragment implements OnClickListener, OnItemClickListener,
        InvoiceAddressAdapter2.AddressItemListener {
    private View                           rootView;
    private Button                         backButton;
    private TextView                       titleView;
    private LinearLayout                   addLayout;
    private LinearLayout                   emptyLayout;
    private SwipeListView                  listView;

    private InvoiceAddressAdapter2         addressAdapter;
    /**
     * Handed to the adapter at construction, then cleared and refilled in place with the adapter
     * notified, rather than being reassigned.
     */
    private ArrayList<HashMap<String, String>> addressItems = new ArrayList<HashMap<String, String>>();

    public static InvoiceAddressFragment newInstance() {
        return new InvoiceAddressFragment();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across calls, so the first load runs only on first inflation and a
        // return from the detail form does not reload from here.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.invoice_address_manager, container, false);

            backButton = (Button) rootView.findViewById(R.id.btn_title_left);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(this);
            titleView = (TextView) rootView.findViewById(R.id.tv_top_title);
            titleView.setText("邮寄地址管理");

            addLayout = (LinearLayout) rootView.findViewById(R.id.lay_add_invoice_address);
            addLayout.setOnClickListener(this);

            emptyLayout = (LinearLayout) rootView.findViewById(R.id.not_invoice);

            listView = (SwipeListView) rootView.findViewById(R.id.swipelistview);

            // The adapter gets the list view's right view width. This fragment serves as both the
            // adapter's item listener, which deletes, and the list's click listener, which opens
            // the form for editing.
            addressAdapter = new InvoiceAddressAdapter2(getActivity(), addressItems, listView.getRightViewWidth());
            listView.setAdapter(addressAdapter);
            addressAdapter.setItemClickListener(this);
            listView.setOnItemClickListener(this);
            loadAddresses();
        }

        return rootView;
    }

    private void loadAddresses() {
        // 邮寄地址列表查询
        new InvoiceTask().execute();
    }

    @Override
    public void onIntent(Intent intent) {}

    /**
     * Any non-empty message reloads the list from the server; a null or empty one is ignored.
     */
    @Override
    public void onMessage(String message) {
        super.onMessage(message);

        if (!TextUtils.isEmpty(message)) {
            loadAddresses();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_add_invoice_address:
                // All-null arguments leave the detail form with an empty id, so it opens in add
                // mode.
                openDetail("invoice_addr", null,null,null,null,null,null,null);
                break;
            case R.id.btn_title_left:
                getFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }

    // 显示地址列表
    private void showAddresses(List<com.braberel.xbg.entity.Content> contents) {
        // The list is cleared first so each load replaces the rows instead of appending. On the
        // empty path the list view is hidden and the empty layout shown, and the adapter is not
        // notified.
        addressItems.clear();

        if (contents != null && contents.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            for (com.braberel.xbg.entity.Content content : contents) {
                // These keys must match those read in onItemClick: invoice_address_code holds the
                // area code and addressStr the readable text.
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("invoice_userid", content.getId());
                data.put("invoice_username", content.getName());
                data.put("invoice_phone", content.getMobile());
                data.put("invoice_address_code", content.getAddress());
                data.put("addressStr", content.getAddressStr());
                data.put("invoice_detail_address", content.getDetailAddress());
                data.put("invoice_postcode", content.getPostcode());
                addressItems.add(data);
            }
            addressAdapter.notifyDataSetChanged();
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes addressItems directly, in the order showAddresses filled it.
        HashMap<String, String> data = addressItems.get(position);

        openDetail("invoice_addr", data.get("invoice_userid"), data.get("invoice_username"),
                data.get("invoice_phone"), data.get("invoice_address_code"), data.get("addressStr"),
                data.get("invoice_detail_address"), data.get("invoice_postcode"));
    }

    private void openDetail(String fragmentTag, String userId, String userName, String phone, String areacode,
            String address, String detailAddress, String postcode) {
        FragmentManager fragmentManager = getFragmentManager();
        // A fragment already registered under invoice_detail is reused with its earlier arguments;
        // a new one is built from this item only when none is found. Either way it then takes over
        // android.R.id.content, with invoice passed as the tag.
        Fragment fragment = fragmentManager.findFragmentByTag("invoice_detail");
        if (fragment == null) {
            fragment = InvoiceAddressDetailFragment.newInstance(fragmentTag, userId, userName, phone, areacode,address,
                    detailAddress, postcode);
        }

        CommonUtils.replaceFragment(fragmentManager, android.R.id.content, "invoice", fragment);
    }

    // 删除地址item
    @Override
    public void onItemClick2(View v, int position) {
        // The id comes from the row's map and is passed through the confirmation dialog to its
        // delete listener, together with this fragment.
        HashMap<String, String> data = addressItems.get(position);
        String userId = data.get("invoice_userid");

        // 删除提示对话框
        showDeleteDialog(userId);
    }

    // 删除提示对话框
    private void showDeleteDialog(String userId) {
        // The dialog is not cancelable, so only its cancel or confirm button closes it.
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_style, null);

        TextView msgView = (TextView) dialogView.findViewById(R.id.tv_dialog_msg);
        msgView.setText("你确定删除这个地址吗");

        Button closeButton = (Button) dialogView.findViewById(R.id.btn_dialog_cancel);
        closeButton.setText(R.string.btn_cancel);
        closeButton.setOnClickListener(new InvoiceAddressCloseListener(this,dialog));

        Button confirmButton = (Button) dialogView.findViewById(R.id.btn_dialog_call);
        confirmButton.setText(R.string.btn_confirm);
        confirmButton.setOnClickListener(new InvoiceAddressDeleteListener(this,dialog,userId));

        dialog.setContentView(dialogView);
        dialog.setCancelable(false);

        dialog.show();
    }

    /**
     * 删除邮寄地址
     */
    class InvoiceDelTask extends AsyncTask<String, Integer, String> {
        /**
         * No loading indicator is shown for deletion, unlike the list load.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return sendRequest(params);
        }
        
        protected String sendRequest(String... params) {
            Request request = Request.getInstant();
            request.setParameter("id", params[0]);
            return ApiClient.postForText(getActivity(),
                    "/account/center/invoice/addr/delete.json", request, App.getInstance());
        }

        @Override
        protected void onPostExecute(String resultJson) {
            handleResponse(resultJson);
        }

        /**
         * On success the whole list is reloaded from the server rather than the row being removed
         * locally; failures show an error and leave the list as it is.
         */
        protected void handleResponse(String resultJson) {
            super.onPostExecute(resultJson);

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
                loadAddresses();
            } else {
                CommonUtils.showErrorDialog(getActivity(), feedBack.getErrorMessage());
            }
        }
    }

    /**
     * 初始化显示无数据
     */
    private void showEmptyState() {
        // Used on each failed load, so earlier rows are hidden rather than left on screen.
        emptyLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    /**
     * 邮寄地址列表查询
     */
    private class InvoiceTask extends AsyncTask<String, Integer, String> {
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
            // type "1" is the only parameter sent.
            request.setParameter("type", "1");
            return ApiClient.postForText(getActivity(), "/account/center/invoice/addr/getAll.json", request, App.getInstance());
        }

        @Override
        protected void onPostExecute(String resultJson) {
            handleResponse(resultJson);
        }

        /**
         * The reply is parsed twice: once as Response to read the result, and on success again as
         * RespList for the typed content list. Every failure path shows the empty state together
         * with an error.
         */
        protected void handleResponse(String resultJson) {
            super.onPostExecute(resultJson);
            hideLoading();

            Response response = ApiClient.gson.fromJson(resultJson, Response.class);
            if (response == null) {
                CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
                showEmptyState();
                return;
            }

            FeedBack feedBack = response.getFeedback();
            if (feedBack == null) {
                showEmptyState();
                CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
                return;
            }

            String code = feedBack.getResult();
            if (!TextUtils.isEmpty(code) && "success".equalsIgnoreCase(code)) {
                RespList respList = ApiClient.gson.fromJson(resultJson, RespList.class);
                // Null or empty content makes showAddresses show the empty layout.
                showAddresses(respList.getFeedback().getContent());
            } else {
                showEmptyState();
                CommonUtils.showErrorDialog(getActivity(), feedBack.getErrorMessage());
            }
        }
    }
}
