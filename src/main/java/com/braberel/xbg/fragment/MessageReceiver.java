/*
 * Turns an incoming message-service payload into a chat row on the message fragment. It builds a
 * map holding the text, the current time and the other party's picture, and appends it to the
 * fragment's message list. It then refreshes the adapter, scrolls to the bottom and starts a
 * feedback task for the fragment's order number. The receiver and the fragment share the
 * fragment's list, adapter and list view.
 */
package com.braberel.xbg.fragment;

import android.text.TextUtils;
import android.util.Log;

import com.braberel.xbg.service.MsgService;
import com.braberel.xbg.utils.CommonUtils;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

class MessageReceiver implements MsgService.MessageCallback
{
    final MessageFragment fragment;

    MessageReceiver(MessageFragment messagefragment)
    {
        fragment = messagefragment;
    }

    /**
     * s is not read. s1 must be JSON with a non-null "content". Empty input or missing content is
     * ignored, and any parse or UI failure is logged and the message dropped.
     */
    public void onMessage(String s, String s1)
    {
        if (!TextUtils.isEmpty(s1))
            try
            {
                JSONObject jsonobject = new JSONObject(s1);
                if (!jsonobject.isNull("content"))
                {
                    String content = jsonobject.getString("content");
                    HashMap hashmap = new HashMap();
                    hashmap.put("msgFlag", "2");
                    hashmap.put("receive_text", content);
                    // The time is the local receive time in year-month-day hour:minute:second
                    // form, not a time taken from the payload.
                    hashmap.put("receive_time", CommonUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                    hashmap.put("receive_pic", fragment.oppositePictures);
                    fragment.messageList.add(hashmap);
                    fragment.adapter.setLeaseMode(false);
                    fragment.adapter.notifyDataSetChanged();
                    // Scrolling to the last index after the add keeps the newest message in view.
                    fragment.listView.setSelection(fragment.adapter.getCount() - 1);
                    fragment.new FeedBackTask().execute(new String[] {
                        fragment.orderNo
                    });
                }
            }
            catch (Exception exception)
            {
                Log.e("MessageReceiver", "Failed to handle incoming message", exception);
            }
    }
}
