package com.braberel.xbg.utils;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.LinkedBlockingDeque;

public class Logger {
	public static final String TAG = "XBG";

	/**
	 * Holds at most 50 entries; offer returns false when full instead of blocking.
	 */
	private static LinkedBlockingDeque<String> recentLogs = new LinkedBlockingDeque<String>(50);

	/**
	 * Send a VERBOSE log message.
	 * @param msgs  The message you would like logged.
	 */
	public static void logVerbose(Object... msgs) {
		Log.v(TAG, formatMessage(msgs));
	}

	/**
	 * Send a DEBUG log message.
	 * @param msgs  The message you would like logged.
	 */
	public static void logDebug(Object... msgs) {
		Log.d(TAG, formatMessage(msgs));
	}

	/**
	 * Send an INFO log message.
	 * @param msgs  The message you would like logged.
	 */
	public static void logInfo(Object... msgs) {
		Log.i(TAG, formatMessage(msgs));
	}

	/**
	 * Send a WARN log message
	 * @param msgs  The message you would like logged.
	 */
	public static void logWarn(Object... msgs) {
		Log.w(TAG, formatMessage(msgs));
	}

	/**
	 * Send an ERROR log message
	 * @param msgs  The message you would like logged.
	 */
	public static void logError(Object... msgs) {
		Log.e(TAG, formatMessage(msgs));
	}

	/**
	 * Send a VERBOSE log message.
	 * @param t Throwable to be logged.
	 * @param msgs  The message you would like logged.
	 */
	public static void logVerbose(Throwable t, Object... msgs) {
		Log.v(TAG, formatMessage(msgs), t);
	}

	/**
	 * Send a DEBUG log message.
	 * @param t Throwable to be logged.
	 * @param msgs  The message you would like logged.
	 */
	public static void logDebug(Throwable t, Object... msgs) {
		Log.d(TAG, formatMessage(msgs), t);
	}

	/**
	 * Send an INFO log message.
	 * @param t Throwable to be logged.
	 * @param msgs  The message you would like logged.
	 */
	public static void logInfo(Throwable t, Object... msgs) {
		// The throwable overloads also record the exception message, so t must not be null.
		recordLog(t.getMessage());
		Log.i(TAG, formatMessage(msgs), t);
	}

	/**
	 * Send a WARN log message
	 * @param t Throwable to be logged.
	 * @param msgs  The message you would like logged.
	 */
	public static void logWarn(Throwable t, Object... msgs) {
		recordLog(t.getMessage());
		Log.w(TAG, formatMessage(msgs), t);
	}

	/**
	 * Send an ERROR log message
	 * @param t Throwable to be logged.
	 * @param msgs  The message you would like logged.
	 */
	public static void logError(Throwable t, Object... msgs) {
		recordLog(t.getMessage());
		Log.e(TAG, formatMessage(msgs), t);
	}

	/**
	 * Always reports logging as disabled.
	 */
	public static boolean isLoggable(Context context, String tag, boolean isLoggable) {
		return false;
	}

	/**
	 * No arguments give "Exception caught". Nested arrays are flattened recursively and every
	 * element is preceded by a space: ("a", 1) gives " a 1". Each level's text is recorded, so
	 * nested arrays are recorded again inside the outer message.
	 */
	private static String formatMessage(Object... msgs) {
		if (msgs.length == 0) {
			return "Exception caught";
		} else {
			StringBuilder sb = new StringBuilder(64);
			for (Object msg : msgs) {
				if (msg instanceof Object[]) {
					sb.append(formatMessage((Object[]) msg));
				} else {
					sb.append(' ').append(msg);
				}
			}
			String content = sb.toString();
			recordLog(content);
			return content;
		}
	}

	// Keeps the most recent messages, dropping the oldest when full
	private static void recordLog(String msg) {
		// The deque rejects null, so a null message is stored as this placeholder.
		if (msg == null) {
			msg = "NullPointerException";
		} 
		// When full, the oldest entry is dropped to make room for the newest.
		if (!recentLogs.offer(msg)) {
			recentLogs.poll();
			recentLogs.offer(msg);
		}
	}

	/**
	 * Uses its own tag at error level and is never added to the recent log.
	 */
	public static void logTest(String msg) {
		Log.e("TEST", msg);
	}
}
