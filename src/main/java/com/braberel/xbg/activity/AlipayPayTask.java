/*
 * Runs one Alipay payment on the thread that calls run(), since PayTask.pay blocks until the SDK
 * returns. It then posts the result string to the activity's handler as a message.
 */
package com.braberel.xbg.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 调用Alipay SDK 支付任务
 */
class AlipayPayTask implements Runnable {

    final OrderPayActivity activity;

    private final String orderInfo;

    AlipayPayTask(OrderPayActivity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用支付接口
        String result = alipay.pay(orderInfo);

        Message msg = new Message();
        // 100 is the what value that OrderPayHandler treats as an Alipay result.
        msg.what = 100;
        msg.obj = result;
        activity.handler.sendMessage(msg);

    }

}
