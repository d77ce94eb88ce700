/*
 * Debug logging that stays off until setDebug(true) sets the shared static flag, since a boolean
 * field starts false. log always uses the tag "Logger".
 */
package com.belnerel.sdk.util;

import android.util.Log;

public class Logger {
	private static final String TAG = "Logger";
	private static boolean debug;

	public static void setDebug(boolean isDebug) {
		debug = isDebug;
	}

	public static void log(String msg) {
		debug(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		if (debug) {
			Log.d(tag, msg);
		}
	}
}
