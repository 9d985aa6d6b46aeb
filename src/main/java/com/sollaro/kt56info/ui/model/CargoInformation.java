package com.sollaro.kt56info.ui.model;

/**
 * Rows of CarLoadAdapter, which nothing constructs: nothing fills this class, and it has
 * only the getters that adapter reads.
 */
public class CargoInformation {
	private String address;
	private String arrive;
	private String cargotype;
	private String weight;
	private String cartype;
	private String carlenth;
	private String company;
	private String time;
	public String getAddress() {
		return address;
	}
	public String getArrive() {
		return arrive;
	}
	public String getCargotype() {
		return cargotype;
	}
	public String getWeight() {
		return weight;
	}
	public String getCartype() {
		return cartype;
	}
	public String getCarlenth() {
		return carlenth;
	}
	public String getCompany() {
		return company;
	}
	public String getTime() {
		return time;
	}
}
