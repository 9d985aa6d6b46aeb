/*
 * Holds one bid as nine text properties. The values that look numeric (credit, length, freight)
 * stay strings, so a caller parses them itself and must handle null or non-numeric text.
 */
package com.sollaro.kt56info.ui.model;

/**
 * One bid on a cargo order, filled by JsonHelper.toJavaBean from searchReceivesByCargoCode's "list".
 * credit is a number in text, shown as the rating.
 */
public class ReceiveOrderInfo {
	private String licenseNumber;
	private String credit;
	private String typeName;
	private String length;
	/**
	 * Kept as raw text with no unit attached here.
	 */
	private String freight;
	private String masterPhone;
	/**
	 * goodsCode, code and vehicleCode are separate identifiers, each set on its own; none is
	 * derived from another.
	 */
	private String goodsCode;
	private String code;
	private String vehicleCode;
	public String getLicenseNumber() {
		return licenseNumber;
	}
	public void setLicenseNumber(String licenseNumber) {
		this.licenseNumber = licenseNumber;
	}
	public String getCredit() {
		return credit;
	}
	public void setCredit(String credit) {
		this.credit = credit;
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
	public String getFreight() {
		return freight;
	}
	public void setFreight(String freight) {
		this.freight = freight;
	}
	public String getMasterPhone() {
		return masterPhone;
	}
	public void setMasterPhone(String masterPhone) {
		this.masterPhone = masterPhone;
	}
	public String getGoodsCode() {
		return goodsCode;
	}
	public void setGoodsCode(String goodsCode) {
		this.goodsCode = goodsCode;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getVehicleCode() {
		return vehicleCode;
	}
	public void setVehicleCode(String vehicleCode) {
		this.vehicleCode = vehicleCode;
	}
}
