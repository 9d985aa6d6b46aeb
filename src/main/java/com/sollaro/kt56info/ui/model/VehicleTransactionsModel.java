/*
 * Holds one completed trade as five text properties set by fastjson; each value is stored exactly
 * as the server sends it, and a missing key leaves null.
 */
package com.sollaro.kt56info.ui.model;

/**
 * Filled by fastjson from tradeDetailApi/searchSuccessByVehicleCode's "list"; the JSON keys are
 * the property names.
 */
public class VehicleTransactionsModel {
	private String name;
	private String shipmentsName;
	/**
	 * Not parsed as a date here, so sorting by it compares strings.
	 */
	private String turnoverTime;
	private String startOff;
	private String arrive;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getShipmentsName() {
		return shipmentsName;
	}
	public void setShipmentsName(String shipmentsName) {
		this.shipmentsName = shipmentsName;
	}
	public String getTurnoverTime() {
		return turnoverTime;
	}
	public void setTurnoverTime(String turnoverTime) {
		this.turnoverTime = turnoverTime;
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
}
