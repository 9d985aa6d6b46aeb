package com.sollaro.kt56info.ui.model;

/**
 * Rows of OrderFragmentAdapterJ, which nothing constructs: nothing fills this class, and it has
 * only the getters that adapter reads.
 */
public class OrderJ {
	private String leave;
	private String arrive;
	private String status;
	private String linkMan;
	private String linkManPhone;
	private String createTime;
	public String getLeave() {
		return leave;
	}
	public String getArrive() {
		return arrive;
	}
	public String getStatus() {
		return status;
	}
	public String getLinkMan() {
		return linkMan;
	}
	public String getLinkManPhone() {
		return linkManPhone;
	}
	public String getCreateTime() {
		return createTime;
	}
}
