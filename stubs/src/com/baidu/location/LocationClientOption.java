/*
 * Stand-in for the Baidu location SDK: the client's settings. The scan span (ms, at least 1000
 * for repeated fixes) and the address type ("all" for addresses) shape what the client delivers;
 * the other settings concern a real receiver and are accepted.
 */
package com.baidu.location;

public class LocationClientOption {

	int scanSpan;
	String addrType;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setPriority(int priority) {
	}

	public void setProdName(String prodName) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
