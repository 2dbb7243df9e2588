/*
 * Sends one web-page share request to WeChat and closes immediately. onCreate reads the
 * WXSceneTimeline extra, which is false when absent, and sendWebpage uses that flag to pick both
 * the title and the target scene.
 */
package com.braberel.xbg.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.braberel.xbg.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

/**
 * 微信分享
 *
 */
public class WXShardActivity extends Activity {

	private IWXAPI wxApi; //微信api
	private boolean isTimeline;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			isTimeline = intent.getBooleanExtra("WXSceneTimeline", false);
		}
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
    	wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    	this.sendWebpage(isTimeline);
	}

	// 分享连接
	private void sendWebpage(boolean isTimelineCb) {
        // 初始化一个 WXWebpageObject 对象
		WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://www.officeshare.example/common/download";

        // 创建会话对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // Timeline posts use the longer promotional line as the title, while chat shares use the
        // short title; the description is the same for both.
        msg.title = isTimelineCb ? "分享易工位APP，把办公室装进口袋里，随时随地想租就租。" : "易工位，专注互联网办公室租赁";
        msg.description = "分享易工位APP，把办公室装进口袋里，随时随地想租就租。有了易工位你可以找到全上海性价比最高的各类办公室。";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.shard_icon);
	    msg.thumbData = Util.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("xbg");
        req.message = msg;
        // true sends to the timeline scene, false to a single chat session.
        req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        // 调用api接口发送数据到微信
        wxApi.sendReq(req);
        // Finishes straight after sending, so the activity shows no screen of its own.
        finish();
     }

	private String buildTransaction(final String type) {
		// For example, type "xbg" at 123456 ms gives "xbg123456"; a null type yields just
		// "123456".
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

}
