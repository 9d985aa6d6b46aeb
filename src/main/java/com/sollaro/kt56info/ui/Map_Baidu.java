/*
 * Shows a map with the device's live position. initView sets up the map view and starts a location
 * client that reports a fix about every 2000 ms to the inner listener. Each fix updates the map's
 * location layer and the shared lon/lat fields. The first fix also centres the map and reveals the
 * title's right-hand text, which recentres the map when tapped. onDestroy stops the client before
 * it releases the map view.
 */
package com.sollaro.kt56info.ui;

import android.view.View;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseUi;
import com.sollaro.kt56info.ui.custom.MyCommonTitle;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

public class Map_Baidu extends BaseUi {

	private MyCommonTitle myCommonTitle;

	private MapView mapView;
	private BaiduMap baiduMap;
	// UI相关
	private BitmapDescriptor mCurrentMarker;
	/**
	 * Cleared by the first fix, so only that fix centres the map on its own.
	 */
	private boolean isFirstLoc = true;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	/**
	 * Both stay 0 until a fix arrives, and setLocal reads 0 as no position yet.
	 */
	private double lon = 0;
	private double lat = 0;

	// 定位相关
	private LocationClient mLocClient;

	private MyLocationListenner myListener;

	@Override
	protected void initView() {
		// 注册Baidu SDK
		SDKInitializer.initialize(getApplicationContext());

		setContentView(R.layout.ui_map);

		myCommonTitle = (MyCommonTitle) this.findViewById(R.id.aci_mytitle);
		myCommonTitle.setTitle("电子地图");
		// 设置顶部标题栏显示按钮
		myCommonTitle.setLeftBtnVisible(true);
		myCommonTitle.setRightText("我的位置");

		// 定位初始化
		myListener = new MyLocationListenner();

		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();

		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, mCurrentMarker));

		baiduMap.setMyLocationEnabled(true);

		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		myCommonTitle.setRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setLocal();
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a new fix every 2000 ms, and the listener runs for each one.
		option.setScanSpan(2000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	private void setLocal() {
		// Both values must be positive, so before any fix the call does nothing. The zoom is two
		// below the map's maximum, so a maximum of 21 gives 19.
		if (lon > 0 && lat > 0) {
			LatLng ll = new LatLng(lat, lon);
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(ll,
					baiduMap.getMaxZoomLevel() - 2));
		}
	}

	// 定位监听
	public class MyLocationListenner implements BDLocationListener {

		public void onReceiveLocation(BDLocation location) {
			// onDestroy sets mapView to null, so callbacks that arrive after teardown stop here.
			if (location == null || mapView == null) {
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			baiduMap.setMyLocationData(locData);

			lon = location.getLongitude();
			lat = location.getLatitude();
			// 第一次定位时，将地图位置移动到当前位置
			if (isFirstLoc) {
				isFirstLoc = false;
				setLocal();
				// The recentre text is shown only once there is a position to jump to.
				myCommonTitle.setRightTextVisible(true);
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		baiduMap.setMyLocationEnabled(false);
		mapView.onDestroy();
		// Setting this to null is what lets onReceiveLocation detect teardown.
		mapView = null;
		super.onDestroy();
	}
}
