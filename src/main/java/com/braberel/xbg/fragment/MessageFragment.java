/*
 * Runs a chat screen for one order. It loads the chat history from the server, shows it in a list,
 * sends new messages and starts a message service for incoming ones. newInstance packs the
 * arguments and onCreate reads them back. onCreateView builds the view once, starts ChanttingTask
 * and starts MsgService. The history load sets receivePersonId, which every later SendMsgTask
 * posts with the message, so sending relies on state left by the history load. The list, its
 * adapter and the ListView are shared by both tasks, and each change is followed by
 * notifyDataSetChanged and a scroll to the last row.
 */
package com.braberel.xbg.fragment;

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
import android.widget.ListView;
import android.widget.TextView;

import callback.FragmentCallback;

import com.braberel.xbg.App;
import com.braberel.xbg.R;
import com.braberel.xbg.activity.SearchDetailActivity;
import com.braberel.xbg.adapter.MessageAdapter;
import com.braberel.xbg.entity.Content;
import com.braberel.xbg.entity.FeedbackList;
import com.braberel.xbg.entity.RespList;
import com.braberel.xbg.protol.ApiClient;
import com.braberel.xbg.protol.FeedBack;
import com.braberel.xbg.protol.Request;
import com.braberel.xbg.protol.Response;
import com.braberel.xbg.service.MsgService;
import com.braberel.xbg.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MessageFragment extends BaseFragment implements View.OnClickListener {

    private Button                                leftButton;
    private Button                                rightButton;
    private TextView                              titleView;
    private EditText                              sendEditText;
    private Button                                sendButton;
    ListView                                      listView;
    MessageAdapter                                adapter;
    /**
     * Backing list of the adapter, with one map per bubble. Entries with msgFlag "1" use the
     * send_text, send_time and send_pic keys, and entries with msgFlag "2" use the receive_* keys.
     * The list is changed in place and the adapter is then notified, so it must not be replaced
     * with a new list.
     */
    ArrayList<HashMap<String, String>>            messageList  = new ArrayList<HashMap<String, String>>();
    private String                                userName;
    private String                                resourceCode;
    private String                                leaseType;
    /**
     * oppositePictures is written only by appendMessages and ends up holding the picture of the
     * last received entry appended.
     */
    String                                        orderNo, oppositePictures;
    /**
     * 发送内容
     */
    private String                                sendText;
    /**
     * 消息回调
     */
    private FragmentCallback                      callback;
    private View                                  rootView;
    // Get messages from service
    /**
     * 接收实例
     */
    MsgService.MessageCallback                    msgListener  = new MessageReceiver(this);
    /**
     * 消息接收者id，发送消息接口传递参数
     */
    private String                                receivePersonId;
    /**
     * Read from the "resourceTitle" argument and passed on to the detail screen under the key
     * "resource_title".
     */
    private String                                resourceTitle;

    /**
     * The bundle keys written here must match those read in onCreate exactly; note that the order
     * number is stored under the lowercase key "orderno".
     */
    public static MessageFragment newInstance(String user_name, String resourceCode, String orderno, String resourceTitle,
                                              String leaseType) {
        MessageFragment messagefm = new MessageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("user_name", user_name);
        bundle.putString("resourceCode", resourceCode);
        bundle.putString("orderno", orderno);
        bundle.putString("resourceTitle", resourceTitle);
        bundle.putString("leaseType", leaseType);
        messagefm.setArguments(bundle);
        return messagefm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field stays null, so the title is blank and the requests are
        // sent with null values.
        Bundle args = getArguments();
        if (null != args) {
            userName = args.getString("user_name");
            resourceCode = args.getString("resourceCode");
            orderNo = args.getString("orderno");
            resourceTitle = args.getString("resourceTitle");
            leaseType = args.getString("leaseType");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached, so when the fragment's view is created again the same view
        // is returned. The history load and the service start then run only the first time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.message_fragment, container, false);
            leftButton = (Button) rootView.findViewById(R.id.btn_message_fragment_left);
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setOnClickListener(this);
            titleView = (TextView) rootView.findViewById(R.id.tv_message_fragment_title);
            titleView.setText(userName);
            rightButton = (Button) rootView.findViewById(R.id.btn_message_fragment_right);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText("房源详细");
            rightButton.setOnClickListener(this);
            sendEditText = (EditText) rootView.findViewById(R.id.et_message_fragment_send);
            sendButton = (Button) rootView.findViewById(R.id.btn_message_fragment_send);
            sendButton.setOnClickListener(this);
            listView = (ListView) rootView.findViewById(R.id.lv_msg_fragment);
            adapter = new MessageAdapter(getActivity(), messageList);
            adapter.setLeaseMode(false);
            listView.setAdapter(adapter);
            // The history task takes no parameters; it reads the order number from the field.
            new ChanttingTask().execute();
            // start service
            String custNo = App.getInstance().getCacheObject().getCustNo();
            MsgService.start(getActivity(), msgListener, custNo, custNo);
        }
        return rootView;
    }

    public void setCallback(FragmentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onIntent(Intent intent) {
    }

    /**
     * 关闭消息界面并停止消息服务.
     */
    public void closeChat() {
        // The service is stopped before the fragment is popped, because getActivity() is needed
        // for the stop call.
        MsgService.stop(getActivity());
        getFragmentManager().popBackStack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back button closes the chat, then tells the callback, if one is set, to refresh
            // with the pair ("messageFragment", "update").
            case R.id.btn_message_fragment_left:
                closeChat();
                // 发消息给消息页面
                if (callback != null) {
                    callback.onFragmentResult("messageFragment", "update");
                }
                break;
            case R.id.btn_message_fragment_right:
                // Opens the listing detail screen. The lease type is passed under the key
                // "rentModeCode", and the title key differs from the bundle key used here.
                Intent intent = new Intent();
                intent.putExtra("resourceCode", resourceCode);
                intent.putExtra("resource_title", resourceTitle);
                intent.putExtra("rentModeCode", leaseType);
                intent.setClass(getActivity(), SearchDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_message_fragment_send:
                InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                // 隐藏软键盘
                imm.hideSoftInputFromWindow(sendEditText.getWindowToken(), 0);
                // The text is read before the field is cleared. Empty input sends nothing but
                // still hides the keyboard and clears the field. Text of only spaces is not empty,
                // so it is sent.
                sendText = sendEditText.getText().toString();
                sendEditText.setText("");
                if (!TextUtils.isEmpty(sendText)) {
                    // The parameter order (resource code, text, order number) must match the
                    // indexes 0, 1 and 2 that requestSend reads.
                    new SendMsgTask().execute(resourceCode, sendText, orderNo);

                }
                break;
        }
    }

    /**
     * 将刚发送的消息添加到聊天列表中显示.
     */
    private void appendSentMessage() {
        // A sent bubble shows the local time of the success callback, not a server timestamp, and
        // has an empty picture.
        String st4 = CommonUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("msgFlag", String.valueOf(1));
        map.put("send_text", sendText);
        map.put("send_time", st4);
        map.put("send_pic", "");
        messageList.add(map);
        adapter.setLeaseMode(false);
        adapter.notifyDataSetChanged();
        // The count is at least 1 after the add, so this scrolls to the bubble just added.
        listView.setSelection(adapter.getCount() - 1);
    }

    /**
     * 将聊天记录添加到聊天列表中显示.
     * 
     * @param data
     */
    private void appendMessages(List<Content> data) {
        // A message counts as the user's own when its sender id matches the cached customer
        // number, ignoring case. If the customer number is empty, every message is shown on the
        // receiving side.
        String custNo = App.getInstance().getCacheObject().getCustNo();
        if (null != data && data.size() > 0) {
            for (Content content : data) {
                HashMap<String, String> map = new HashMap<String, String>();
                String sendId = content.getSendPersonId();

                if (!TextUtils.isEmpty(custNo) && custNo.equalsIgnoreCase(sendId)) {
                    map.put("msgFlag", String.valueOf(1));
                    map.put("send_text", content.getContentStr());
                    map.put("send_time", CommonUtils.formatTimestampDateTime(content.getSendAt()));
                    map.put("send_pic", content.getOppositePictures());
                } else {
                    // 接受方
                    map.put("msgFlag", String.valueOf(2));
                    map.put("receive_text", content.getContentStr());
                    map.put("receive_time", CommonUtils.formatTimestampDateTime(content.getSendAt()));
                    map.put("receive_pic", content.getOppositePictures());
                    oppositePictures = content.getOppositePictures();
                }
                messageList.add(map);
            }
        }
        adapter.setLeaseMode(false);
        adapter.notifyDataSetChanged();
        // The adapter refresh and the scroll run even when data is null or empty.
        listView.setSelection(adapter.getCount() - 1);

    }

    /**
     * 消息详情异步线程类.
     */
    private class ChanttingTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... param) {
            return requestChatLog(param);
        }

        @Override
        protected void onPostExecute(String result) {
            onChatLogLoaded(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread; the matching hideLoading call is in
            // onChatLogLoaded and runs whatever the outcome of the parse.
            showLoading();
        }

        protected String requestChatLog(String... param) {
            Request request = Request.getInstant();
            request.setParameter("type", "android");
            request.setParameter("orderNo", orderNo);
            return ApiClient.postForText(getActivity(), "/account/center/message/chatLogList.json", request,
                App.getInstance());
        }

        protected void onChatLogLoaded(String result) {
            super.onPostExecute(result);
            hideLoading();
            // A null response text parses to null with Gson and gives the generic error dialog.
            RespList list = ApiClient.gson.fromJson(result, RespList.class);
            if (list == null) {
                CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
            } else {
                FeedbackList feedback = list.getFeedback();
                if (feedback == null) {
                    CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
                } else {
                    String status = feedback.getResult();
                    // The status is compared ignoring case, so "SUCCESS" also counts as success.
                    if (!TextUtils.isEmpty(status) && "success".equalsIgnoreCase(status)) {
                        // 第一条记录提供接收者id，不作为聊天内容显示
                        List<Content> data = feedback.getContent();
                        // If the server returns [A, B, C], A only supplies receivePersonId and is
                        // dropped. [B, C] is then reversed to [C, B] and appended in that order. A
                        // successful response is expected to contain at least one record.
                        receivePersonId = data.get(0).getReceivePersonId();
                        data.remove(0);
                        Collections.reverse(data);
                        appendMessages(data);

                    } else {
                        CommonUtils.showErrorDialog(getActivity(), feedback.getErrorMessage());
                    }
                }
            }
        }
    }

    /**
     * FeedBackTask posts the order number given as its first parameter to the feedback endpoint;
     * it has no onPostExecute, so the response text is not read.
     */
    class FeedBackTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... param) {
            return requestFeedback(param);
        }

        protected String requestFeedback(String... param) {
            Request request = Request.getInstant();
            request.setParameter("orderNo", param[0]);
            return ApiClient.postForText(getActivity(), "/account/center/message/feedback.json", request,
                App.getInstance());
        }
    }

    /**
     * 发消息异步线程.
     */
    private class SendMsgTask extends AsyncTask<String, Integer, String> {
        /**
         * text is set in doInBackground and read in onSendResult; AsyncTask runs onPostExecute
         * after doInBackground returns, so the value is visible there.
         */
        private String text;

        @Override
        protected String doInBackground(String... param) {
            text = param[1];
            return requestSend(param);
        }

        @Override
        protected void onPostExecute(String result) {
            onSendResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String requestSend(String... param) {
            // 网络请求，发送消息
            Request request = Request.getInstant();
            request.setParameter("resourceCode", param[0]);
            request.setParameter("content", param[1]);
            request.setParameter("orderNo", param[2]);
            // Every message is sent with type "1". The receiver is whatever the history load
            // stored, which stays null until that load succeeds.
            request.setParameter("messageType", "1");
            request.setParameter("receivePersonId", receivePersonId);
            return ApiClient.postForText(getActivity(), "/account/center/message/add.json", request,
                App.getInstance());
        }

        protected void onSendResult(String result) {
            super.onPostExecute(result);
            Response response = ApiClient.gson.fromJson(result, Response.class);
            if (response == null) {
                CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
            } else {
                FeedBack fb = response.getFeedback();
                if (fb == null) {
                    CommonUtils.showErrorDialogByResId(getActivity(), R.string.operation_error);
                } else {
                    String status = fb.getResult();
                    if (!TextUtils.isEmpty(status) && "success".equalsIgnoreCase(status)) {
                        // The bubble is added only after the server reports success. It uses
                        // the text this task sent.
                        sendText = text;
                        appendSentMessage();
                    } else {
                        CommonUtils.showErrorDialog(getActivity(), fb.getErrorMessage());
                    }
                }
            }

        }
    }
}
