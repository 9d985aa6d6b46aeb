/*
 * Holds one order as eleven text properties with paired getters and setters. Callers copy values
 * in one setter at a time, so any property they skip stays null, and nothing here checks or
 * converts a value.
 */
package com.sollaro.kt56info.ui.model;

/**
 * A grabbed or received order, filled by hand from org.json (GrabSingleView, PickUpOrder).
 */
public class QiangDan {
	private String arrive;
	private String name;
	private String linkManPhone;
	private String linkMan;
	private String leave;
	/**
	 * status and statusStr are independent fields: setting one never updates the other, so a
	 * caller that changes one must also set the other to keep them in step.
	 */
	private String status;
	private String code;
	private String statusStr;
	private String createTime;
	/**
	 * The code fields are plain text identifiers, and equals is not overridden, so comparing two
	 * orders means comparing these strings.
	 */
	private String cargoLargeCode;
	private String vehicleCode;
	public String getArrive() {
		return arrive;
	}
	public void setArrive(String arrive) {
		this.arrive = arrive;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLinkManPhone() {
		return linkManPhone;
	}
	public void setLinkManPhone(String linkManPhone) {
		this.linkManPhone = linkManPhone;
	}
	public String getLinkMan() {
		return linkMan;
	}
	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}
	public String getLeave() {
		return leave;
	}
	public void setLeave(String leave) {
		this.leave = leave;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getStatusStr() {
		return statusStr;
	}
	public void setStatusStr(String statusStr) {
		this.statusStr = statusStr;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getCargoLargeCode() {
		return cargoLargeCode;
	}
	public void setCargoLargeCode(String cargoLargeCode) {
		this.cargoLargeCode = cargoLargeCode;
	}
	public String getVehicleCode() {
		return vehicleCode;
	}
	public void setVehicleCode(String vehicleCode) {
		this.vehicleCode = vehicleCode;
	}
}
