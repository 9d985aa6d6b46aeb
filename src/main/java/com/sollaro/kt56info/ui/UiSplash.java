/*
 * Shows a splash screen while shared data loads on a worker thread and, when credentials are
 * saved, logs in again before moving to MainActivity. onCreate calls initDatas first, which stores
 * the display size in C and touches the CitiesCache and Common singletons, then login, which reads
 * the name and password from the "user" preferences. Without both it waits three seconds and opens
 * MainActivity; otherwise it posts them with Volley and opens MainActivity on every outcome,
 * storing the parsed UserInfo and setting the push alias and tags only when the reply has key 1
 * and a non-empty info.
 */
package com.sollaro.kt56info.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.C;
import com.sollaro.kt56info.CitiesCache;
import com.sollaro.kt56info.Common;
import com.sollaro.kt56info.entity.UserInfo;
import com.sollaro.kt56info.util.AppManager;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UiSplash extends Activity {
	// 加载信息
	private TextView text_load;
	private RequestQueue mRequestQueue;
	private BaseApp baseApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_splash_new);
		AppManager.getAppManager().addActivity(this);
		text_load = (TextView) findViewById(R.id.text_load);
		// The queue is built on the application context rather than this activity, and onDestroy
		// stops it.
		mRequestQueue = Volley.newRequestQueue(BaseApp.getContext());
		baseApp = (BaseApp) getApplication();
		initDatas();
		login();
	}

	private void login() {
		SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
		final String username = preferences.getString("name", null);
		final String password = preferences.getString("pass", null);
		// Either value missing or empty means no automatic login; the delayed runnable keeps the
		// splash visible for 3000 ms before moving on.
		if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password)) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					Intent intent = new Intent(UiSplash.this, MainActivity.class);
					startActivity(intent);
					finish();
				}
			}, 3000);
			// Returns so that no login request is made; initDatas has already been started and
			// keeps running.
			return;
		}
		text_load.setText("正在登陆...");
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				"https://m.logistics.example/bori/owner/auth/user/login", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							int key = jsonObject.getInt("key");
							// A key other than 1 leaves BaseApp without user info, yet
							// MainActivity still opens below; a JSON error is caught so the
							// navigation still runs.
							if (key == 1) {
								String info = jsonObject.getString("info");
								if (StringUtil.isEmpty(info))
									UiUtil.makeText(UiSplash.this, "服务返回错误，请联系客服。", Toast.LENGTH_SHORT).show();
								else {
									UserInfo userInfo = JSON.parseObject(info, UserInfo.class);
									BaseApp.getContext().setUserInfo(userInfo);
									// 设置JPush别名和标签
									baseApp.jpushAlias(username);
									baseApp.jpushTags();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Placed after the try so the splash leaves whether parsing succeeded, was
						// rejected, or threw.
						Intent intent = new Intent(UiSplash.this, MainActivity.class);
						startActivity(intent);
						finish();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Intent intent = new Intent(UiSplash.this, MainActivity.class);
						startActivity(intent);
						finish();
					}
				}) {
			// Volley calls this to build the form body of the POST, carrying the saved name as
			// phone and the saved password.
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("phone", username);
				map.put("password", password);
				return map;
			}
		};
		// Zero retries and zero backoff, so a failed attempt goes straight to the error listener,
		// which also opens MainActivity.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 0.0F));
		mRequestQueue.add(stringRequest);
	}

	private void initDatas() {
		text_load.setText("加载数据...");
		new Thread() {
			public void run() {
				DisplayMetrics metrics = new DisplayMetrics();
				// Width and height in pixels go into static fields of C for other screens to read.
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				C.displayWidth = metrics.widthPixels;
				C.displayHeight = metrics.heightPixels;
				CitiesCache.getInstance();
				Common.getInstance();
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatch and removes this activity from AppManager before the
		// superclass tears it down.
		mRequestQueue.stop();
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}
}
