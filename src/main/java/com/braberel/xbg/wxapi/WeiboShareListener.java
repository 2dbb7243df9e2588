package com.braberel.xbg.wxapi;

import android.os.Bundle;

import com.braberel.xbg.R;
import com.braberel.xbg.utils.CommonUtils;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Authorisation callback of a Weibo share request: a new valid token is saved for later shares;
 * a failure is shown as a toast.
 */
class WeiboShareListener implements bb.c_2 {

	final WXEntryActivity activity;

	WeiboShareListener(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(Bundle values) {
		bb.b_2 token = bb.b_2.a(values);
		if (token.a()) {
			WeiboTokenStore.saveToken(activity, token);
		}
	}

	@Override
	public void a() {
		CommonUtils.showToastByResId(activity, R.string.weibosdk_demo_toast_auth_canceled);
	}

	@Override
	public void a(WeiboException e) {
		CommonUtils.showToastByResId(activity, R.string.weibosdk_demo_toast_auth_failed);
	}
}
