/*
 * Plain holder of one certification document's seven text fields, set and read only through its
 * getters and setters.
 */
package com.sollaro.kt56info.entity;

/**
 * One certification document of authentiction/ownerAuth's "basicVehicleAuthen" (fastjson).
 * auStatus: "0" waiting for review, "1" certified, "2" refused (auOpinion says why), else not sent.
 */
public class Attestation {
	private String pcName;
	private String pcCode;
	/**
	 * A string, not a number: compare it with equals against "0", "1" or "2"; null falls into the
	 * last case of the class note.
	 */
	private String auStatus;
	private String auOpinion;
	private String imgPath;
	private String auID;
	private String auCode;
	public String getPcName() {
		return pcName;
	}
	public void setPcName(String pcName) {
		this.pcName = pcName;
	}
	public String getPcCode() {
		return pcCode;
	}
	public void setPcCode(String pcCode) {
		this.pcCode = pcCode;
	}
	public String getAuStatus() {
		return auStatus;
	}
	public void setAuStatus(String auStatus) {
		this.auStatus = auStatus;
	}
	public String getAuOpinion() {
		return auOpinion;
	}
	public void setAuOpinion(String auOpinion) {
		this.auOpinion = auOpinion;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public String getAuID() {
		return auID;
	}
	public void setAuID(String auID) {
		this.auID = auID;
	}
	public String getAuCode() {
		return auCode;
	}
	public void setAuCode(String auCode) {
		this.auCode = auCode;
	}
}
