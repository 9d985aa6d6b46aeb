/*
 * Holds one waybill as fifteen text properties that callers copy in one setter at a time, so any
 * property they skip stays null. id, vehicleCode and userCode can be written but have no getter,
 * so no code can read them back through this class.
 */
package com.sollaro.kt56info.ui.model;

/**
 * A waybill, filled by hand from org.json (DefaultSortView, PickUpOrder1).
 */
public class WayOrder {
	private String id;
	private String code;
	private String arrive;
	private String cargoName;
	private String createTime;
	private String shipmentsPhone;
	private String shipmentsCode;
	private String shipmentsName;
	private String startOff;
	/**
	 * status and statusStr are set separately and are never kept in step here.
	 */
	private String status;
	private String cargoLargeCode;
	private String vehicleCode;
	/**
	 * Text, not a boolean: a caller must compare the string itself, and null means it was never
	 * set.
	 */
	private String isComment;
	private String statusStr;
	private String userCode;
	/**
	 * Write-only, like setVehicleCode and setUserCode below.
	 */
	public void setId(String id) {
		this.id = id;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getArrive() {
		return arrive;
	}
	public void setArrive(String arrive) {
		this.arrive = arrive;
	}
	public String getCargoName() {
		return cargoName;
	}
	public void setCargoName(String cargoName) {
		this.cargoName = cargoName;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getShipmentsPhone() {
		return shipmentsPhone;
	}
	public void setShipmentsPhone(String shipmentsPhone) {
		this.shipmentsPhone = shipmentsPhone;
	}
	public String getShipmentsCode() {
		return shipmentsCode;
	}
	public void setShipmentsCode(String shipmentsCode) {
		this.shipmentsCode = shipmentsCode;
	}
	public String getShipmentsName() {
		return shipmentsName;
	}
	public void setShipmentsName(String shipmentsName) {
		this.shipmentsName = shipmentsName;
	}
	public String getStartOff() {
		return startOff;
	}
	public void setStartOff(String startOff) {
		this.startOff = startOff;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getCargoLargeCode() {
		return cargoLargeCode;
	}
	public void setCargoLargeCode(String cargoLargeCode) {
		this.cargoLargeCode = cargoLargeCode;
	}
	public void setVehicleCode(String vehicleCode) {
		this.vehicleCode = vehicleCode;
	}
	public String getIsComment() {
		return isComment;
	}
	public void setIsComment(String isComment) {
		this.isComment = isComment;
	}
	public String getStatusStr() {
		return statusStr;
	}
	public void setStatusStr(String statusStr) {
		this.statusStr = statusStr;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
}
