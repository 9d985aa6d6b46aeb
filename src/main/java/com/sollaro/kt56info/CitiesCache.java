/*
 * Loads the province, city and district tree once into a lazily created singleton and hands out
 * the parsed list and maps; every caller shares these same objects, so a change made through a
 * getter is seen by all.
 */
package com.sollaro.kt56info;

import android.util.JsonReader;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 省市区数据，读自 assets/region.json（{省:{市:[区县]}}）。
 * 城市和区县列表第一项为 "不限"；没有区县的城市不在区县表里。
 */
public class CitiesCache {
	private static CitiesCache instance;

	private final List<String> mProvinceDatas = new ArrayList<String>();
	/** 省 -> 市 */
	private final Map<String, List<String>> mCitisDatasMap = new HashMap<String, List<String>>();
	/** 市 -> 区县 */
	private final Map<String, List<String>> mAreaDatasMap = new HashMap<String, List<String>>();

	public static CitiesCache getInstance() {
		if (instance == null) {
			instance = new CitiesCache();
		}
		return instance;
	}

	/**
	 * Parsing stops at the first error, whose stack trace is printed; entries read by then stay,
	 * but a province whose cities were cut off is not listed.
	 */
	private CitiesCache() {
		try {
			JsonReader reader = new JsonReader(new InputStreamReader(
					BaseApp.getContext().getAssets().open("region.json"), "UTF-8"));
			try {
				reader.beginObject();
				while (reader.hasNext()) {
					String province = reader.nextName();
					List<String> cities = unlimited();
					reader.beginObject();
					while (reader.hasNext()) {
						String city = reader.nextName();
						cities.add(city);
						List<String> areas = unlimited();
						reader.beginArray();
						while (reader.hasNext()) {
							areas.add(reader.nextString());
						}
						reader.endArray();
						// Example: {"A":{"B":["C","D"],"E":[]}} gives provinces [A], A → [不限, B,
						// E], B → [不限, C, D] and no entry for E; a city name met twice keeps the
						// later districts.
						if (areas.size() > 1) {
							mAreaDatasMap.put(city, areas);
						}
					}
					reader.endObject();
					mProvinceDatas.add(province);
					mCitisDatasMap.put(province, cities);
				}
				reader.endObject();
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call returns a fresh list, so no two provinces or cities share one.
	 */
	private static List<String> unlimited() {
		List<String> list = new ArrayList<String>();
		list.add("不限");
		return list;
	}

	public List<String> getmProvinceDatas() {
		return mProvinceDatas;
	}

	public Map<String, List<String>> getmCitisDatasMap() {
		return mCitisDatasMap;
	}

	public Map<String, List<String>> getmAreaDatasMap() {
		return mAreaDatasMap;
	}
}
