/*
 * Process-wide wrapper over the app's default SharedPreferences. getInstance lazily creates one
 * instance that holds the preferences and a single Editor. Each put or remove writes through that
 * editor and commits at once, and each get reads straight from the preferences.
 */
package com.braberel.xbg.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 使用SharedPreference保存信息.
 */
public class PreferenceStore {
    public final static String CRASH_KEY = "Crash";
    private static PreferenceStore instance = null;
    private SharedPreferences preferences;
    /**
     * One Editor is reused by every write; because each write commits immediately, no change waits
     * for a later call.
     */
    private SharedPreferences.Editor editor;

    /**
     * Leaves preferences and editor null, so the read and write methods work only on the instance
     * returned by getInstance.
     */
    public PreferenceStore() {
    }

    private PreferenceStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; the context of the
     * first call decides which preferences are used, and later contexts are ignored.
     */
    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context);
        }
        return instance;
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        // commit writes synchronously on the calling thread and its success result is ignored; the
        // other setters and remove behave the same way.
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }
}
