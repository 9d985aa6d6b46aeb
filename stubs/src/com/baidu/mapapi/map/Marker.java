/*
 * Stand-in for the Baidu map SDK: a marker on the map. The map shows it as a view of its own
 * (its icon, described by its title), so a tap on it reaches the map's OnMarkerClickListener.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

	final LatLng position;
	final BitmapDescriptor icon;
	View view;
	private String title;

	Marker(LatLng position, BitmapDescriptor icon) {
		this.position = position;
		this.icon = icon;
	}

	public void setTitle(String title) {
		this.title = title;
		if (view != null) {
			view.setContentDescription(title);
		}
	}

	public String getTitle() {
		return title;
	}

	public LatLng getPosition() {
		return position;
	}
}
