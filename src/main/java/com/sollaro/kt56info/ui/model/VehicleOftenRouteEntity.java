package com.sollaro.kt56info.ui.model;

/**
 * Filled by fastjson from VehicleOftenRoutePager's "list" and saveVehicleOftenRoute's "object";
 * the JSON keys are the property names.
 * OftenRoute pads the list with empty ones for the free slots.
 */
public class VehicleOftenRouteEntity {
	private String code;
	private String destination;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getDestination() {
		return destination;
	}
	public void setDestination(String destination) {
		this.destination = destination;
	}
}
