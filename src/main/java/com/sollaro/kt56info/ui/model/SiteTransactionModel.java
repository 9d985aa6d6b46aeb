package com.sollaro.kt56info.ui.model;

/**
 * Rows of SiteTransactionAdapter, which nothing constructs: nothing fills this class, and it has
 * only the getters that adapter reads.
 */
public class SiteTransactionModel {
	private String cargo_number;
	private String cargo_name;
	private String shipments_phone;
	private String create_time;
	public String getCargo_number() {
		return cargo_number;
	}
	public String getCargo_name() {
		return cargo_name;
	}
	public String getShipments_phone() {
		return shipments_phone;
	}
	public String getCreate_time() {
		return create_time;
	}
}
