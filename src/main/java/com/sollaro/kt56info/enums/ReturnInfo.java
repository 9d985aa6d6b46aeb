/*
 * Lists result codes exchanged with the server, each pairing an integer key with a user-facing
 * message. Keys 1 and 2 are general success and error, 1001–1005 are account and login failures,
 * and 2001 is a role mismatch.
 */
package com.sollaro.kt56info.enums;

/**
 * 与服务端交互返回信息
 */
public enum ReturnInfo {

	SUCCESS(1,"处理成功!"),
	ERROR(2,"请求错误!"),
	
	UNREGISTERED(1001,"该用户不存在，请先注册!"),
	ACCOUNTORPASSWORDERROR(1002,"用户名或密码不正确!"),
	ACCOUNTORPASSWORDEMPTY(1003,"用户名或密码不能为空!"),
	DISABLEDACCOUNT(1004,"该账户被禁用，请联系客服处理!"),
	REPEATACCOUNT(1005,"该手机号码记录存在多条，请联系客服处理!"),
	
	UNMATCHEDROLE(2001,"用户角色不匹配,禁止登录!");
	
	private String value;
	private int key;

	ReturnInfo(int key, String value) {
		this.value = value;
		this.key = key;
	}

	public int getKey() {
		return key;
	}

	/**
	 * Calling a setter mutates the single shared constant for the whole process.
	 */
	public void setKey(int key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
