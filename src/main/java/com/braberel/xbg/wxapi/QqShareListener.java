/*
 * Shows one toast on the held activity for each share outcome, using a separate string resource
 * for success, error and cancel. The response object is not read.
 */
package com.braberel.xbg.wxapi;

import com.braberel.xbg.R;
import com.braberel.xbg.utils.CommonUtils;
import com.tencent.tauth.UiError;

/**
 * Result of a QQ or Qzone share, shown as a toast.
 */
class QqShareListener implements com.tencent.tauth.b_2 {

	final WXEntryActivity activity;

	QqShareListener(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Object response) {
		CommonUtils.showToastByResId(activity, R.string.weibosdk_demo_toast_share_success);
	}

	@Override
	public void onError(UiError error) {
		// The UiError is ignored, so every failure shows the same text.
		CommonUtils.showToastByResId(activity, R.string.weibosdk_demo_toast_share_failed);
	}

	@Override
	public void onCancel() {
		CommonUtils.showToastByResId(activity, R.string.weibosdk_demo_toast_share_canceled);
	}
}
