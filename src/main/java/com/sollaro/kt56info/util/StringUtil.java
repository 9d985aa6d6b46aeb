/*
 * String helpers that treat blank text and the literal "null" as empty, plus a mobile-number
 * pattern check and a list-returning split.
 */
package com.sollaro.kt56info.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StringUtil {
	/** null、空白或 "null"（JSONObject.getString 取到 JSON null 时得到的）都算空 */
	public static boolean isEmpty(String s) {
		// Only the exact lowercase "null" counts as empty. " null " and "NULL" do not.
		return s == null || s.trim().length() == 0 || "null".equals(s);
	}

	public static String emptyToString(String s, String def) {
		return isEmpty(s) ? def : s;
	}

	public static String toString(String s, String def) {
		return isEmpty(s) ? def : s;
	}

	/** 中国大陆手机号 */
	public static boolean isMobileNO(String mobiles) {
		// Eleven digits: a 1, then 3 to 9, then nine more digits. A number starting 13 passes, one
		// starting 12 fails.
		return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
	}

	public static List<String> split(String s, String regex) {
		if (isEmpty(s)) {
			return new ArrayList<String>();
		}
		// The result is copied into an ArrayList so callers can add or remove items. String.split
		// drops trailing empty strings.
		return new ArrayList<String>(Arrays.asList(s.split(regex)));
	}
}
