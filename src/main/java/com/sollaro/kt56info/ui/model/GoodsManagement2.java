package com.sollaro.kt56info.ui.model;

/**
 * Rows of GoodsManagementAdapter2, which nothing constructs: nothing fills this class, and it has
 * only the getters that adapter reads.
 */
public class GoodsManagement2 {
	private String createTime;
	private String cargoName;
	private String code;
	private String shipmentsName;
	private String shipmentsPhone;
	private String addedServicesName;
	public String getCreateTime() {
		return createTime;
	}
	public String getCargoName() {
		return cargoName;
	}
	public String getCode() {
		return code;
	}
	public String getShipmentsName() {
		return shipmentsName;
	}
	public String getShipmentsPhone() {
		return shipmentsPhone;
	}
	public String getAddedServicesName() {
		return addedServicesName;
	}
}
