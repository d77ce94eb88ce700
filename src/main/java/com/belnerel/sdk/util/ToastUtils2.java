/*
 * Shows toasts and falls back to the application context saved by init when the caller passes a
 * null context. For that reason init must run before any call made with a null context.
 */
package com.belnerel.sdk.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils2 {
	private static Context appContext;

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static void show(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT);
	}

	public static void show(Context context, String msg, int duration) {
		Toast.makeText(context != null ? context : appContext, msg, duration).show();
	}
}
