package com.sollaro.kt56info.ui.custom;

/**
 * 合作站点: one of the login's "coopers", filled by JsonHelper.toJavaBean (ui.model.UserInfo) from the
 * keys code and name. Nothing reads it back.
 */
public class CooperativeSite {
	private String code;
	private String name;
	public void setCode(String code) {
		this.code = code;
	}
	public void setName(String name) {
		this.name = name;
	}
}
