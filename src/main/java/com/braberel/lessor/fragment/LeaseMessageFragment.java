/*
 * Runs a lease chat screen for one order. newInstance packs the order and listing values into
 * arguments, and onCreate reads them back. The first onCreateView builds the list, starts
 * ChanttingTask to load the chat log, and subscribes MsgService with msgListener. Log entries
 * become string maps in the shared messages list that MessageAdapter draws. Sending text runs
 * SendMsgTask, which uses the receivePersonId learned from the log and appends the text locally
 * once the server reports success. closeFragment stops the message service and pops the fragment.
 */
package com.braberel.lessor.fragment;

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
import com.braberel.xbg.entity.RespList;
import com.braberel.xbg.fragment.BaseFragment;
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

public class LeaseMessageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Cached so the layout is inflated and wired only once. Later onCreateView calls return the
     * same view without reloading the log or subscribing to MsgService again.
     */
    private View rootView;

    /**
     * 返回
     */
    private Button leftButton;

    /**
     * 标题
     */
    private TextView titleView;

    /**
     * 房源详细
     */
    private Button rightButton;

    /**
     * 输入框
     */
    private EditText inputEdit;

    /**
     * 发送当前编辑的信息
     */
    private Button sendButton;

    /**
     * 可供显示的信息
     */
    ArrayList<HashMap<String, String>> messages = new ArrayList<HashMap<String, String>>();

    ListView listView;
    MessageAdapter adapter;

    /**
     * 信息等待监听
     */
    MsgService.MessageCallback msgListener = new MessageReceiver(this);

    /**
     * Shown as the screen title.
     */
    private String userName;
    private String sendText;
    /**
     * Filled from the first chat-log entry in showChatLog and sent with every message. It stays
     * unset until the log has loaded.
     */
    private String receivePersonId;
    String oppositePictures; // 头像url

    /**
     * Optional. When it is set, the back button reports "leaseMessageFragment" / "update" to it;
     * when it is null, nothing is reported.
     */
    private FragmentCallback callback;

    // ---------------------- 房源及订单参数 --------------------
    private String resourceCode;
    /**
     * Identifies the conversation in both the chat-log request and each sent message.
     */
    String orderNo;
    private String resourceTitle;
    private String leaseType;
    /**
     * Bundle key shared by newInstance and onCreate. The other keys are literal strings that must
     * match between the two methods.
     */
    private static final String USERNAME = "user_name";

    // 实例化方法
    public static LeaseMessageFragment newInstance(String user,
                                                   String roomId, String orderno, String resource_title, String leaseType) {

        // The roomId argument is stored under "resourceCode", and leaseType is later passed to the
        // detail screen as "rentModeCode".
        LeaseMessageFragment instance = new LeaseMessageFragment();

        Bundle bundle = new Bundle();
        bundle.putString(USERNAME, user);
        bundle.putString("resourceCode", roomId);
        bundle.putString("orderno", orderno);
        bundle.putString("resourceTitle", resource_title);
        bundle.putString("leaseType", leaseType);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, every order and listing field stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            userName = bundle.getString(USERNAME);
            resourceCode = bundle.getString("resourceCode");
            orderNo = bundle.getString("orderno");
            resourceTitle = bundle.getString("resourceTitle");
            leaseType = bundle.getString("leaseType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Guards all view setup, the chat-log load and the message subscription, so they run only
        // on the first view creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.message_fragment, container,
                    false);

            leftButton = (Button) rootView
                    .findViewById(R.id.btn_message_fragment_left);
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setOnClickListener(this);

            titleView = (TextView) rootView
                    .findViewById(R.id.tv_message_fragment_title);
            titleView.setText(userName);

            rightButton = (Button) rootView
                    .findViewById(R.id.btn_message_fragment_right);
            // The button starts hidden here, so its click branch runs only after some other code
            // makes it visible.
            rightButton.setVisibility(View.INVISIBLE);
            rightButton.setText("房源详细");
            rightButton.setOnClickListener(this);

            inputEdit = (EditText) rootView
                    .findViewById(R.id.et_message_fragment_send);
            sendButton = (Button) rootView
                    .findViewById(R.id.btn_message_fragment_send);
            sendButton.setOnClickListener(this);

            listView = (ListView) rootView.findViewById(R.id.lv_msg_fragment);
            adapter = new MessageAdapter(getActivity(), messages);
            // Lease mode is set on the adapter here and again after every list update.
            adapter.setLeaseMode(true);
            listView.setAdapter(adapter);

            // 查询会话
            new ChanttingTask().execute();

            //订阅消息
            String leaseCustNo = App.getInstance().getCacheObject().getLeaseCustNo();
            // The same lease customer number is passed for both identity arguments of the
            // subscription. MsgService.stop in closeFragment ends it.
            MsgService.start(getActivity(), msgListener, leaseCustNo, leaseCustNo);
        }

        return rootView;
    }

    @Override
    public void onIntent(Intent intent) {

    }

    /**
     * The message service is stopped before the back-stack pop, while getActivity() can still
     * supply a context.
     */
    public void closeFragment() {
        // 还回消息服务监听
        MsgService.stop(getActivity());
        // 弹出
        getFragmentManager().popBackStack();
    }

    public void setCallback(FragmentCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // The fragment is closed first, and only then is the caller told to refresh.
            case R.id.btn_message_fragment_left:
                closeFragment();
                if (callback != null) {
                    callback.onFragmentResult("leaseMessageFragment", "update");
                }
                break;
            case R.id.btn_message_fragment_right:
                // 跳到房源详情页面
                intent = new Intent();
                // These extra keys are what SearchDetailActivity receives. leaseType travels under
                // "rentModeCode".
                intent.putExtra("resourceCode", resourceCode);
                intent.putExtra("resource_title", resourceTitle);
                intent.putExtra("rentModeCode", leaseType);
                intent.setClass(getActivity(), SearchDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_message_fragment_send:
                // 强制隐藏键盘
                InputMethodManager imm = (InputMethodManager)getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden and the input cleared even when the text is empty
                        // and nothing is sent.
                        imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                // Kept in a field because appendSentMessage reads it; each send task sets it back to
                // its own text before that.
                sendText = inputEdit.getText().toString();
                inputEdit.setText("");
                if (!TextUtils.isEmpty(sendText)) {
                    // 发送信息
                    String[] params = new String[]{resourceCode, sendText,
                            orderNo};
                    // A new task runs per send, so several sends can be in flight at once.
                    new SendMsgTask().execute(params);
                }

                break;
            default:
                break;
        }
    }

    /**
     * 获取会话
     */
    private class ChanttingTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Paired with hideLoading at the start of showChatLog, which runs for every response,
            // including failures.
            showLoading();
        }

        @Override
        protected String doInBackground(String... params) {
            // 从网络获取会话
            return requestChatLog(params);
        }

        @Override
        protected void onPostExecute(String result) {
            showChatLog(result);
        }

        /**
         * 从网络请求会话
         */
        protected String requestChatLog(String... params) {
            // 构造请求串
            Request request = Request.getInstant();
            request.setParameter("type", "android");
            request.setParameter("orderNo", orderNo);
            String resp = ApiClient.postRentForText(getActivity(), "/account/center/message/chatLogList.json",
                    request, App.getInstance());
            return resp;
        }

        protected void showChatLog(String json) {
            // The JSON is parsed twice. First it is read as a Response, only to check the feedback
            // result. On success it is read again as a RespList to get the content list. A null
            // response string makes Gson return null and leads to the generic error dialog.
            super.onPostExecute(json);

            hideLoading();
            Response response = ApiClient.gson.fromJson(json,
                    Response.class);
            if (response == null) {
                CommonUtils.showErrorDialogByResId(getActivity(),
                        R.string.operation_error);
                return;
            }
            FeedBack feedback = response.getFeedback();
            if (feedback == null) {
                CommonUtils.showErrorDialogByResId(getActivity(),
                        R.string.operation_error);
                return;
            }

            // 判断是否成功
            String result = feedback.getResult();
            // The match against "success" ignores case. Any other value shows the server's error
            // message instead.
            if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
                RespList resp1 = ApiClient.gson.fromJson(
                        json, RespList.class);
                List<Content> contents = resp1.getFeedback().getContent();
                // The first entry of the log is used only to learn whose messages this chat goes
                // to, and is dropped before display. An empty content list has no first entry, so
                // nothing is read or dropped then.
                if (contents != null && !contents.isEmpty()) {
                    // This assumes the first entry's receiver is the person the user's messages go
                    // to.
                    receivePersonId = contents.get(0).getReceivePersonId();
                    contents.remove(0);
                    // After the drop the order is flipped. For a log [A, B, C, D], the receiver
                    // comes from A and the list shows D, C, B in that order.
                    Collections.reverse(contents); // 反置集合
                }
                // Called even when the log is empty, so the adapter is still refreshed.
                showMessages(contents);
            } else {
                CommonUtils.showErrorDialog(getActivity(),
                        feedback.getErrorMessage());
            }
        }
    }

    /**
     * 反馈任务
     */
    class FeedBackTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // 从网络请求反馈
            return requestFeedback(params);
        }

        /**
         * 从网络请求反馈
         */
        protected String requestFeedback(String... params) {
            // 构造请求串
            Request request = Request.getInstant();
            request.setParameter("orderNo", params[0]);
            String resp = ApiClient.postRentForText(getActivity(), "/account/center/message/feedback.json",
                    request, App.getInstance());
            return resp;
        }
    }

    /**
     * 发送消息请求
     */
    private class SendMsgTask extends AsyncTask<String, Void, String> {
        /**
         * Captured in doInBackground from params[1], so each task keeps its own text even if a
         * later click has overwritten sendText.
         */
        private String content;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // 发送信息
            content = params[1];
            return requestSend(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleSendResult(result);
        }

        /**
         * 从网络发送消息
         */
        protected String requestSend(String... params) {
            // 构造请求串
            Request request = Request.getInstant();
            request.setParameter("resourceCode", params[0]);
            request.setParameter("content", params[1]);
            request.setParameter("orderNo", params[2]);
            request.setParameter("messageType", "1");
            // Read on the background thread. It holds whatever showChatLog stored, or nothing if
            // the log has not arrived yet.
            request.setParameter("receivePersonId", receivePersonId);
            String resp = ApiClient.postRentForText(getActivity(), "/account/center/message/add.json", request,
                    App.getInstance());
            return resp;
        }

        protected void handleSendResult(String json) {
            // Uses the same two null checks as showChatLog. Only a success result adds the message
            // to the screen, so a failed send is not shown.
            super.onPostExecute(json);

            Response response = ApiClient.gson.fromJson(json,
                    Response.class);
            if (response == null) {
                CommonUtils.showErrorDialogByResId(getActivity(),
                        R.string.operation_error);
                return;
            }
            FeedBack feedback = response.getFeedback();
            if (feedback == null) {
                CommonUtils.showErrorDialogByResId(getActivity(),
                        R.string.operation_error);
                return;
            }

            // 判断是否成功
            String result = feedback.getResult();
            if (!TextUtils.isEmpty(result) && "success".equalsIgnoreCase(result)) {
                // 将消息显示在当前
                sendText = content;
                appendSentMessage();
            } else {
                CommonUtils.showErrorDialog(getActivity(),
                        feedback.getErrorMessage());
            }
        }
    }

    // 添加已发送信息
    private void appendSentMessage() {

        // Uses the same map keys as a sent entry in showMessages, with the receive fields left
        // empty. The time is the device's clock when the success response arrives, not a server
        // time.
        HashMap<String, String> message = new HashMap<String, String>();
        message.put("msgFlag", "1");
        message.put("receive_text", "");
        message.put("receive_time", "");
        message.put("receive_pic", "");
        message.put("send_text", sendText);
        message.put("send_time",
                CommonUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
        message.put("send_pic",
                "");
        messages.add(message);

        adapter.setLeaseMode(true);
        adapter.notifyDataSetChanged();
        // Scrolls so the newly appended message is visible.
        listView.setSelection(messages.size() - 1);
    }

    // 添加消息内容
    private void showMessages(List<Content> contents) {
        // Each entry's sender is compared, ignoring case, against this customer number. A match
        // becomes a sent bubble (msgFlag "1"); anything else becomes a received bubble ("2"). If
        // the number is empty, every entry shows as received.
        String leaseCustNo = App.getInstance().getCacheObject().getLeaseCustNo();
        if (contents != null && contents.size() > 0) {
            HashMap<String, String> message;
            for (Content ct : contents) {
                message = new HashMap<String, String>();
                String sendPersonId = ct.getSendPersonId();
                if (!TextUtils.isEmpty(leaseCustNo)
                        && leaseCustNo.equalsIgnoreCase(sendPersonId)) {
                    // 自己发送的消息
                    message.put("msgFlag", "1");
                    message.put("send_text", ct.getContentStr());
                    message.put("send_time",
                            CommonUtils.formatTimestampDateTime(ct.getSendAt()));
                    message.put("send_pic", ct.getOppositePictures());
                } else {
                    // 接受到的消息
                    message.put("msgFlag", "2");
                    message.put("receive_text", ct.getContentStr());
                    message.put("receive_time",
                            CommonUtils.formatTimestampDateTime(ct.getSendAt()));
                    message.put("receive_pic", ct.getOppositePictures());
                    // After the loop this holds the picture of the last received entry in display
                    // order.
                    oppositePictures = ct.getOppositePictures();
                }

                // Entries are appended to whatever the list already holds. Nothing is cleared
                // first.
                messages.add(message);
            }
        }

        // The adapter is refreshed and the list scrolled to the last item even when no entries
        // were added.
        adapter.setLeaseMode(true);
        adapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);

    }



}
