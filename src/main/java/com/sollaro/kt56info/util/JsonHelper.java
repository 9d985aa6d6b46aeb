/*
 * Copies JSON fields into an object through its public one-argument setters, and flattens the top
 * level of a JSON object into a map. A setter named setXxx reads key xxx. Only String, int, long,
 * double, boolean (primitive or boxed) and Date parameters are filled. Other parameter types, and
 * keys that are absent or JSON null, leave the setter uncalled.
 */
package com.sollaro.kt56info.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonHelper {
	/**
	 * 把 json 的值通过 setXxx 方法填进 bean（key 为 xxx）。没有的 key 不动。
	 */
	public static void toJavaBean(Object bean, String json) throws ParseException, JSONException {
		JSONObject jsonObject = new JSONObject(json);
		// getMethods includes inherited public methods, so setters declared on superclasses are
		// filled too.
		for (Method method : bean.getClass().getMethods()) {
			String name = method.getName();
			Class<?>[] types = method.getParameterTypes();
			if (!name.startsWith("set") || name.length() < 4 || types.length != 1) {
				continue;
			}
			// Only the fourth character is lowercased: setUserName reads userName, and setURL
			// reads uRL.
			String key = Character.toLowerCase(name.charAt(3)) + name.substring(4);
			if (!jsonObject.has(key) || jsonObject.isNull(key)) {
				continue;
			}
			Class<?> type = types[0];
			Object value;
			if (type == String.class) {
				value = jsonObject.getString(key);
			} else if (type == int.class || type == Integer.class) {
				value = jsonObject.getInt(key);
			} else if (type == long.class || type == Long.class) {
				value = jsonObject.getLong(key);
			} else if (type == double.class || type == Double.class) {
				value = jsonObject.getDouble(key);
			} else if (type == boolean.class || type == Boolean.class) {
				value = jsonObject.getBoolean(key);
			} else if (type == Date.class) {
				// A date not in yyyy-MM-dd HH:mm:ss form throws ParseException and stops the copy
				// partway. Setters already called keep their values.
				value = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(jsonObject.getString(key));
			} else {
				continue;
			}
			try {
				method.invoke(bean, value);
			} catch (Exception e) {
				// A setter that throws is reported as a JSONException naming the method.
				throw new JSONException(name + ": " + e);
			}
		}
	}

	public static Map toMap(String json) throws JSONException {
		JSONObject jsonObject = new JSONObject(json);
		Map<String, Object> map = new HashMap<String, Object>();
		for (Iterator<String> keys = jsonObject.keys(); keys.hasNext();) {
			String key = keys.next();
			// Values are kept as org.json returns them, so nested objects and arrays stay
			// JSONObject and JSONArray, and JSON null stays JSONObject.NULL.
			map.put(key, jsonObject.get(key));
		}
		return map;
	}
}
