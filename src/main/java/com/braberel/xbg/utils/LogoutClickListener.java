/*
 * Click handler that closes a dialog and, when its requiredText check passes, clears the cached
 * and stored user session through App and opens LoginActivity.
 */
package com.braberel.xbg.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.braberel.xbg.App;
import com.braberel.xbg.activity.LoginActivity;

/**
 * 事件封装.
 */
class LogoutClickListener implements View.OnClickListener {

	private final Dialog dialog;
	private final String requiredText;
	private final Context context;

	LogoutClickListener(Dialog dialog, String requiredText, Context context) {
		this.dialog = dialog;
		this.requiredText = requiredText;
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		// Acts only while the dialog is showing, and dismisses it before clearing the session. The
		// Intent carries no FLAG_ACTIVITY_NEW_TASK, so context should be an Activity.
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			if(requiredText.contains("")) {
				// 清除用户信息
                App.getInstance().getCacheObject().clear();
				App.getInstance().clearUserData();
                App.getInstance().setAutoLogin(false);
				App.getInstance().setLoggedIn(false);
				// 跳转到登录界面
				context.startActivity(new Intent().setClass(context, LoginActivity.class));
			}
		}
	}
}
