package com.sollaro.kt56info.ui.model;

import com.sollaro.kt56info.CitiesCache;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of CitySel's flat region table: province, city and district (empty for a city without
 * districts), made from CitiesCache without its "不限" entries. The data carry no division codes, so
 * areaid is the row number.
 */
public class City {
	private String areaid;
	private String province; // 省
	private String city; // 市
	private String area; // 区县

	private City(int id, String province, String city, String area) {
		this.areaid = String.valueOf(id);
		this.province = province;
		this.city = city;
		this.area = area;
	}

	public static ArrayList<City> GetList() {
		CitiesCache cache = CitiesCache.getInstance();
		ArrayList<City> list = new ArrayList<City>();
		for (String province : cache.getmProvinceDatas()) {
			List<String> cities = cache.getmCitisDatasMap().get(province);
			for (String city : cities.subList(1, cities.size())) {
				List<String> areas = cache.getmAreaDatasMap().get(city);
				if (areas == null) {
					list.add(new City(list.size() + 1, province, city, ""));
					continue;
				}
				for (String area : areas.subList(1, areas.size())) {
					list.add(new City(list.size() + 1, province, city, area));
				}
			}
		}
		return list;
	}

	public String areaid() {
		return areaid;
	}

	public String province() {
		return province;
	}

	public String city() {
		return city;
	}

	public String area() {
		return area;
	}
}
