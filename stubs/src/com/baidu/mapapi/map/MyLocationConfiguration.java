/*
 * Stand-in for the Baidu map SDK: how the my-location layer is shown. The stand-in renderer
 * draws the position as a dot in every mode.
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public enum LocationMode {
		NORMAL
	}

	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
	}
}
