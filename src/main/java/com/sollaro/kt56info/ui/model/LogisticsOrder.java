package com.sollaro.kt56info.ui.model;

/**
 * Rows of LogisticsOnlineOrderAdapter, which nothing constructs: nothing fills this class, and it has
 * only the getters that adapter reads.
 */
public class LogisticsOrder {
	private String consigneePhone;
	private String orderTypeStr;
	private String shortOrderCode;
	private String cargoName;
	private String cargoNumber;
	private String shipmentsname;
	private String consigneeSites;
	private String createTime;
	private String paymentStr;
	public String getConsigneePhone() {
		return consigneePhone;
	}
	public String getOrderTypeStr() {
		return orderTypeStr;
	}
	public String getShortOrderCode() {
		return shortOrderCode;
	}
	public String getCargoName() {
		return cargoName;
	}
	public String getCargoNumber() {
		return cargoNumber;
	}
	public String getshipmentsname() {
		return shipmentsname;
	}
	public String getConsigneeSites() {
		return consigneeSites;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getPaymentStr() {
		return paymentStr;
	}
}
