/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry), written from this app's call sites.
 * There is no WeChat here: a request is answered "cancelled", and the answer comes back the way WeChat
 * sends it, as an intent to the app's wxapi.WXEntryActivity, whose handleIntent passes it to onResp.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Makes IWXAPI handles.
 */
public final class WXAPIFactory {

	/** Intent extras of the answer; the stand-in's own names. */
	static final String EXTRA_ERR_CODE = "wxapi_stand_in_err_code";

	static final String EXTRA_TRANSACTION = "wxapi_stand_in_transaction";

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp() {
				};
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
				resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
				handler.onResp(resp);
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
						.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL)
						.putExtra(EXTRA_TRANSACTION, req.transaction);
				if (!(context instanceof Activity)) {
					answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(answer);
				return true;
			}
		};
	}
}
