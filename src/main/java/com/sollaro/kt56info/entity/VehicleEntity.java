package com.sollaro.kt56info.entity;

import java.io.Serializable;

/**
 * The user's own vehicle: the "vehicle" of the login's info and the "obj" of vehicle/vehicleAdd
 * (fastjson). Serializable because UserInfo holds it in the cache.
 */
public class VehicleEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private String licenseNumber;
	private String typeName;
	private String length;
	private String loadWeight;
	private String driverPhone;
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
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public String getLength() {
		return length;
	}
	public void setLength(String length) {
		this.length = length;
	}
	public String getLoadWeight() {
		return loadWeight;
	}
	public void setLoadWeight(String loadWeight) {
		this.loadWeight = loadWeight;
	}
	public String getDriverPhone() {
		return driverPhone;
	}
	public void setDriverPhone(String driverPhone) {
		this.driverPhone = driverPhone;
	}
}
