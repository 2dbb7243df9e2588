/*
 * Receives pushed messages from MsgService and appends each one's content to the
 * LeaseMessageFragment chat list as a received entry. The entry is stamped with the current time
 * and the fragment's oppositePictures value. The list then scrolls to the entry, and a
 * FeedBackTask starts for the fragment's order number.
 */
package com.braberel.lessor.fragment;

import android.text.TextUtils;
import android.util.Log;

import com.braberel.xbg.service.MsgService;
import com.braberel.xbg.utils.CommonUtils;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 消息透传接收
 *
 */
class MessageReceiver implements MsgService.MessageCallback {

final LeaseMessageFragment fragment;
    
      MessageReceiver(LeaseMessageFragment leaseMessageFragment)
      {
         this.fragment =  leaseMessageFragment;
      }
      

/**
 * 处理收到的消息，取出其中的content加入消息列表
 */
@Override
public void onMessage(String s, String mes) {
    // A null or empty payload is ignored without parsing.
    if (!TextUtils.isEmpty(mes)) {
        // Any exception, including bad JSON or a failure in the UI updates below, is logged and
        // the message is dropped.
        try {
            JSONObject json;
            json = new JSONObject(mes);
            // A missing content field, or one that is JSON null, ends handling with nothing added.
            if(json.isNull("content")){
                return ;
            }
            String messages = json.getString("content");

            HashMap<String, String> hashMap = new HashMap<String, String>();
            // Every entry added here gets msgFlag "2", and its time is formatted as yyyy-MM-dd
            // HH:mm:ss in 24-hour form.
            hashMap.put("msgFlag","2");
            hashMap.put("receive_text", messages);
            hashMap.put("receive_time",  CommonUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
            hashMap.put("receive_pic", fragment.oppositePictures);
            fragment.messages.add(hashMap);
            
            fragment.adapter.setLeaseMode(true);
            fragment.adapter.notifyDataSetChanged();
            // Selecting the last index scrolls the list to the message just added.
            fragment.listView.setSelection(fragment.messages.size() - 1);
            // FeedBackTask is an inner class of the fragment, so it is created through the
            // fragment instance.
            fragment.new FeedBackTask().execute(fragment.orderNo);
        } catch (Exception e) {
            Log.e("MessageReceiver", "Failed to handle incoming message", e);
        }




    }
}
}
