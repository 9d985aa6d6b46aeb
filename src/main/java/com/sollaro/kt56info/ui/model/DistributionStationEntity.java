/*
 * Carries one distribution station's profile as mostly text properties, two int properties and a
 * nested cargo list. fastjson fills it through the setters, and screens read it through the
 * getters. A hand-built instance has only what its builder set, with every other String left null
 * and every int 0.
 */
package com.sollaro.kt56info.ui.model;

import java.util.List;

/**
 * Filled by fastjson from distributionStation/pager's "list" and detail's "info"; the JSON keys
 * are the property names.
 * Main_Activity also builds one by hand from a RecommendEntity (name and titleImage).
 */
public class DistributionStationEntity {
	private String code;
	private String name;
	private String localCity;
	private String directCity;
	private String companyIntro;
	private String contactMan;
	private String contactPhone;
	private String contactUs;
	/**
	 * An int, so a missing JSON value leaves 0 rather than null, the same value a hand-built
	 * instance starts with.
	 */
	private int creditPicNum;
	private String creditPic;
	private String favorableRate;
	private String orderCount;
	private String setupTime;
	private String registeredCapital;
	private String comment;
	/**
	 * Also an int: absent from the JSON means 0.
	 */
	private int authStatus;
	private String album;
	/**
	 * fastjson builds the elements from the generic type of setCargoList; the field stays null
	 * when the key is absent, so a reader must check it before iterating.
	 */
	private List<CargoSourceHall> cargoList;
	private String titleImage;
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
	public String getLocalCity() {
		return localCity;
	}
	public void setLocalCity(String localCity) {
		this.localCity = localCity;
	}
	public String getDirectCity() {
		return directCity;
	}
	public void setDirectCity(String directCity) {
		this.directCity = directCity;
	}
	public String getCompanyIntro() {
		return companyIntro;
	}
	public void setCompanyIntro(String companyIntro) {
		this.companyIntro = companyIntro;
	}
	public String getContactMan() {
		return contactMan;
	}
	public void setContactMan(String contactMan) {
		this.contactMan = contactMan;
	}
	public String getContactPhone() {
		return contactPhone;
	}
	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}
	public String getContactUs() {
		return contactUs;
	}
	public void setContactUs(String contactUs) {
		this.contactUs = contactUs;
	}
	public int getCreditPicNum() {
		return creditPicNum;
	}
	public void setCreditPicNum(int creditPicNum) {
		this.creditPicNum = creditPicNum;
	}
	public String getCreditPic() {
		return creditPic;
	}
	public void setCreditPic(String creditPic) {
		this.creditPic = creditPic;
	}
	public String getFavorableRate() {
		return favorableRate;
	}
	public void setFavorableRate(String favorableRate) {
		this.favorableRate = favorableRate;
	}
	public String getOrderCount() {
		return orderCount;
	}
	public void setOrderCount(String orderCount) {
		this.orderCount = orderCount;
	}
	public String getSetupTime() {
		return setupTime;
	}
	public void setSetupTime(String setupTime) {
		this.setupTime = setupTime;
	}
	public String getRegisteredCapital() {
		return registeredCapital;
	}
	public void setRegisteredCapital(String registeredCapital) {
		this.registeredCapital = registeredCapital;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public int getAuthStatus() {
		return authStatus;
	}
	public void setAuthStatus(int authStatus) {
		this.authStatus = authStatus;
	}
	public String getAlbum() {
		return album;
	}
	public void setAlbum(String album) {
		this.album = album;
	}
	public List<CargoSourceHall> getCargoList() {
		return cargoList;
	}
	public void setCargoList(List<CargoSourceHall> cargoList) {
		this.cargoList = cargoList;
	}
	/**
	 * Write-only: there is no matching getter, so nothing can read titleImage back through this
	 * class.
	 */
	public void setTitleImage(String titleImage) {
		this.titleImage = titleImage;
	}
}
