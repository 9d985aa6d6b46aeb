/*
 * Holds one points record as three text properties that fastjson sets by name; integral stays
 * text, so a caller that does arithmetic on it must parse it first.
 */
package com.sollaro.kt56info.ui.model;

/**
 * One points record of tradeDetailApi/tradeDetailPager's "list" (fastjson).
 */
public class MyPoint {
	private String integral;
	private String tradeDesc;
	private String tradeTime;
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public String getTradeDesc() {
		return tradeDesc;
	}
	public void setTradeDesc(String tradeDesc) {
		this.tradeDesc = tradeDesc;
	}
	public String getTradeTime() {
		return tradeTime;
	}
	public void setTradeTime(String tradeTime) {
		this.tradeTime = tradeTime;
	}
}
