/*
 * Plain holder of one car's eight text fields; the class does no parsing or checks, so lengths and
 * coordinates stay strings.
 */
package com.sollaro.kt56info.entity;

/**
 * One car of vehicle/vehiclePage's "list" (fastjson), shown in UIMineCar.
 */
public class Car {
	private String code;
	private String licenseNumber;
	private String length;
	private String typeName;
	private String driverPhone;
	private String driverName;
	/**
	 * A screen passing these to DingweiActivity may give them in either order, since it parses X
	 * and Y with Double.valueOf and takes the smaller as latitude.
	 */
	private String longitude;
	private String latitude;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getLicenseNumber() {
		return licenseNumber;
	}
	public void setLicenseNumber(String licenseNumber) {
		this.licenseNumber = licenseNumber;
	}
	public String getLength() {
		return length;
	}
	public void setLength(String length) {
		this.length = length;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public String getDriverPhone() {
		return driverPhone;
	}
	public void setDriverPhone(String driverPhone) {
		this.driverPhone = driverPhone;
	}
	public String getDriverName() {
		return driverName;
	}
	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
}
