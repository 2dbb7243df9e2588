/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry), written from this app's call sites.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * The app's handle on WeChat.
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	boolean sendReq(BaseReq req);
}
