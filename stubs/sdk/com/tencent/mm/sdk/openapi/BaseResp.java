/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry), written from this app's call sites.
 */
package com.tencent.mm.sdk.openapi;

/**
 * WeChat's answer to a request.
 */
public abstract class BaseResp {

	public int errCode;

	public String transaction;

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_COMM = -1;
		int ERR_USER_CANCEL = -2;
		int ERR_SENT_FAILED = -3;
		int ERR_AUTH_DENIED = -4;
		int ERR_UNSUPPORT = -5;
	}
}
