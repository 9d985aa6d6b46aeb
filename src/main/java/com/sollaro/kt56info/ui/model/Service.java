package com.sollaro.kt56info.ui.model;

/**
 * One value-added service of MyAddServiceWindow, filled by hand from the "list" it loads.
 */
public class Service {
	private String checked;
	private String code;
	private String description;
	private String id;
	private String name;
	public void setChecked(String checked) {
		this.checked = checked;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
