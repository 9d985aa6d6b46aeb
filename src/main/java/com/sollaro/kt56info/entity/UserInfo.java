package com.sollaro.kt56info.entity;

import java.io.Serializable;

/**
 * The signed-in user: the login's "info" object, parsed by fastjson (UiLogin, UiSplash) and cached
 * by BaseApp through ACache. code is the user code the requests send as userCode; vehicle is the
 * user's own vehicle, null while the user has none.
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String code;
	private String phone;
	private String name;
	private VehicleEntity vehicle;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public VehicleEntity getVehicle() {
		return vehicle;
	}
	public void setVehicle(VehicleEntity vehicle) {
		this.vehicle = vehicle;
	}
}
