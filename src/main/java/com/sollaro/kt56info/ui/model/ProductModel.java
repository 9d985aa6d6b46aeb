package com.sollaro.kt56info.ui.model;

/**
 * One product of the points mall (tradeDetail/showMall "list", fastjson). KTMyIntegral hands it to
 * Ui_Exchange as fastjson text, so getters and setters go in pairs.
 */
public class ProductModel {
	private String code;
	private String name;
	private String integral;
	private String count;
	private String imagePath;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
