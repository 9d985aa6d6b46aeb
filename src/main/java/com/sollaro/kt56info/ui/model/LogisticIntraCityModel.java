/*
 * Plain data holder for a logistics route entry: leave and arrive site names, codes, areas,
 * addresses and X/Y coordinates, prices, contact fields, counts and display fields. Every field is
 * a string with a matching getter and setter that store and return it unchanged, and isTop is the
 * only one that starts at "0" instead of null. Prices, counts and coordinates stay as text, so any
 * arithmetic or comparison needs parsing by the caller.
 */
package com.sollaro.kt56info.ui.model;

public class LogisticIntraCityModel {
	private String credit;
	private String logistics_name;
	private String leave_sites_name;// 起始地名称（离开地）
	private String arrive_sites_name;// 目的地名称
	private String creditPic;// 证件图片
	private String creditPicNum;// 证件图片数量
	/**
	 * Held as text, so it must be parsed before any arithmetic.
	 */
	private String counts;// 货源数量
	private String createtime;
	private String leave_address;
	private String leave_area;
	/**
	 * Coordinates are strings, and a caller parsing them must handle null or non-numeric text
	 * itself.
	 */
	private String leave_sites_X;// 起始x轴地址
	private String leave_sites_Y;// 起始y轴地址
	private String leave_sites_code;// 起始地code
	
	private String arrive_area;
	private String arrive_sites_X;// 到达x轴地址
	private String arrive_sites_Y;// 到达y轴地址
	private String arrive_sites_code;// 到达地code
	
	/**
	 * The only field with a default: it reads as "0" until set, while every other getter returns
	 * null until its setter runs.
	 */
	private String isTop = "0";// 是否置顶
	/**
	 * Prices are text, so sorting them as strings compares character by character: "10" sorts
	 * before "9".
	 */
	private String heavyCargoPrice;// 重货价格
	private String bulkyCargoPrice;// 抛货价格
	private String mobile; // 电话
	private String bussinessContact;
	private String arrive_address;
	private String courseCode;
	
	private String imageUrl;// 图片路径
	/**
	 * A string, not a boolean, so callers compare its text value.
	 */
	private String isAuthentictionCompleted;//认证状态
	private String comment_count;	
	
	
	public String getIsAuthentictionCompleted() {
		return isAuthentictionCompleted;
	}

	public void setIsAuthentictionCompleted(String isAuthentictionCompleted) {
		this.isAuthentictionCompleted = isAuthentictionCompleted;
	}

	public String getArrive_sites_code() {
		return arrive_sites_code;
	}

	public void setArrive_sites_code(String arrive_sites_code) {
		this.arrive_sites_code = arrive_sites_code;
	}

	public String getLeave_sites_code() {
		return leave_sites_code;
	}

	public void setLeave_sites_code(String leave_sites_code) {
		this.leave_sites_code = leave_sites_code;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getBussinessContact() {
		return bussinessContact;
	}

	public void setBussinessContact(String bussinessContact) {
		this.bussinessContact = bussinessContact;
	}

	public String getLeave_area() {
		return leave_area;
	}

	public void setLeave_area(String leave_area) {
		this.leave_area = leave_area;
	}

	public String getArrive_area() {
		return arrive_area;
	}

	public void setArrive_area(String arrive_area) {
		this.arrive_area = arrive_area;
	}

	public String getLeave_sites_X() {
		return leave_sites_X;
	}

	public void setLeave_sites_X(String leave_sites_X) {
		this.leave_sites_X = leave_sites_X;
	}

	public String getLeave_sites_Y() {
		return leave_sites_Y;
	}

	public void setLeave_sites_Y(String leave_sites_Y) {
		this.leave_sites_Y = leave_sites_Y;
	}

	
	
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getBulkyCargoPrice() {
		return bulkyCargoPrice;
	}

	public void setBulkyCargoPrice(String bulkyCargoPrice) {
		this.bulkyCargoPrice = bulkyCargoPrice;
	}

	public String getHeavyCargoPrice() {
		return heavyCargoPrice;
	}

	public void setHeavyCargoPrice(String heavyCargoPrice) {
		this.heavyCargoPrice = heavyCargoPrice;
	}

	public String getArrive_sites_name() {
		return arrive_sites_name;
	}

	public String getArrive_sites_X() {
		return arrive_sites_X;
	}

	public void setArrive_sites_X(String arrive_sites_X) {
		this.arrive_sites_X = arrive_sites_X;
	}

	public String getArrive_sites_Y() {
		return arrive_sites_Y;
	}

	public void setArrive_sites_Y(String arrive_sites_Y) {
		this.arrive_sites_Y = arrive_sites_Y;
	}

	public void setArrive_sites_name(String arrive_sites_name) {
		this.arrive_sites_name = arrive_sites_name;
	}

	public String getLeave_sites_name() {
		return leave_sites_name;
	}

	
	public void setLeave_sites_name(String leave_sites_name) {
		this.leave_sites_name = leave_sites_name;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	

	public String getLogistics_name() {
		return logistics_name;
	}

	public void setLogistics_name(String logistics_name) {
		this.logistics_name = logistics_name;
	}

	public String getCounts() {
		return counts;
	}

	public void setCounts(String counts) {
		this.counts = counts;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getCourseCode() {
		return courseCode;
	}

	public void setCourseCode(String courseCode) {
		this.courseCode = courseCode;
	}

	public String getCreditPic() {
		return creditPic;
	}

	public void setCreditPic(String creditPic) {
		this.creditPic = creditPic;
	}

	public String getCreditPicNum() {
		return creditPicNum;
	}

	public void setCreditPicNum(String creditPicNum) {
		this.creditPicNum = creditPicNum;
	}

	public String getLeave_address() {
		return leave_address;
	}

	public void setLeave_address(String leave_address) {
		this.leave_address = leave_address;
	}

	public String getArrive_address() {
		return arrive_address;
	}

	public void setArrive_address(String arrive_address) {
		this.arrive_address = arrive_address;
	}

	/**
	 * Returns "0" on a fresh instance; setIsTop(null) replaces that default with null.
	 */
	public String getIsTop() {
		return isTop;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}
	
	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getComment_count() {
		return comment_count;
	}


}
