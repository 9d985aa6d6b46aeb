/*
 * Holds the current weather as three public text fields, built either from a JSON body or from
 * three given values.
 */
package com.sollaro.kt56info.ui.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Weather {
	public String city = ""; // 城市
	public String temp = ""; // 气温
	public String weather = ""; // 天气

	/**
	 * From the body of user/client/weather: {"city","temp","weather"}; missing keys stay "".
	 */
	public Weather(String retStr) {
		try {
			JSONObject jsonObj = new JSONObject(retStr);
			this.city = jsonObj.optString("city");
			this.temp = jsonObj.optString("temp");
			this.weather = jsonObj.optString("weather");
		} catch (JSONException e) {
			// Malformed JSON throws before any assignment, so every field keeps its initial "".
			e.printStackTrace();
		}
	}

	/**
	 * Stores its arguments as given, so a null argument stays null instead of "".
	 */
	public Weather(String city, String temp, String weather) {
		this.city = city;
		this.temp = temp;
		this.weather = weather;
	}
}
