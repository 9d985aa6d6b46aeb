/*
 * Holds one waybill's details as plain text properties, each with a matching getter and setter and
 * no logic between them.
 */
package com.sollaro.kt56info.ui.model;

/**
 * Every field is a String with no initializer, so any property not yet set reads back as null;
 * nothing here checks or converts values.
 */
public class WaybillDetails {
	private String code;
	private String configureTypeCode;
	private String configureTypeName;
	private String createTime;
	private String freight;
	private String grab;
	private String id;
	private String address;
	private String arrive;
	private String caeateCode;
	private String cargoImg;
	private String cargoNumber;
	private String cargoTypeCode;
	private String cargoTypeCodeName;
	private String cargoTypeName;
	/**
	 * latitude, longitude, freight and quantity are Strings like the rest, so any arithmetic on
	 * them needs parsing by the caller.
	 */
	private String latitude;
	private String longitude;
	private String name;
	private String quantity;
	private String receviceCount;
	private String remark;
	private String shipmentsCode;
	private String shipmentsName;
	private String shipmentsPhone;
	private String startOff;
	private String status;
	private String updateCode;
	private String updateTime;
	private String vehicleGoodsCode;
	private String vehicleLength;
	private String vehicleTypeCode;
	private String vehicleTypeName;

	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getConfigureTypeCode() {
		return configureTypeCode;
	}

	public void setConfigureTypeCode(String configureTypeCode) {
		this.configureTypeCode = configureTypeCode;
	}

	public String getConfigureTypeName() {
		return configureTypeName;
	}

	public void setConfigureTypeName(String configureTypeName) {
		this.configureTypeName = configureTypeName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getGrab() {
		return grab;
	}

	public void setGrab(String grab) {
		this.grab = grab;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getArrive() {
		return arrive;
	}

	public void setArrive(String arrive) {
		this.arrive = arrive;
	}

	/**
	 * Accessor names mirror the field names exactly, e.g. getCaeateCode for caeateCode, so
	 * renaming a field means renaming its pair too.
	 */
	public String getCaeateCode() {
		return caeateCode;
	}

	public void setCaeateCode(String caeateCode) {
		this.caeateCode = caeateCode;
	}

	public String getCargoImg() {
		return cargoImg;
	}

	public void setCargoImg(String cargoImg) {
		this.cargoImg = cargoImg;
	}

	public String getCargoNumber() {
		return cargoNumber;
	}

	public void setCargoNumber(String cargoNumber) {
		this.cargoNumber = cargoNumber;
	}

	public String getCargoTypeCode() {
		return cargoTypeCode;
	}

	public void setCargoTypeCode(String cargoTypeCode) {
		this.cargoTypeCode = cargoTypeCode;
	}

	public String getCargoTypeCodeName() {
		return cargoTypeCodeName;
	}

	public void setCargoTypeCodeName(String cargoTypeCodeName) {
		this.cargoTypeCodeName = cargoTypeCodeName;
	}

	public String getCargoTypeName() {
		return cargoTypeName;
	}

	public void setCargoTypeName(String cargoTypeName) {
		this.cargoTypeName = cargoTypeName;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getReceviceCount() {
		return receviceCount;
	}

	public void setReceviceCount(String receviceCount) {
		this.receviceCount = receviceCount;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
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

	public String getShipmentsPhone() {
		return shipmentsPhone;
	}

	public void setShipmentsPhone(String shipmentsPhone) {
		this.shipmentsPhone = shipmentsPhone;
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

	public String getUpdateCode() {
		return updateCode;
	}

	public void setUpdateCode(String updateCode) {
		this.updateCode = updateCode;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getVehicleGoodsCode() {
		return vehicleGoodsCode;
	}

	public void setVehicleGoodsCode(String vehicleGoodsCode) {
		this.vehicleGoodsCode = vehicleGoodsCode;
	}

	public String getVehicleLength() {
		return vehicleLength;
	}

	public void setVehicleLength(String vehicleLength) {
		this.vehicleLength = vehicleLength;
	}

	public String getVehicleTypeCode() {
		return vehicleTypeCode;
	}

	public void setVehicleTypeCode(String vehicleTypeCode) {
		this.vehicleTypeCode = vehicleTypeCode;
	}

	public String getVehicleTypeName() {
		return vehicleTypeName;
	}

	public void setVehicleTypeName(String vehicleTypeName) {
		this.vehicleTypeName = vehicleTypeName;
	}

}
