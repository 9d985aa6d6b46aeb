/*
 * Plain data holder of 30 string fields and three boolean flags, each with a getter and setter
 * that store and return the value unchanged. No value is parsed, validated or formatted here, so
 * numbers, coordinates and times stay exactly as they were set.
 */
package com.sollaro.kt56info.ui.model;

public class CargoSourceHall {
	private String address;
	private String arrive;
	private String caeateCode;
	private String cargoTypeCode;
	private String cargoTypeCodeName;
	private String cargoTypeName;
	private String code;
	private String configureTypeCode;
	private String configureTypeName;
	/**
	 * createTime and createtimeStr are set separately; nothing here derives one from the other.
	 */
	private String createTime;
	private String createtimeStr;
	/**
	 * Freight, quantity and vehicleLength are text too, so comparing or summing them needs parsing
	 * by the caller.
	 */
	private String freight;
	private String id;
	/**
	 * Coordinates stay as text. Callers must parse them before any numeric use, and a null or
	 * non-numeric value is not caught here.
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
	/**
	 * Booleans default to false, so an instance never given these values reports false from all
	 * three getters.
	 */
	private boolean canRober;
	private boolean isAlreadyAttention;
	private boolean isAlreadyRober;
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
	public String getCaeateCode() {
		return caeateCode;
	}
	public void setCaeateCode(String caeateCode) {
		this.caeateCode = caeateCode;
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
	public String getCreatetimeStr() {
		return createtimeStr;
	}
	public void setCreatetimeStr(String createtimeStr) {
		this.createtimeStr = createtimeStr;
	}
	public String getFreight() {
		return freight;
	}
	public void setFreight(String freight) {
		this.freight = freight;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	/**
	 * isCanRober and setCanRober follow JavaBeans naming and pair as the property canRober.
	 */
	public boolean isCanRober() {
		return canRober;
	}
	public void setCanRober(boolean canRober) {
		this.canRober = canRober;
	}
	/**
	 * By JavaBeans naming this getter describes the property alreadyAttention, while its setter
	 * below describes isAlreadyAttention. Tools that pair accessors by property name see two
	 * different names.
	 */
	public boolean isAlreadyAttention() {
		return isAlreadyAttention;
	}
	/**
	 * The "set" prefix is followed by the full field name, so under JavaBeans rules the property
	 * name keeps the "is" prefix.
	 */
	public void setIsAlreadyAttention(boolean isAlreadyAttention) {
		this.isAlreadyAttention = isAlreadyAttention;
	}
	/**
	 * Same naming pattern as isAlreadyAttention: the getter maps to alreadyRober and the setter to
	 * isAlreadyRober.
	 */
	public boolean isAlreadyRober() {
		return isAlreadyRober;
	}
	public void setIsAlreadyRober(boolean isAlreadyRober) {
		this.isAlreadyRober = isAlreadyRober;
	}

}
