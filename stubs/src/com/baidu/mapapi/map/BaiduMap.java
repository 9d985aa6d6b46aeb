/*
 * Stand-in for the Baidu map SDK: the map a MapView shows. It keeps its markers, the info window,
 * the my-location data and the map status (centre and zoom), and hands taps on a marker's view and
 * on the map to its listeners.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	private static final float MIN_ZOOM = 3, MAX_ZOOM = 19;

	private final MapView mapView;
	private final List<Marker> markers = new ArrayList<Marker>();
	private InfoWindow infoWindow;
	private OnMarkerClickListener markerListener;
	private OnMapClickListener mapListener;
	LatLng center = new LatLng(39.915, 116.404);
	float zoom = 12;
	boolean myLocationEnabled;
	MyLocationData myLocationData;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Ignored here, unlike the Baidu SDK, where it sets how my location is drawn.
	 */
	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		mapView.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		mapView.invalidate();
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public void setMapStatus(MapStatusUpdate update) {
		center = update.target;
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
		mapView.requestLayout();
		mapView.invalidate();
	}

	/**
	 * Jumps at once, unlike the Baidu SDK, which animates the change.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public Overlay addOverlay(OverlayOptions options) {
		// Only marker options work; other kinds fail this cast, unlike the Baidu SDK, which also
		// adds shapes.
		final Marker marker = (Marker) options.create();
		ImageView view = new ImageView(mapView.getContext());
		if (marker.icon != null) {
			view.setImageResource(marker.icon.resId);
		}
		view.setContentDescription(marker.getTitle());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (markerListener != null) {
					markerListener.onMarkerClick(marker);
				}
			}
		});
		marker.view = view;
		markers.add(marker);
		mapView.addAt(view, marker.position, 0);
		return marker;
	}

	public void clear() {
		for (Marker m : markers) {
			mapView.removeView(m.view);
		}
		markers.clear();
		hideInfoWindow();
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		mapView.addAt(window.view, window.position, window.yOffset);
	}

	public void hideInfoWindow() {
		if (infoWindow != null) {
			mapView.removeView(infoWindow.view);
			infoWindow = null;
		}
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapListener = listener;
	}

	void mapTapped(LatLng point) {
		if (mapListener != null) {
			mapListener.onMapClick(point);
		}
	}
}
