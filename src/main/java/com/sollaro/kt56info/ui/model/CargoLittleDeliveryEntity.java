package com.sollaro.kt56info.ui.model;

/**
 * Rows of CargoLittleDeliveryAdapter, which nothing constructs: nothing fills this class, and it has
 * only the getters that adapter reads.
 */
public class CargoLittleDeliveryEntity {
	private String cargoName;
	private String cargoNumber;
	private String consigneeName;
	private String consigneeArea;
	public String getCargoName() {
		return cargoName;
	}
	public String getCargoNumber() {
		return cargoNumber;
	}
	public String getConsigneeName() {
		return consigneeName;
	}
	public String getConsigneeArea() {
		return consigneeArea;
	}
}
