/*
 * Holds one vehicle listing as seven text properties that fastjson sets by JSON key. sendTime,
 * createTime and loadPrice stay unparsed strings, and a key missing from the response leaves its
 * field null.
 */
package com.sollaro.kt56info.ui.model;

/**
 * Filled by fastjson from vehicleGoodsApi/page's "list"; the JSON keys are the property names.
 */
public class VehicleGoodsInfo {
	private String sendTime;
	private String startOff;
	private String arrive;
	/**
	 * Kept as text, so an empty or non-numeric price from the server reaches the reader unchanged.
	 */
	private String loadPrice;
	private String configure;
	private String licenseNumber;
	private String createTime;
	public String getSendTime() {
		return sendTime;
	}
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
	public String getStartOff() {
		return startOff;
	}
	public void setStartOff(String startOff) {
		this.startOff = startOff;
	}
	public String getArrive() {
		return arrive;
	}
	public void setArrive(String arrive) {
		this.arrive = arrive;
	}
	public String getLoadPrice() {
		return loadPrice;
	}
	public void setLoadPrice(String loadPrice) {
		this.loadPrice = loadPrice;
	}
	public String getConfigure() {
		return configure;
	}
	public void setConfigure(String configure) {
		this.configure = configure;
	}
	public String getLicenseNumber() {
		return licenseNumber;
	}
	public void setLicenseNumber(String licenseNumber) {
		this.licenseNumber = licenseNumber;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
