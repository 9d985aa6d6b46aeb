/*
 * A hub screen for drivers. Three tiles open the empty-car, return-car and carpooling release
 * screens. The title's right text opens Ui_myCarGoSource. initView binds the views, then getImage
 * fetches the banner list; its success callback fills the ViewPager and indicator and starts
 * PageIndicatorUtil cycling. isloadimages records that pagerUtil exists, so onResume and onStop
 * start and stop the cycling only after the banner has loaded.
 */
package com.sollaro.kt56info.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseUi;
import com.sollaro.kt56info.adapter.ImagePagerAdapter;
import com.sollaro.kt56info.entity.ImageBean;
import com.sollaro.kt56info.ui.custom.MyCommonTitle;
import com.sollaro.kt56info.util.AppManager;
import com.sollaro.kt56info.util.PageIndicatorUtil;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 司机发布车辆
 */
public class UiDriverPublishCarInfo extends BaseUi {

	/**
	 * The names do not match the ids they are bound to: emptyCar uses iv_carinfo_dispatchcar,
	 * carPooling uses iv_carinfo_pinc, returnCar uses iv_carinfo_huic.
	 */
	private LinearLayout iv_carinfo_emptyCar;
	private LinearLayout iv_carinfo_carPooling;
	private LinearLayout iv_carinfo_returnCar;
	private Intent intent;
	ViewPager pager;
	CirclePageIndicator indicator;
	MyCommonTitle aci_mytitle;
	/**
	 * Null until the banner request succeeds; isloadimages guards every later use.
	 */
	protected PageIndicatorUtil pagerUtil;
	//保存图片列表信息
	private List<ImageBean> imageIdList;
	//判断是否已经加载了头部轮播图图片
	private boolean isloadimages = false;
	private RequestQueue mRequestQueue;
	@Override
	protected void initView() {
		setContentView(R.layout.ui_publish_carinfo);
		AppManager.getAppManager().addActivity(this);
		// The queue must exist before getImage adds its request.
		mRequestQueue = Volley.newRequestQueue(this);
		init();
		// Runs after init because the response callback writes to pager and indicator.
		getImage();
	}

	private void init() {

		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		iv_carinfo_emptyCar = (LinearLayout) findViewById(R.id.iv_carinfo_dispatchcar);
		iv_carinfo_carPooling = (LinearLayout) findViewById(R.id.iv_carinfo_pinc);
		iv_carinfo_returnCar = (LinearLayout) findViewById(R.id.iv_carinfo_huic);

		aci_mytitle = (MyCommonTitle) findViewById(R.id.aci_mytitle);
		aci_mytitle.setTitle("车辆信息");// 设置title

		aci_mytitle.setRightText("我的车源");
		aci_mytitle.setRightListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						Ui_myCarGoSource.class);
				startActivity(intent);
			}
		});

	}

	@Override
	protected void initListener() {
		// The activity is the listener for all three tiles, and onClick tells them apart by view
		// id.
		iv_carinfo_emptyCar.setOnClickListener(this);
		iv_carinfo_carPooling.setOnClickListener(this);
		iv_carinfo_returnCar.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_carinfo_dispatchcar:// 发布空车
			intent = new Intent(this,UiDriverReleaseEmptyCar.class);
			startActivity(intent);
			break;
		case R.id.iv_carinfo_huic:
			intent = new Intent(this, UiDriverReleaseReturnCar.class);
			startActivity(intent);
			break;
		case R.id.iv_carinfo_pinc:
			intent = new Intent(this, UiDriverReleaseCarpooling.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取所有的轮播图
	 */
	private void getImage() {
		// The query carries a verify code and a fixed index-type value that selects this screen's
		// banner images.
		String URL = "http://m.logistics.example/" + "pic/repic"
				+ "?verifyCode=" + "YOUR_VERIFY_CODE"
				+ "&picIndexType=APP_OWNER_PUBLISH_VEHICLE_INDEXPIC";
		JsonObjectRequest getimage = new JsonObjectRequest(URL, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						try {
							// A missing "list" key throws JSONException, which is only printed, so
							// the pager stays empty and isloadimages stays false.
							String arrString = response.getString("list");
							imageIdList = JSON.parseArray(arrString,
									ImageBean.class);
							// Only a non-null parsed list sets up the pager, starts cycling and
							// sets the flag.
							if (imageIdList != null) {
								ImagePagerAdapter adapter = new ImagePagerAdapter(
										UiDriverPublishCarInfo.this, imageIdList);

								pager.setAdapter(adapter);
								indicator.setViewPager(pager);
								pagerUtil = new PageIndicatorUtil(pager);
								pagerUtil.start();

								isloadimages = true;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					// Errors are ignored, and with the flag still false the lifecycle methods
					// leave pagerUtil alone.
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		mRequestQueue.add(getimage);
	}

	@Override
	public void onResume() {
		super.onResume();
		// After the first load this restarts the cycling that onStop stopped; before the load the
		// flag is false and nothing happens.
		if (isloadimages) {
			pagerUtil.start();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (isloadimages) {
			pagerUtil.stop();
		}
	}
	
}
