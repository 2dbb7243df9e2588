/*
 * Handles payment results on the handler's thread. A message with what 100 carries the Alipay SDK
 * result string; it is parsed into a PayResult and reported with a toast. A successful payment
 * also opens the activity's pay-success view. Other what values are ignored.
 */
package com.braberel.xbg.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.braberel.xbg.activity.PayResult;

/**
 * 支付处理器
 */
class OrderPayHandler extends Handler {

    final OrderPayActivity activity;

    OrderPayHandler(OrderPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            //支付宝
            case 100: {
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.getResult();
                String resultInfo = payResult.getResultStatus();
                String resultStatus = resultInfo;
                // Only "9000" counts as paid and calls showPaySuccess; "8000" shows a pending
                // toast, and any other status, including null, shows the failure toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                    activity.showPaySuccess();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    // 支付结果确认中
                    Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

}
