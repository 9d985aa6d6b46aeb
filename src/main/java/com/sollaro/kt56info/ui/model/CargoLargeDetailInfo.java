package com.sollaro.kt56info.ui.model;

/**
 * Rows of DistributeStationDetailActivity.CargoInfoAdapter, which nothing constructs: nothing fills
 * this class, and it has only the getters that adapter reads.
 */
public class CargoLargeDetailInfo {
	private String name;
	private String leave;
	private String arrive;
	private String orderTime;
	private String quantity;
	private String cargoTypeName;
	private String freight;
	public String getName() {
		return name;
	}
	public String getLeave() {
		return leave;
	}
	public String getArrive() {
		return arrive;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public String getQuantity() {
		return quantity;
	}
	public String getCargoTypeName() {
		return cargoTypeName;
	}
	public String getFreight() {
		return freight;
	}
}
