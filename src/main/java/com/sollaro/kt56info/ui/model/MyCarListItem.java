package com.sollaro.kt56info.ui.model;

/**
 * Rows of MyCarListAdapter, which nothing constructs: nothing fills this class, and it has
 * only the getters that adapter reads.
 * credit is a number in text.
 */
public class MyCarListItem {
	private String vehicleType;
	private String length;
	private String startOff;
	private String arrive;
	private String licenseNumber;
	private String configure;
	private String credit;
	public String getVehicleType() {
		return vehicleType;
	}
	public String getLength() {
		return length;
	}
	public String getStartOff() {
		return startOff;
	}
	public String getArrive() {
		return arrive;
	}
	public String getLicenseNumber() {
		return licenseNumber;
	}
	public String getConfigure() {
		return configure;
	}
	public String getCredit() {
		return credit;
	}
}
