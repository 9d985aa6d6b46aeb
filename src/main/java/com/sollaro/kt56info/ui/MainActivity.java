/*
 * Driver home screen: on start it finds the views, wires the tiles that open other screens, and,
 * for a logged-in user, runs a chain of prompts. The chain goes from the vehicle check, to the
 * authentication check, to the daily "empty truck" prompt, to publishing all routes. It also loads
 * a carousel of banner images, fetches a watched-cargo count for a badge, and polls for the city
 * before requesting weather. All HTTP goes through one Volley queue owned by this activity. Volley
 * delivers responses on the main thread, so the listeners update views directly.
 */
package com.sollaro.kt56info.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.Common;
import com.sollaro.kt56info.adapter.ImagePagerAdapter;
import com.sollaro.kt56info.entity.ImageBean;
import com.sollaro.kt56info.ui.fragment.UiOrderManagerFragment;
import com.sollaro.kt56info.util.AppManager;
import com.sollaro.kt56info.util.NetUtil;
import com.sollaro.kt56info.util.PageIndicatorUtil;
import com.sollaro.kt56info.util.SharedPreferencesUtil;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;
import com.sollaro.kt56info.util.UpdateManager;
import com.readystatesoftware.viewbadger.BadgeView;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	
	/**
	 * Created in onCreate and stopped in onDestroy; every request in this activity is added here.
	 */
	private RequestQueue mRequestQueue;
	//货源大厅
	private RelativeLayout aci_cargosourcehall_rl;
	//发布车源
	private LinearLayout aci_releasecarsource_ll;
	//订单管理
	private LinearLayout aci_ordermanage_ll; 
	//我的关注
	private LinearLayout aci_minefocus_ll;
	//个人中心
	private Button mineship_linear;
	private LinearLayout aci_ktbroadcast;
	private LinearLayout aci_map_ll;
	//天气
	private ImageView mWeatherIV;
	//地点
	private TextView mAddressTV;
	//天气情况
	private TextView mWeatherInfoTV;
	//温度
	private TextView mTemperatureTV;
	
	private BaseApp baseApp;
	/**
	 * Drives the carousel's auto-advance; stays null until getImage succeeds, so it is only used
	 * when isloadimages is true.
	 */
	protected PageIndicatorUtil pagerUtil;
	private List<ImageBean> imageIdList ;
	ViewPager pager;
	CirclePageIndicator indicator;
	/**
	 * Set true only after the carousel adapter and pagerUtil exist; onResume and onStop check it
	 * so they never touch a null pagerUtil.
	 */
	private boolean isloadimages = false;
	
	/**
	 * These four dialogs are built once in initView and shown later by the startup checks and the
	 * publish callback.
	 */
	private Dialog dialog_nocar;
	private Dialog dialog_unau;
	private Dialog dialog_unpuci;
	private Dialog dialog_noOftenRoute;
	
	/**
	 * Order matters here: initView must run before hasCar, because hasCar shows dialogs built
	 * there. initListener needs the views found by initView. Images and weather load whether or
	 * not a user is logged in.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_driverhome_fragment);
		
		baseApp = (BaseApp)getApplication();
		AppManager.getAppManager().addActivity(this);
		
		mRequestQueue = Volley.newRequestQueue(this);
		
		initView();
		initListener();
		
		// The vehicle prompts and the watched-cargo badge need the user's code, so they run only
		// for a logged-in user.
		if (BaseApp.getContext().getUserInfo() != null) {
			hasCar();
			getFocusCount();
		}
		getImage();
		// The weather thread waits on the city value, which may not be ready yet when the activity
		// starts.
		weatherThread.start();
		
		//检查版本信息
		if (!Common.getInstance().isCheckUpdate()) {
			UpdateManager.getUpdateManager().checkAppUpdate(this, false);
		}
	}
	
	/**
	 * Finds every view and builds the prompt dialogs. The dialogs' confirm actions read the
	 * current user's vehicle, so they are only shown after a vehicle is known.
	 */
	private void initView() {
		aci_cargosourcehall_rl = (RelativeLayout)findViewById(R.id.aci_cargosourcehall_rl);
		aci_ktbroadcast = (LinearLayout)findViewById(R.id.aci_ktbroadcast);
		aci_map_ll = (LinearLayout)findViewById(R.id.aci_map_ll);
		aci_releasecarsource_ll = (LinearLayout)findViewById(R.id.aci_releasecarsource_ll);
		aci_ordermanage_ll = (LinearLayout)findViewById(R.id.aci_ordermanage_ll);
		aci_minefocus_ll = (LinearLayout)findViewById(R.id.aci_minefocus_ll);
		mineship_linear = (Button)findViewById(R.id.mineship_linear);
		mWeatherIV = (ImageView)findViewById(R.id.aci_weather_iv);
		mAddressTV = (TextView)findViewById(R.id.aci_address_tv);
		mWeatherInfoTV = (TextView)findViewById(R.id.aci_weather_tv);
		mTemperatureTV = (TextView)findViewById(R.id.aci_temperature_tv);
		
		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		
		dialog_nocar = UiUtil.showTwoBtnCusDialog(MainActivity.this, "温馨提醒", "您还没有添加车辆，点击确定进入添加。", 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(MainActivity.this, UiCarinfoEdit.class);
						intent.putExtra("from", "addcar");
						intent.putExtra("isfirst", "y");
						startActivity(intent);
						dialog_nocar.cancel();
					}
				});
		
		// Confirm passes the vehicle's license number and code to the approval screen; only
		// reached from the authentication check, which already required a vehicle.
		dialog_unau = UiUtil.showTwoBtnCusDialog(MainActivity.this, "温馨提醒", 
				"您的车辆还没有认证，点击确定进行认证。（认证后配货更快！）", 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(MainActivity.this , UiCarApproval.class);
						intent.putExtra("num", BaseApp.getContext().getUserInfo().getVehicle().getLicenseNumber());
						intent.putExtra("code", BaseApp.getContext().getUserInfo().getVehicle().getCode());
						startActivity(intent);
						dialog_unau.cancel();
					}
				});
		// Asks whether the truck is empty and waiting for work; "yes" publishes all of the
		// vehicle's routes, "no" just closes.
		dialog_unpuci = UiUtil.showTwoBtnCusDialog(MainActivity.this, "温馨提醒", "您现在是空车等活吗？", "是", "否", 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						releaseAllRoad();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog_unpuci.cancel();
					}
				});
		// Shown when publishing fails; it sends the driver to add frequent routes and awaits a
		// result with request code 10001.
		dialog_noOftenRoute = UiUtil.showTwoBtnCusDialog(MainActivity.this, 
				"温馨提醒", "您还没有发布常跑线路，发布线路能帮您更快配货", "现在发布", "以后再说", 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(MainActivity.this, OftenRoute.class);
						intent.putExtra("from", "driverhome");
						startActivityForResult(intent, 10001);
						dialog_noOftenRoute.cancel();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog_noOftenRoute.cancel();
					}
				});
	}
	
	/**
	 * Each tile opens its screen only for a logged-in user and falls back to the login screen
	 * otherwise. The broadcast and map tiles open without any login check.
	 */
	private void initListener() {
		aci_cargosourcehall_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (BaseApp.getContext().getUserInfo() == null) {
					overlay(UiLogin.class);
				} else {
					overlay(UiCargoSourceHall.class);
				}
				
			}
		});
		//快捷播报点击进入
		aci_ktbroadcast.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentWeb = new Intent(MainActivity.this, UiOpenUrl.class);
				intentWeb.putExtra("pageurl", "http://cast.freight.example/");
				intentWeb.putExtra("title", "快捷播报");
				startActivity(intentWeb);
			}
			
		});

		aci_map_ll.setOnClickListener(new View.OnClickListener() {
		@Override
			public void onClick(View v) {
				overlay(Map_Baidu.class);
				
			}
		});
		
		aci_releasecarsource_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (BaseApp.getContext().getUserInfo() == null) {
					overlay(UiLogin.class);
				} else {
					// Publishing a car source also needs a vehicle; a user without one is sent to
					// the login screen.
					if (BaseApp.getContext().getUserInfo().getVehicle() == null) {
						overlay(UiLogin.class);
					} else {
						overlay(UiDriverPublishCarInfo.class);
					}
				}
			}
		});
		
		//订单管理
		aci_ordermanage_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (BaseApp.getContext().getUserInfo() == null) {
					overlay(UiLogin.class);
				} else {
					overlay(UiOrderManagerFragment.class);
				}
			}
		});
		
		//我的关注
		aci_minefocus_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (BaseApp.getContext().getUserInfo() == null) {
					overlay(UiLogin.class);
				} else {
					overlay(UiCarfocus.class);
				}
				
			}
		});
		
		//个人中心
		mineship_linear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (BaseApp.getContext().getUserInfo() == null) {
					overlay(UiLogin.class);
				} else {
					overlay(PersonalCenterActivity.class);
				}
			}
		});
	}
	
	/**
	 * 发布该车车辆全部线路
	 */
	private void releaseAllRoad() {
		// Sends nothing unless BaseApp.addres holds a value, because it is posted as the departure
		// place.
		if (!StringUtil.isEmpty(BaseApp.addres)) {
			UiUtil.showProgressBar(this, "");
			String URL = "http://m.freight.example/vehicleGoodsApi/publishVehicleGoodsWithOftenRout";
			StringRequest jr_addRoad = new StringRequest(Method.POST, URL, 
					new Response.Listener<String>() {
						
						@Override
						public void onResponse(String response) {
							UiUtil.hideProgressBar();
							try {
								JSONObject jobject = new JSONObject(response);
								String returnCode = jobject.getString("returnCode");
								
								// Any return code other than SUCCESS is taken to mean there are no
								// frequent routes to publish, so the route prompt is shown.
								if (!"SUCCESS".equals(returnCode)) {
									dialog_noOftenRoute.show();
								} else {
									UiUtil.makeText(MainActivity.this, "发布成功！", Toast.LENGTH_LONG).show();
									// Saving today's date as yyyy-MM-dd, e.g. "2020-03-05", makes
									// isPublishCarInfo skip the empty-truck prompt for the rest of
									// that day.
									SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
									String date = sdf.format(new Date());
									SharedPreferencesUtil.saveData(MainActivity.this, "publiccarinfo", date);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						
						@Override
						public void onErrorResponse(VolleyError error) {
							UiUtil.hideProgressBar();
							UiUtil.makeText(MainActivity.this, "网络不给力，请稍后再试！", 
									Toast.LENGTH_LONG).show();
						}
					}) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					return super.getHeaders();
				};
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					// Parameters are read from the user info when the request is sent, so this
					// assumes the user and vehicle are still present.
					Map<String, String> params = new HashMap<String, String>();
					params.put("vehicleCode", BaseApp.getContext().getUserInfo().getVehicle().getCode());
					params.put("userCode", BaseApp.getContext().getUserInfo().getCode());
					params.put("leave", BaseApp.addres);
					params.put("linkman", BaseApp.getContext().getUserInfo().getName());
					params.put("linkmanPhone", BaseApp.getContext().getUserInfo().getPhone());
					return params;
				};
			};
			// Zero retries: each request in this activity is tried only once.
			jr_addRoad.setRetryPolicy(new DefaultRetryPolicy(0, 0, 0));
			mRequestQueue.add(jr_addRoad);
		}
	}
	
	/* 司机添加车辆
	 */
	private void hasCar() {
		// First step of the startup chain: with no vehicle the add-vehicle prompt ends the chain;
		// otherwise the authentication check continues it.
		if (BaseApp.getContext().getUserInfo().getVehicle() == null) { // 没有添加车辆
			dialog_nocar.show();
		} else {
			isAuthentictionedCompleted();
		}
	}
	
	/*
	 * 判断车辆认证路线
	 */
	private void isAuthentictionedCompleted(){
		// The server answers with a plain string; only "y" counts as authenticated.
		String code = BaseApp.getContext().getUserInfo().getVehicle().getCode();
		String URL = "http://m.freight.example/vehicle/isAuthentictionedCompleted?vehicleCode=" + code;
		StringRequest isAuthenRequest = new StringRequest(Method.GET, URL, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// The daily publish check runs after either answer, so an unauthenticated driver
				// may see both prompts.
				if (!"y".equals(response)) {
	            		dialog_unau.show();
	           }
				isPublishCarInfo();
			}
		}, new Response.ErrorListener() {

			// On a network error nothing is shown, and the chain stops before the daily publish
			// check.
			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		});
		isAuthenRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 0));
		mRequestQueue.add(isAuthenRequest);
	}
	
	/**
	 * Compares today's date with the date saved after the last successful publish.
	 */
	public void isPublishCarInfo(){
	
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		 String date = sdf.format(new Date());
		 String publishedDate = (String) SharedPreferencesUtil.getData(MainActivity.this, "publiccarinfo");
		// The prompt appears when nothing is saved or the saved date differs. For example, with
		// "2020-03-04" saved and today "2020-03-05", it shows.
		if (StringUtil.isEmpty(publishedDate) || !date.equals(publishedDate)) {
			dialog_unpuci.show();
		}
	}
	
	/**
	 * Skips the request entirely when NetUtil reports no connection, so no error toast appears
	 * offline.
	 */
	private void getFocusCount() {
		if (NetUtil.isConnected()) {
			String s = "?userCode=" + BaseApp.getContext().getUserInfo().getCode();
			
			JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.GET, 
					"http://m.freight.example/attention/attentionCargoCount" + s, 
					null, new Response.Listener<JSONObject>() {
						
						@Override
						public void onResponse(JSONObject response) {
							try {
								// Reads the count from "info" only on a SUCCESS return code; a
								// missing key throws JSONException and is only logged.
								if (!StringUtil.isEmpty(response.getString("returnCode")) &&
										"SUCCESS".equals(response.getString("returnCode"))) {
									
									String countString = response.getString("info");
									if (!StringUtil.isEmpty(countString)) {
										// The badge is attached to the watched tile but shown only
										// for a count other than "0". For example, "3" appears at
										// the top right.
										BadgeView badge = new BadgeView(MainActivity.this, aci_minefocus_ll);
										if (!"0".equals(countString)) {
											badge.setText(countString);
											badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
											badge.show();
										}
										
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							UiUtil.makeText(MainActivity.this, "网络不给力，请稍后再试", 
									Toast.LENGTH_SHORT).show();
						}
					});
			jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 0));
			mRequestQueue.add(jsonObjectRequest);
		}
	}
	
	/**
	 * Runs off the main thread and checks the city up to five times, sleeping 3 s after each miss.
	 * If the city never arrives, that is five checks and 15 s of waiting, and no weather request
	 * is made.
	 */
	Thread weatherThread = new Thread() {
		
		@Override
		public void run() {
			// weather() is called from this background thread; only adding to the Volley queue
			// happens here, and the UI updates run in the response callbacks.
			for (int time = 5; time > 0; time--) {
				if (!StringUtil.isEmpty(baseApp.getCity())) {
					weather();
					break;
				} else {
					try {
						sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};
	
	/**
	 * 请求天气
	 */
	private void weather() {
		
		// Builds the query with the city URL-encoded as UTF-8, then posts it once with no retries.
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("http://api.map.baidu.com/telematics/v3/weather?location=");
		try {
			sBuilder.append(URLEncoder.encode(baseApp.getCity(), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		sBuilder.append("&output=json&ak=YOUR_BAIDU_AK");
		StringRequest weatherRequest = new StringRequest(Method.POST, sBuilder.toString(), 
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						
						try {
							JSONObject weatherObject = new JSONObject(response);
							// Takes the first result and its first weather_data entry, which holds
							// the day's temperature and condition text.
							JSONObject tempWeatherData = (JSONObject)weatherObject.getJSONArray("results").get(0);
							JSONObject weatherData = (JSONObject)tempWeatherData.getJSONArray("weather_data").get(0);
							String temperature = weatherData.getString("temperature");
							String weather = weatherData.getString("weather");
							mWeatherInfoTV.setText(weather);
							mTemperatureTV.setText(temperature);
							mAddressTV.setText(baseApp.getCity());
							// Picks the icon by searching the condition text for three condition
							// words in a fixed order. The first match wins, and anything else gets
							// the default drawable.
							if (weather.indexOf("晴") != -1) {
								mWeatherIV.setImageResource(R.drawable.weather_bg_qing);
							} else if (weather.indexOf("雨") != -1) {
								mWeatherIV.setImageResource(R.drawable.weather_bg_yu);
							} else if (weather.indexOf("阴") != -1){
								mWeatherIV.setImageResource(R.drawable.weather_bgy_yin);
							} else {
								mWeatherIV.setImageResource(R.drawable.weather_bg_duoy);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure the three text fields are cleared, and the weather icon keeps
				// whatever it showed before.
				mWeatherInfoTV.setText("");
				mTemperatureTV.setText("");
				mAddressTV.setText("");
			}
		});
		weatherRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 0));
		mRequestQueue.add(weatherRequest);
	}
	
	/**
	 * 进入新的页面
	 * @param clazz 
	 */
	private void overlay(Class<?> clazz) {
		Intent intent = new Intent(this, clazz);
		startActivity(intent);
	}
	/**
	 * Loads the home banner list and, on success, hands it to the pager, its circle indicator and
	 * the auto-advance helper.
	 */
	private void getImage() {
		String  URL = "http://m.freight.example/pic/repic?verifyCode=VERIFY_CODE&picIndexType=APP_OWNER_INDEXPIC";
		// Volley sends this as GET because the request body is null.
		JsonObjectRequest getimage = new JsonObjectRequest(URL, null, new Response.Listener<JSONObject>() {

									@Override
									public void onResponse(JSONObject response) {
										try {
												String arrString = response.getString("list");

												// fastjson parses the "list" string into ImageBean
												// objects; if the result is null the carousel stays
												// empty and isloadimages stays false.
												imageIdList = JSON
														.parseArray(arrString, ImageBean.class);
												if (imageIdList != null) {
													ImagePagerAdapter adapter = new ImagePagerAdapter(
															MainActivity.this,
															imageIdList);

													pager.setAdapter(adapter);
													indicator
															.setViewPager(pager);
													pagerUtil = new PageIndicatorUtil(
															pager);
													pagerUtil.start();
													isloadimages = true;
												}
											
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(
											VolleyError error) {
									}
						});

							mRequestQueue.add(getimage);
	}

	/**
	 * Only the first back press, not key repeats, opens the exit dialog. Confirming finishes this
	 * activity, then every activity tracked by AppManager, then exits the app.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		/** 退出多个Activity **/
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			UiUtil.showTwoBtnCusDialog(MainActivity.this,
							getResources().getString(R.string.tip),
							getResources().getString(R.string.exit_tip),
							getResources().getString(R.string.sure),
							getResources().getString(com.pickerview.R.string.cancel),
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					MainActivity.this.finish();
					AppManager.getAppManager().finishAllActivity();
					AppManager.getAppManager().AppExit(getApplicationContext());
				}
			}).show();
		}
		// Returns false for every key, back included.
		return false;
	}


	@Override
	public void onResume() {
		super.onResume();
		// Restarts auto-advance on returning to the screen, paired with the stop in onStop.
		if(isloadimages)
		{
			pagerUtil.start();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if(isloadimages)
		{
			pagerUtil.stop();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops this activity's own queue before the activity is torn down.
		mRequestQueue.stop();
		super.onDestroy();
	}
}
