package com.sollaro.kt56info.entity;

/**
 * One line of the news ticker, from quickBroadcast/list's "list" (fastjson).
 */
public class QuickBroadcastEntity {
	private String title;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
