/*
 * Persists Weibo token fields in the SharedPreferences file com_weibo_sdk_android. saveToken
 * writes the uid, access token, refresh token and expiry; readToken rebuilds a token object from
 * them; clearToken empties the whole file. WXEntryActivity reads the token before sharing and
 * saves it after a successful SSO authorization.
 */
package com.braberel.xbg.wxapi;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * weibo TOKEN
 *
 */
public class WeiboTokenStore {

    private static final String PREFS_NAME = "com_weibo_sdk_android";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";

    /**
     * 保存 Token 对象到  SharedPreferences。
     *
     * @param context 应用程序上下文环境
     * @param token   Token 对象
     */
    public static void saveToken(Context context, bb.b_2 token) {
        // A null context or token makes the call a silent no-op.
        if (context == null || token == null) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_UID, token.c());
        editor.putString(KEY_ACCESS_TOKEN, token.d());
        editor.putString(KEY_REFRESH_TOKEN, token.e());
        editor.putLong(KEY_EXPIRES_IN, token.f());
        // commit writes synchronously before returning, so the readToken call in the share that
        // follows sees the new values.
        editor.commit();
    }

    /**
     * 从 SharedPreferences 读取 Token 信息。
     *
     * @param context 应用程序上下文环境
     *
     * @return  返回 Token 对象
     */
    public static bb.b_2 readToken(Context context) {
        // Returns null only for a null context. Missing keys yield empty strings and an expiry of
        // 0, so a never-saved token still comes back non-null and the caller's a() check decides
        // whether it is used.
        if (context == null) {
            return null;
        }

        bb.b_2 token = new bb.b_2();
        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        if(pref != null) {
        	token.b(pref.getString(KEY_UID, ""));
        	token.c(pref.getString(KEY_ACCESS_TOKEN, ""));
        	token.d(pref.getString(KEY_REFRESH_TOKEN, ""));
        	token.a(pref.getLong(KEY_EXPIRES_IN, 0));
        }
        return token;
    }

    /**
     * 清空 SharedPreferences 中 Token信息。
     *
     * @param context 应用程序上下文环境
     */
    public static void clearToken(Context context) {
        if (context == null) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        // clear removes every key in this preferences file, not just the four token keys.
        editor.clear();
        editor.commit();
    }
}
