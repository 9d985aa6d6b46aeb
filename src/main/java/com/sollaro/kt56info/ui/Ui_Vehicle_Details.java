/*
 * Shows one vehicle's details. initView reads the "carcode" and "info" extras, wires the buttons,
 * and starts a plain thread that fetches the vehicle JSON, either by code or by the logged-in
 * user's phone, into jsonObject and Vcode. The thread reports through mHandler, which on the main
 * thread starts the authentication check, loads the trade list the first time, loads the photo and
 * fills the views via getjsondate. Two tab buttons swap listView1 between comments and trade
 * records. Editing, deleting and both lists depend on Vcode and jsonObject set by that fetch, and
 * onActivityResult reruns the same fetch.
 */
package com.sollaro.kt56info.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.BaseUi;
import com.sollaro.kt56info.adapter.CommonEvaluateAdapter;
import com.sollaro.kt56info.adapter.VehicleTransactionsAdapter;
import com.sollaro.kt56info.comm.BitmapCache;
import com.sollaro.kt56info.ui.model.CommonEvaluateModel;
import com.sollaro.kt56info.ui.model.VehicleTransactionsModel;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.AppManager;
import com.sollaro.kt56info.util.CommonUtils;
import com.sollaro.kt56info.util.NetUtil;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ui_Vehicle_Details extends BaseUi {
	/**
	 * Vehicle code from the intent. When it is empty, the fetch fills it from the response's
	 * "code", and every later URL (comments, trades, delete, auth) is built from it.
	 */
	private String Vcode;
	private TextView car_num;
	private TextView car_type;
	private TextView car_length;
	private TextView car_age;
	private TextView car_ownner;
	private TextView car_ownnerpho;
	private TextView car_driver;
	private TextView car_driverpho;
	private TextView car_location;
	private TextView car_disc;
	private ImageView car_photo;
	private Button delete_btn;
	private RequestQueue requestQueue;
	private Dialog dialog;
	/**
	 * Raw response body of the detail fetch, parsed right away into jsonObject.
	 */
	private String result;
	private Button btn_auth;
	private TextView tv_auth;
	/**
	 * The "info" object of the detail response. It stays null until the background fetch succeeds,
	 * and getjsondate and the edit button both read it.
	 */
	private JSONObject jsonObject;
	private String imaUrl;
	private LinearLayout car_info_linear;
	private LinearLayout linearLayout_rz;
	private LinearLayout linearLayout_xy;
	/**
	 * Credit badge name. getjsondate overwrites it from the response and maps it to a drawable.
	 */
	private String creditPic = "horse";
	private int creditPicNum =0;
	String ownerCode;
	Bitmap bitmap;
	private Button aci_left_btn;
	private Button aci_right_btn;
	private AppClient appClient;
	/**
	 * Kept in a field so onActivityResult can start the same fetch again on a new thread.
	 */
	private Runnable run;
	private TextView isauth;
	private String oftenRoute;
	private boolean isAut;
	private ListView listView1;
	/**
	 * Trade records shown by vehicleAdapter; getCommentData clears it before installing the
	 * comment adapter.
	 */
	private List<VehicleTransactionsModel> vehicleList;
	/**
	 * Comments shown by adapter; getVehicleCodeData clears it before installing the trade adapter.
	 */
	private List<CommonEvaluateModel> datalist;
	private VehicleTransactionsAdapter vehicleAdapter;
	private CommonEvaluateAdapter adapter;
	private Button textVie_guanzhuroad;
	private RelativeLayout rldian;
	private Button textview_guanzhucar;
	private String info;
	@Override
	protected void initView() {
		setContentView(R.layout.ui_vehicle_details);
		AppManager.getAppManager().addActivity(this);
		Intent intent = getIntent();
		// May be null or empty. In that case the detail is looked up by the user's phone and the
		// delete button is hidden.
		Vcode = intent.getStringExtra("carcode");	
		// Shown in car_disc until getjsondate replaces it with the route text or the "no route"
		// prompt.
		info= intent.getStringExtra("info");
		car_photo = (ImageView) findViewById(R.id.car_photo);	
		listView1=(ListView) findViewById(R.id.listView1);
		car_num = (TextView) findViewById(R.id.car_num);
		car_type = (TextView) findViewById(R.id.car_type);
		car_length = (TextView) findViewById(R.id.car_length);
		car_age = (TextView) findViewById(R.id.car_age);
		car_ownner = (TextView) findViewById(R.id.car_ownner);
		car_ownnerpho = (TextView) findViewById(R.id.car_ownnerpho);
		car_driver = (TextView) findViewById(R.id.car_driver);
		car_driverpho = (TextView) findViewById(R.id.car_driverpho);
		car_location = (TextView) findViewById(R.id.car_location);
		car_disc = (TextView) findViewById(R.id.car_disc);
		delete_btn = (Button) findViewById(R.id.delete_btn);
		car_info_linear = (LinearLayout) findViewById(R.id.car_info_linear);
		linearLayout_rz = (LinearLayout) findViewById(R.id.renzhenglin);
		linearLayout_xy = (LinearLayout) findViewById(R.id.xinyongdu);
		aci_left_btn = (Button) findViewById(R.id.aci_left_btn);
		aci_right_btn = (Button) findViewById(R.id.aci_right_btn);	
		isauth = (TextView) findViewById(R.id.isauth);
		btn_auth = (Button) findViewById(R.id.btn_auth);
		tv_auth = (TextView) findViewById(R.id.tv_auth);
		btn_auth.setOnClickListener(new View.OnClickListener() { // 认证方法
					@Override
					public void onClick(View view) {
						// Passes the displayed texts. After getjsondate has run, these include the
						// "车型：" and "车长：" prefixes it adds.
						Intent intent = new Intent(Ui_Vehicle_Details.this,UiCarApproval.class);// 车辆认证界面
						intent.putExtra("num",car_num.getText().toString());
						intent.putExtra("len", car_length.getText().toString());
						intent.putExtra("type", car_type.getText().toString());
						intent.putExtra("code", Vcode);
						startActivity(intent);
					}
				});
		aci_left_btn.setOnClickListener(new View.OnClickListener() { // 后退

					@Override
					public void onClick(View view) {
						finish();
					}
				});

		aci_right_btn.setOnClickListener(new View.OnClickListener() { // 编辑
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Ui_Vehicle_Details.this,
						UiCarinfoEdit.class);
				// Before the fetch succeeds jsonObject is null, so getString throws and the catch
				// shows the busy toast instead of opening the editor. On success this screen is
				// closed after the editor starts.
				try {

					intent.putExtra("phone",
							StringUtil.isEmpty(jsonObject
									.getString("driverPhone")) ? ""
									: jsonObject.getString("driverPhone"));

					intent.putExtra("code", StringUtil.isEmpty(jsonObject
							.getString("code")) ? "" : jsonObject
							.getString("code"));
					startActivity(intent);
					finish();
				} catch (Exception e) {
					UiUtil.makeText(mActivity, "服务器繁忙，请稍后再试", Toast.LENGTH_SHORT).show();
				}

			}
		});

		// When offline, only a toast appears: no fetch runs, and the tab and delete listeners
		// below are never attached.
		if (!NetUtil.isConnected()) {
			UiUtil.makeText(mActivity, "请链接网络后登录！", Toast.LENGTH_SHORT).show();
		} else {
			UiUtil.showProgressBar(this, "正在加载，请稍等");
			if (StringUtil.isEmpty(Vcode)) {// 隐藏删除按钮
				delete_btn.setVisibility(View.GONE);
			}	
			// appClient.get returns the body synchronously, so it runs on a separate thread.
			// Results reach the views only through mHandler message codes: 0 for success and 99
			// for any exception.
			run = new Runnable() {
				@Override
				@SuppressLint("NewApi")
				public void run() {
					String url;
					if (!StringUtil.isEmpty(Vcode)) {
						url = "http://m.freight-app.example/vehicle/vehicleDetail?vehicleCode=" + Vcode;
					} else {
						url = "http://m.freight-app.example/vehicle/vehicleInfo?phone="
								+ BaseApp.getContext().getUserInfo()
										.getPhone();
					}
					appClient = new AppClient();
					try {

						result = appClient.get(url);
						// A missing "info" key, a bad body or a missing "vehicleImg" or "code"
						// throws. That lands in the catch, and message 99 makes the screen toast
						// and close.
						jsonObject = new JSONObject(result)
								.getJSONObject("info");
						if (jsonObject != null) {
							imaUrl = jsonObject
									.getString("vehicleImg");
							// When loaded by phone, the response supplies the code that all later
							// requests need.
							if (StringUtil.isEmpty(Vcode)) {// 按手机号加载时取车辆编号
								Vcode = jsonObject.getString("code");
							}

							Message msg = Message.obtain();
							msg.what = 0;
							mHandler.sendMessage(msg);
						} else {
							Message msg = Message.obtain();
							msg.what = 1;
							mHandler.sendMessage(msg);
						}

					} catch (Exception e) {
						Message msg = Message.obtain();
						msg.what = 99;
						mHandler.sendMessage(msg);
						e.printStackTrace();
					}
				}
			};

			// Setup continues without waiting; the views stay at their layout defaults until
			// message 0 arrives.
			new Thread(run).start();
			
			car_disc.setText(info);
			textVie_guanzhuroad=(Button) findViewById(R.id.textVie_guanzhuroad);
			rldian=(RelativeLayout) findViewById(R.id.rldian);
			textVie_guanzhuroad.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The background image marks which tab is active, and the matching list is
					// then loaded.
					rldian.setBackgroundResource(R.drawable.lineae_right);
					getCommentData();
					
				}
			});
			textview_guanzhucar=(Button) findViewById(R.id.textview_guanzhucar);
			textview_guanzhucar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					rldian.setBackgroundResource(R.drawable.lineae_left);
					getVehicleCodeData();
					
				}
			});
			
			
			delete_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Vcode is only empty here if the phone lookup has not filled it yet, so the
					// screen closes instead of sending a delete with no code.
					if (StringUtil.isEmpty(Vcode)) {
						Toast.makeText(mActivity, "网络不给力，请稍后再试",
								Toast.LENGTH_SHORT).show();
						finish();
						return;
					}
					// Kept in a field so deleteVehicle's callbacks can cancel it when the request
					// ends.
					dialog = UiUtil.showTwoBtnDialog(Ui_Vehicle_Details.this,
							"确定要删除本车辆吗？删除后无法恢复！", new View.OnClickListener() {

								@Override
								public void onClick(View view) {
									deleteVehicle();
								}
							});
					dialog.show();
				}
			});
		}
	}

	@Override
	protected void initListener() {

	}

	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and may
	 * touch views.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Any message first hides the progress bar shown by initView or onActivityResult.
			UiUtil.hideProgressBar();
			switch (msg.what) {
			case 0:
				isAuthentictionedCompleted();
				// The trade list loads only when no adapter is set yet. On a reload the tab the
				// user picked keeps its list.
				if (listView1.getAdapter() == null) {// 车辆编号到后再查交易记录
					getVehicleCodeData();
				}
				// A new queue and loader are built for each success message. noimage is used while
				// loading and on error, and no request is made when the image URL is empty.
				RequestQueue mQueue= Volley.newRequestQueue(Ui_Vehicle_Details.this);
				 ImageLoader mImageLoader=new
				 ImageLoader(mQueue, new BitmapCache());
				 
				 ImageLoader.ImageListener listener = ImageLoader.getImageListener(car_photo, R.drawable.noimage, R.drawable.noimage);
			
				 if(!StringUtil.isEmpty(imaUrl)){
				 mImageLoader.get(imaUrl,listener);
				 }
				// A JSONException from a missing key stops the filling partway, leaving later
				// views unchanged; it is only printed.
				try {
					getjsondate();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 1:
				break;
			case 99:
				UiUtil.makeText(mActivity, "数据解析错误", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 101:
				UiUtil.makeText(mActivity, "关注成功", Toast.LENGTH_SHORT).show();
				break;
			case 102:
				UiUtil.makeText(mActivity, "关注失败", Toast.LENGTH_SHORT).show();
				break;
			case 103:
				UiUtil.makeText(mActivity, "您已关注改车辆", Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};

	/**
	 * Any returning activity reloads the details, whatever the request or result code. This
	 * includes OftenRoute started from car_disc with 1001, so a newly added route is shown.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		UiUtil.showProgressBar(this, "正在加载，请稍等");
		new Thread(run).start();
	}

	/**
	 * Fills the text views from jsonObject with fixed prefixes, then rebuilds the credit badges
	 * and the authentication icons. Each getString throws on a missing key, which aborts the
	 * remaining steps.
	 */
	private void getjsondate() throws JSONException {

		car_num.setText(StringUtil
				.isEmpty(jsonObject.getString("licenseNumber")) ? ""
				: jsonObject.getString("licenseNumber"));
		car_type.setText("车型："
				+ (StringUtil.isEmpty(jsonObject
						.getString("typeName")) ? "" : jsonObject
						.getString("typeName")));
		car_length.setText("车长："
				+ (StringUtil.isEmpty(jsonObject
						.getString("length")) ? "" : jsonObject
						.getString("length")));
		car_age.setText("车龄："
				+ (StringUtil.isEmpty(jsonObject.getString("age")) ? ""
						: jsonObject.getString("age")));
		car_ownner.setText("车主："
				+ (StringUtil.isEmpty(jsonObject
						.getString("masterName")) ? ""
						: jsonObject.getString("masterName")));
		car_ownnerpho.setText((StringUtil.isEmpty(jsonObject
				.getString("masterPhone")) ? ""
				: jsonObject.getString("masterPhone")));
		car_driver.setText("驾驶员："
				+ (StringUtil.isEmpty(jsonObject
						.getString("driverName")) ? ""
						: jsonObject.getString("driverName")));
		car_driverpho.setText((StringUtil.isEmpty(jsonObject
				.getString("driverPhone")) ? ""
				: jsonObject.getString("driverPhone")));
		car_location.setText((StringUtil.isEmpty(jsonObject
				.getString("area")) ? "" : jsonObject
				.getString("area")));
		oftenRoute = jsonObject.getString("oftenRoute");
		ownerCode = jsonObject.getString("createCode");
		creditPicNum = jsonObject.getInt("creditPicNum");//信用度
		creditPic = jsonObject.getString("creditPic");
		// An empty or unrecognised creditPic falls back to the horse badge.
		int rsid = R.drawable.horse;
		if (!StringUtil.isEmpty(creditPic)) {
			if ("horse".equals(creditPic)) {
				rsid = R.drawable.horse;
			} else if ("diamond".equals(creditPic)) {
				rsid = R.drawable.icon_level2;
			} else if ("diadema".equals(creditPic)) {
				rsid = R.drawable.icon_level3;
			} else if ("crown".equals(creditPic)) {
				rsid = R.drawable.icon_level4;
			} 
		}
		// Cleared first so that a reload through onActivityResult does not stack badges. For
		// example, creditPicNum 3 with "diamond" adds three 20dp icon_level2 images, and 0 adds
		// none.
		linearLayout_xy.removeAllViews();
		for (int k = 1; k <= creditPicNum; k++) {
			ImageView iv = new ImageView(this);
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
					CommonUtils.dip2px(this, 20), CommonUtils.dip2px(this, 20));			
			iv.setLayoutParams(mParams);
			iv.setBackgroundResource(rsid);		
			linearLayout_xy.addView(iv);
		}

		// 设置车辆认证
		JSONArray ja = jsonObject
				.getJSONArray("authentictionInfos");
		// Cleared for the same reason as the credit row. A missing "authentictionInfos" key throws
		// before this line.
		linearLayout_rz.removeAllViews();
		if (ja != null) {
			for (int j = 0; j < ja.length(); j++) {
				String pcCode = ja.getJSONObject(j).getString(
						"pcCode");
				String status=ja.getJSONObject(j).getString("auStatus");	
				// Only entries with auStatus "1" get an icon. Each of pcCode a3 to a7 maps to one
				// drawable, and other codes add nothing.
				if (!StringUtil.isEmpty(pcCode)&&!StringUtil.isEmpty(pcCode) && "1".equals(status)) 
				{					
					ImageView iv = new ImageView(this);
					LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
							CommonUtils.dip2px(this, 20), CommonUtils.dip2px(this, 20));
					// The 3-pixel left margin spaces the icons apart; it is not converted from dp
					// like the size is.
					mParams.setMargins(3, 0, 0, 0);
					iv.setLayoutParams(mParams);
					if("a3".equals(pcCode)){
						iv.setBackgroundResource(R.drawable.iconvehicle);		
						linearLayout_rz.addView(iv);
					}else if ("a4".equals(pcCode)) {
						iv.setBackgroundResource(R.drawable.icondriver);
						linearLayout_rz.addView(iv);
					} else if ("a5".equals(pcCode)) {
						iv.setBackgroundResource(R.drawable.iconidcard);
						linearLayout_rz.addView(iv);
					} else if ("a6".equals(pcCode)) {
						iv.setBackgroundResource(R.drawable.iconinsurance);
						linearLayout_rz.addView(iv);
					} else if ("a7".equals(pcCode)) {
						iv.setBackgroundResource(R.drawable.iconoperating);
						linearLayout_rz.addView(iv);
					}						
				}
			}
		}

		// The listener set below applies in both branches, so tapping the text always opens
		// OftenRoute for a result.
		if (StringUtil.isEmpty(oftenRoute)) {
			car_disc.setText("暂无路线，点击添加");
		} else {
			car_disc.setText(oftenRoute);
			car_disc.setOnClickListener(null);
		}
		car_disc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Ui_Vehicle_Details.this,
						OftenRoute.class);
				startActivityForResult(intent, 1001);
			}
		});
	}
	/**
	 * Loads up to 500 comments for Vcode in one page into listView1. A new queue is made per call
	 * and stopped in either callback.
	 */
	private void getCommentData(){
		if (!NetUtil.isConnected()) {
			UiUtil.makeText(mActivity, "网络连接错误，请稍后再试...", Toast.LENGTH_SHORT).show();
			return;
			
		} else {
		
			requestQueue = Volley.newRequestQueue(mActivity);
			StringRequest mStringRequest = new StringRequest(
					Request.Method.GET,
					"http://m.freight-app.example/comment/commentList?objectCode="+Vcode+"&pageNo=1&pageSize=500",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							requestQueue.stop();
							 
							try {
								// Empties the trade list and notifies its adapter before the
								// comment adapter replaces it on listView1.
								if(vehicleAdapter!=null){
									vehicleList.clear();
									vehicleAdapter.notifyDataSetChanged();
								}
								JSONObject json = new JSONObject(response);
								String listString = json.getString("list");
								// fastjson parses the "list" string straight into comment models.
								// A missing "list" key shows the network toast instead.
								datalist = JSON.parseArray(listString, CommonEvaluateModel.class);
								 adapter=new CommonEvaluateAdapter(mActivity,datalist);
								 listView1.setAdapter(adapter);
								 // The list height is set from its new contents after each adapter
								 // swap.
								 UiUtil.setListViewHeight(listView1);
	                      } catch (JSONException e) {
	    					UiUtil.makeText(mActivity, "网络不给力，请稍后再试",Toast.LENGTH_SHORT).show();
							e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							requestQueue.stop();
							UiUtil.makeText(mActivity, "网络不给力，请稍后再试",Toast.LENGTH_SHORT).show();
							

						}
					});

			requestQueue.add(mStringRequest);
		
		}
	}
	/**
	 * Mirror of getCommentData for successful trades of this vehicle. Here the JSON is parsed
	 * before the comment list is cleared, so a bad body leaves the comments shown.
	 */
	private void getVehicleCodeData(){
		if (!NetUtil.isConnected()) {
			UiUtil.makeText(mActivity, "网络连接错误，请稍后再试...", Toast.LENGTH_SHORT).show();
			return;
			
		} else {
			
			requestQueue = Volley.newRequestQueue(mActivity);
			StringRequest mStringRequest = new StringRequest(
					Request.Method.GET,
					"http://m.freight-app.example/tradeDetailApi/searchSuccessByVehicleCode?vehicleCode="+Vcode+"&pageNo=1&pageSize=500",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							requestQueue.stop();
							try {
								JSONObject json = new JSONObject(response);
								String listString = json.getString("list");
								if(adapter!=null){
									datalist.clear();
									adapter.notifyDataSetChanged();
								}
								 vehicleList=JSON.parseArray(listString, VehicleTransactionsModel.class);
								 vehicleAdapter=new VehicleTransactionsAdapter(mActivity,vehicleList);
								 listView1.setAdapter(vehicleAdapter);
								 UiUtil.setListViewHeight(listView1);
	                         } catch (JSONException e) {
	    					UiUtil.makeText(mActivity, "网络不给力，请稍后再试",Toast.LENGTH_SHORT).show();
							e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							requestQueue.stop();
							UiUtil.makeText(mActivity, "网络不给力，请稍后再试",Toast.LENGTH_SHORT).show();
						}
					});

			requestQueue.add(mStringRequest);
	
		}

	}

	/**
	 * Sends the delete as a GET with Vcode. The server's message is toasted whatever the outcome.
	 */
	private void deleteVehicle() {

		final RequestQueue requestQueue = Volley.newRequestQueue(mActivity);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.GET, "http://m.freight-app.example/vehicle/vehicleDel?code=" + Vcode, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						requestQueue.stop();
						// Closes the confirmation dialog once any response arrives.
						dialog.cancel();
						// 解析返回的json文本;
						try {
							String returnCode = response
									.getString("returnCode");
							String message = response
									.getString("message");// 提示消息
							UiUtil.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
							// Only "SUCCESS" clears the user's stored vehicle, returns result code
							// 501 to the caller and closes this screen. Other codes leave the
							// screen open.
							if (!StringUtil.isEmpty(returnCode) && "SUCCESS".equals(returnCode)) {
								BaseApp.getContext().getUserInfo()
										.setVehicle(null);
								setResult(501);
								finish();
							}
						} catch (JSONException e) {
							// A response missing "returnCode" or "message" is only printed, and no
							// toast is shown.
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.cancel();
						UiUtil.makeText(mActivity, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
						requestQueue.stop();
					}
				});
		requestQueue.add(jsonObjectRequest);
	}

	// 查询车辆是否已完成认证，并据此显示认证按钮
	private void isAuthentictionedCompleted() {
		// Called from message 0, so Vcode is set by then. Offline, the auth views keep their
		// layout state.
		if (!NetUtil.isConnected()) {
			UiUtil.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
		} else {

			new AsyncTask<Integer, Void, String>() {
				@Override
				protected void onPostExecute(String isAut) {

					// 控制显示认证按钮
					if (!StringUtil.isEmpty(isAut)) {

						if ("y".equals(isAut)) {
							tv_auth.setText("已认证");
							tv_auth.setTextColor(Color.GREEN);
							tv_auth.setVisibility(View.VISIBLE);
							btn_auth.setVisibility(View.GONE);
						} else {
							tv_auth.setText("未完成认证");
							tv_auth.setTextColor(Color.GRAY);
							tv_auth.setVisibility(View.VISIBLE);
							btn_auth.setVisibility(View.VISIBLE);

						}
					}
				}

				@Override
				protected String doInBackground(Integer... params) {
					String url = "http://m.freight-app.example/vehicle/isAuthentictionedCompleted?vehicleCode="
							+ Vcode;
					// Remains null when the request throws, which onPostExecute treats as no
					// answer.
					String isAut = null;
					try {
						AppClient appClient = new AppClient(url);
						isAut = appClient.get(url);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return isAut;
				}
			}.execute(1);
		}
	}
}
