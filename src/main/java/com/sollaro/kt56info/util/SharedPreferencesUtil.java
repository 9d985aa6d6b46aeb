/*
 * Reads and writes string values in one private preferences file, fetching the SharedPreferences
 * handle on each call.
 */
package com.sollaro.kt56info.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存取字符串数据（文件 "share_data"）
 */
public class SharedPreferencesUtil {
	private static final String FILE_NAME = "share_data";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void saveData(Context context, String key, Object value) {
		// Every value is stored through toString, so an Integer 5 reads back as the String "5".
		// commit writes synchronously before returning.
		prefs(context).edit().putString(key, value == null ? null : value.toString()).commit();
	}

	/** 没有时返回 null */
	public static Object getData(Context context, String key) {
		// getAll returns whatever type is stored under the key, so an entry written by other code
		// into this file may not be a String.
		return prefs(context).getAll().get(key);
	}

	public static void deletePreference(Context context, String key) {
		prefs(context).edit().remove(key).commit();
	}
}
