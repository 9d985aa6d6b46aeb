package com.sollaro.kt56info.ui.model;

/**
 * Rows of ChildOrderAdapter, which nothing constructs: nothing fills this class, and it has
 * only the getters that adapter reads.
 */
public class ChildOrderEntity {
	private String cargo_name;
	private String cargo_number;
	private String consignee_phone;
	private String consignee_area;
	private String remark;
	public String getCargo_name() {
		return cargo_name;
	}
	public String getCargo_number() {
		return cargo_number;
	}
	public String getConsignee_phone() {
		return consignee_phone;
	}
	public String getConsignee_area() {
		return consignee_area;
	}
	public String getRemark() {
		return remark;
	}
}
