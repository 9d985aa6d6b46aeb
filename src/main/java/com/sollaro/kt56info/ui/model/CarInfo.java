package com.sollaro.kt56info.ui.model;

/**
 * One of the user's cars in MyCarWindow, filled by JsonHelper.toJavaBean from getCar's "list".
 */
public class CarInfo {
	private String licenseNumber;
	private String code;
	public String getLicenseNumber() {
		return licenseNumber;
	}
	public void setLicenseNumber(String licenseNumber) {
		this.licenseNumber = licenseNumber;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
}
