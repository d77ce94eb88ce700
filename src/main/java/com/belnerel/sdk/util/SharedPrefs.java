/*
 * Key-value storage in one private preferences file named after the app's package. Each put saves
 * with apply, so the value can be read at once but reaches disk later, and clear empties the whole
 * file.
 */
package com.belnerel.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
	private final SharedPreferences preferences;

	public SharedPrefs(Context context) {
		preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		// A missing key and a stored empty string both read as "". getBoolean likewise returns
		// false for a missing key.
		return preferences.getString(key, "");
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}

	public void clear() {
		preferences.edit().clear().apply();
	}
}
