/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry), written from this app's call sites.
 */
package com.tencent.mm.sdk.openapi;

/**
 * Receives WeChat's requests and answers, handed on by IWXAPI.handleIntent.
 */
public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
