package com.sollaro.kt56info.ui;

import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseUi;
import com.sollaro.kt56info.ui.custom.MyCommonTitle;
import com.sollaro.kt56info.util.UiUtil;

/**
 * 定位: shows the point of the String extras "X" and "Y" with a marker, the map centred on it.
 */
public class DingweiActivity extends BaseUi {

	private MapView mapView;

	@Override
	protected void initView() {
		// 注册Baidu SDK
		SDKInitializer.initialize(getApplicationContext());

		setContentView(R.layout.dingwei_activity);

		((MyCommonTitle) findViewById(R.id.aci_mytitle)).setTitle("定位");

		mapView = (MapView) findViewById(R.id.bmapView);
		BaiduMap baiduMap = mapView.getMap();
		try {
			double x = Double.valueOf(getIntent().getStringExtra("X"));
			double y = Double.valueOf(getIntent().getStringExtra("Y"));
			// UiCargoDetails puts the latitude in X and the longitude in Y, UIMineCar the other
			// way round. In China a latitude (under 54) is always smaller than a longitude (over
			// 73), so the smaller value is the latitude.
			LatLng point = new LatLng(Math.min(x, y), Math.max(x, y));
			baiduMap.addOverlay(new MarkerOptions().position(point)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point,
					baiduMap.getMaxZoomLevel() - 2));
		} catch (Exception e) {
			UiUtil.makeText(this, "位置信息有误。", Toast.LENGTH_SHORT).show();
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
		mapView.onDestroy();
		super.onDestroy();
	}
}
