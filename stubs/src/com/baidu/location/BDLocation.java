/*
 * Stand-in for the Baidu location SDK: one position fix, read from the location setting file
 * (see LocationClient). The address parts are null unless the client asked for them.
 */
package com.baidu.location;

import java.util.Properties;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final float radius;
	private final String addrStr, province, city, district;

	BDLocation(Properties p, boolean withAddress) {
		latitude = Double.parseDouble(p.getProperty("latitude"));
		longitude = Double.parseDouble(p.getProperty("longitude"));
		radius = Float.parseFloat(p.getProperty("radius", "0"));
		addrStr = withAddress ? p.getProperty("address") : null;
		province = withAddress ? p.getProperty("province") : null;
		city = withAddress ? p.getProperty("city") : null;
		district = withAddress ? p.getProperty("district") : null;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
