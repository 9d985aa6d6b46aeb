/*
 * Shows one vehicle's detail screen. On start a background thread fetches the vehicle record and
 * posts a message code to mHandler, which then loads the photo and fills the views through
 * getjsondate on the main thread. A single ListView below the details switches between two
 * Volley-loaded lists, past transactions (shown first) and comments, and each load empties the
 * other list's adapter before installing its own. A follow button sends a request on another
 * thread, and its result comes back to mHandler as code 101, 102 or 103. Fields such as
 * jsonObject, imaUrl and ownerCode are written by worker threads or getjsondate and read later, so
 * a follow sent before the details are filled carries an ownerCode that is still null.
 */
package com.sollaro.kt56info.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.BaseUi;
import com.sollaro.kt56info.adapter.CommonEvaluateAdapter;
import com.sollaro.kt56info.adapter.VehicleTransactionsAdapter;
import com.sollaro.kt56info.comm.BitmapCache;
import com.sollaro.kt56info.ui.custom.MyCommonTitle;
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

/**
 * Activity built on BaseUi: initView does all setup and starts the loads, mHandler receives
 * results from worker threads, and getjsondate renders the detail record.
 */
public class UiCarinfoDetails extends BaseUi {
	private MyCommonTitle mtitle;
	private ImageView car_photo; // 车辆头像
	private TextView car_num; // 车牌号
	private TextView car_type; // 车型
	private TextView car_length; // 车长
	private TextView car_age; // 车龄
	private TextView car_ownner; // 车主
	private TextView car_ownnerpho; // 车主电话
	private TextView car_driver; // 司机名称
	private TextView car_driverpho; // 司机电话
	private TextView car_driverpho_tview; // 车源详情 左下角手机号的下面的手机号，（这个手机号与上面的司机的手机号是一样的）
	private TextView car_location; // 车辆所在地
	private TextView car_disc; // 车辆描述
	private LinearLayout car_disc_lindar; // 常跑路线描述
	private LinearLayout linearLayout_rz; // 认证显示
	private LinearLayout linearLayout_xy; // 信用度显示
	private Button btn_call; // 呼叫
	private LinearLayout btn_focus; // 关注
	private ListView recordsListView;
	/**
	 * Vehicle key taken from the "carcode" extra and used in the detail, follow, comment and
	 * transaction requests.
	 */
	private String vehicleCode;
	/**
	 * Optional text from the "info" extra; when it is non-empty it replaces the route description
	 * built from "remark".
	 */
	private String info;
	Bitmap bitmap;
	private AppClient appClient;
	String imaUrl;
	private String result;
	/**
	 * The "info" object of the detail response, written on the worker thread before message 0 is
	 * sent and read by getjsondate on the main thread.
	 */
	private JSONObject jsonObject;
	private Runnable run;// 线程
	/**
	 * Replaced on each list load and stopped in that load's callback once its single response or
	 * error arrives.
	 */
	private RequestQueue requestQueue;
	private List<VehicleTransactionsModel> vehicleList;
	private CommonEvaluateAdapter adapter;
	private VehicleTransactionsAdapter vehicleAdapter;
	private Button textVie_guanzhuroad; // 评论
	private Button textview_guanzhucar; // 车源
	private RelativeLayout rldian;
	private int loadType;
	// list数据
	private List<CommonEvaluateModel> datalist;
	String attentionCode;
	/**
	 * Set to vehicleCode when a follow request is built; it is the vehicle being followed, not a
	 * user.
	 */
	String consignorCode;
	// ownerCode车主代码
	String ownerCode;
	/**
	 * vehicleCode is appended directly to form the detail request.
	 */
	String baseUrl = "http://m.freight.example/vehicle/vehicleDetail?vehicleCode=";

	// 信用等级字段
	// 信用图片,默认马 顺序为：马、钻、冠、皇冠
	private String creditPic = "horse";
	// 数值显示
	private int creditPicNum = 0;

	// 机动车认证
	// a，3=行驶证
	// a，4=驾驶证
	// a，5=身份证
	// a，6=车险
	// a，7=运营许

	@Override
	protected void initView() {
		// The layout must be set before any findViewById call below, or every lookup returns null.
		setContentView(R.layout.ui_carinfodetails2);
		AppManager.getAppManager().addActivity(this);
		// 绑定标题布局
		mtitle = (MyCommonTitle) findViewById(R.id.aci_title_common);
		mtitle.setTitle("车辆详情");
		// 获取数据
		Intent intent = getIntent();
		vehicleCode = intent.getStringExtra("carcode");

		info = intent.getStringExtra("info");

		// 绑定listview控件
		recordsListView = (ListView) findViewById(R.id.listView1);

		// 绑定控件
		car_photo = (ImageView) findViewById(R.id.car_photo);
		car_driverpho_tview = (TextView) findViewById(R.id.car_driverpho_tview); // 车源详情左下角的手机号的下面的手机号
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
		btn_focus = (LinearLayout) findViewById(R.id.btn_focus);

		linearLayout_rz = (LinearLayout) findViewById(R.id.renzhenglin);
		linearLayout_xy = (LinearLayout) findViewById(R.id.xinyongdu);
		btn_call = (Button) findViewById(R.id.btn_call);
		car_disc_lindar = (LinearLayout) findViewById(R.id.car_disc_lindar);
		// 判断网络访问
		if (!NetUtil.isConnected()) {
			// When offline only a toast appears: no data is loaded and no click listeners are
			// installed, so every button on the screen stays inert.
			UiUtil.makeText(mActivity, "请链接网络后登录！", Toast.LENGTH_SHORT).show();

		} else {

			// 显示进度条
			UiUtil.showProgressBar(this, "正在加载，请稍等");
			// Runs on a plain Thread because Android forbids network access on the main thread; it
			// only writes fields and sends message codes, and all view changes happen in mHandler.
			run = new Runnable() {

				@Override
				@SuppressLint("NewApi")
				public void run() {
					// 车源详情地址
					String url = baseUrl + vehicleCode;
					appClient = new AppClient();
					try {
						// A failed get, an unparsable body or a missing or non-object "info"
						// throws, and the catch sends code 3.
						result = appClient.get(url);
						jsonObject = (new JSONObject(result))
								.getJSONObject("info");
						if (jsonObject != null) {
							// 获取图片url
							imaUrl = jsonObject.getString("vehicleImg");
							// 发送成功信息
							Message msg = Message.obtain();
							// 标识
							msg.what = 0;
							// 发送
							mHandler.sendMessage(msg);
						} else {
							// 数据为空
							Message msg = Message.obtain();
							msg.what = 1;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						// 错误信息
						Message msg = Message.obtain();
						// Code 3 makes mHandler hide the progress bar, show a toast and finish the
						// activity.
						msg.what = 3;
						mHandler.sendMessage(msg);
						e.printStackTrace();
					}

				}
			};
			// 开启线程
			new Thread(run).start();

			// 关注车辆
			btn_focus.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Focus_Car();
				}

				private void Focus_Car() {
					new Thread(new Runnable() {

						@Override
						public void run() {
							// The followed item is this vehicle and the follower is the logged-in
							// user; ownerCode comes from getjsondate.
							consignorCode = vehicleCode;
							attentionCode = BaseApp.getContext().getUserInfo()
									.getCode();
							String urlString = "http://m.freight.example/attention/attentionVehicle?consignorCode="
									+ consignorCode
									+ "&attentionCode="
									+ attentionCode
									+ "&ownerCode=" + ownerCode;
							appClient = new AppClient();
							try {

								result = appClient.get(urlString);
								// 判断数据成功
								int focusResult = 102;// 定义一个标识
								if (!StringUtil.isEmpty(result)) {
									// 关注车辆成功
									JSONObject jsonObject = new JSONObject(
											result);
									if (jsonObject.getString("returnCode")
											.equals("SUCCESS")) {

										focusResult = 101;
										// 已关注过该车辆
									} else if (jsonObject
											.getString("returnCode").equals(
													"ERROR")
											&& jsonObject.getString("message")
													.equals("不要重复关注!")) {
										focusResult = 103;

									}
								}
								// 发送关注结果
								Message msgMessage = Message.obtain();
								msgMessage.what = focusResult;
								mHandler.sendMessage(msgMessage);
							}

							catch (Exception e) {

							}

						}
					}).start();
				}

			});
			textVie_guanzhuroad = (Button) findViewById(R.id.textVie_guanzhuroad);
			rldian = (RelativeLayout) findViewById(R.id.rldian);
			textVie_guanzhuroad.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The background marks the selected tab: right for comments, left for
					// transactions.
					rldian.setBackgroundResource(R.drawable.lineae_right);
					loadType = 1;
					getCommentData();
				}
			});

			textview_guanzhucar = (Button) findViewById(R.id.textview_guanzhucar);
			textview_guanzhucar.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					rldian.setBackgroundResource(R.drawable.lineae_left);
					loadType = 0;
					getVehicleCodeData();
				}
			});
			// 呼叫
			btn_call.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// 判断手机号不为空
					if (!StringUtil.isEmpty(car_driverpho_tview.getText()
							.toString())) {
						// ACTION_CALL dials at once and needs the CALL_PHONE permission. The
						// number is read from the view that getjsondate fills, so a tap before the
						// details arrive finds it empty and shows the toast instead.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:"
										+ car_driverpho_tview.getText()
												.toString()));
						startActivity(intent);
					} else {
						UiUtil.makeText(mActivity, "获取手机号失败，请稍后再试...", Toast.LENGTH_SHORT)
								.show();
					}

				}
			});

			// The transaction list is the one shown when the screen opens.
			getVehicleCodeData();

		}

	}

	// 获取评论数据
	private void getCommentData() {
		// 判断网络连接
		if (!NetUtil.isConnected()) {
			UiUtil.makeText(mActivity, "网络连接错误，请稍后再试...", Toast.LENGTH_SHORT).show();

		} else {

			// Asks for one page of up to 500 comments for this vehicle.
			String params = "?objectCode=" + vehicleCode;
			requestQueue = Volley.newRequestQueue(mActivity);
			StringRequest mStringRequest = new StringRequest(
					Request.Method.GET,
					"http://m.freight.example/comment/commentList" + params
							+ "&pageNo=1&pageSize=500",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							requestQueue.stop();
							try {
								// A non-null vehicleAdapter means transactions were loaded before.
								// Its backing list is cleared and notified before anything is
								// parsed, so a failed comment load still empties that list.
								if (vehicleAdapter != null) {
									vehicleList.clear();
									vehicleAdapter.notifyDataSetChanged();
								}
								JSONObject jsonObject = new JSONObject(response);
								String listjsString = jsonObject
										.getString("list");
								// fastjson maps each element of the "list" array to a
								// CommonEvaluateModel.
								datalist = JSON.parseArray(listjsString,
										CommonEvaluateModel.class);
								adapter = new CommonEvaluateAdapter(mActivity,
										datalist);
								recordsListView.setAdapter(adapter);
								UiUtil.setListViewHeight(recordsListView);
							} catch (JSONException e) {
								UiUtil.makeText(mActivity, "网络不给力，请稍后再试", Toast.LENGTH_SHORT)
										.show();
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							requestQueue.stop();
							UiUtil.makeText(mActivity, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
						}
					});
			requestQueue.add(mStringRequest);
		}
	}

	// 获取车辆成交数据
	private void getVehicleCodeData() {
		// 判断网络连接
		if (!NetUtil.isConnected()) {
			UiUtil.makeText(mActivity,
					getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();

		} else {

			String params = "?vehicleCode=" + vehicleCode;
			requestQueue = Volley.newRequestQueue(mActivity);
			StringRequest mStringRequest = new StringRequest(
					Request.Method.GET,
					"http://m.freight.example/tradeDetailApi/searchSuccessByVehicleCode"
							+ params + "&pageNo=1&pageSize=500",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							requestQueue.stop();
							try {
								JSONObject jsonObject = new JSONObject(response);
								String listjsString = jsonObject
										.getString("list");
								// Unlike getCommentData, the comment list is cleared only after
								// "list" has been read, so a malformed response leaves the
								// comments on screen.
								if (adapter != null) {
									datalist.clear();
									adapter.notifyDataSetChanged();
								}
								// Each element of "list" becomes a VehicleTransactionsModel for
								// the new adapter.
								vehicleList = JSON.parseArray(listjsString,
										VehicleTransactionsModel.class);
								vehicleAdapter = new VehicleTransactionsAdapter(
										mActivity, vehicleList);
								recordsListView.setAdapter(vehicleAdapter);
								UiUtil.setListViewHeight(recordsListView);
							} catch (JSONException e) {
								UiUtil.makeText(
										mActivity,
										getResources().getString(
												R.string.error_data_tip), Toast.LENGTH_SHORT)
										.show();
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							requestQueue.stop();
							UiUtil.makeText(
									mActivity,
									getResources().getString(
											R.string.error_data_tip), Toast.LENGTH_SHORT).show();
						}
					});
			requestQueue.add(mStringRequest);
		}
	}

	/**
	 * Listeners are installed in initView's online branch instead, so this override is empty.
	 */
	@Override
	protected void initListener() {

	}

	/**
	 * 加载服务端返回的json中的数据...
	 * 
	 * @throws JSONException
	 */
	private void getjsondate() throws JSONException {
		// 车牌号
		String carno = jsonObject.getString("licenseNumber");
		// A caller passing "order" in the "from" extra sees the full plate; every other caller
		// sees it masked.
		String from = getIntent().getStringExtra("from");
		if (!StringUtil.isEmpty(carno)) {
			if ("order".equals(from))
				car_num.setText(carno);
			else {
				// Two middle characters are replaced with "**": keep length/2-1 leading
				// characters, then resume at length/2+1. For a 7-character plate "ABCDEFG",
				// length/2 is 3, giving "AB" + "**" + "EFG"; for 6 characters "ABCDEF" it gives
				// "AB**EF".
				car_num.setText(carno.substring(0, carno.length() / 2 - 1)
						+ "**"
						+ carno.substring(carno.length() / 2 + 1,
								carno.length()));
			}
		} else {
			car_num.setText("");
		}
		// 车型
		car_type.setText("车型："
				+ (StringUtil.isEmpty(jsonObject.getString("typeName")) ? ""
						: jsonObject.getString("typeName")));
		// 车长
		car_length.setText("车长："
				+ (StringUtil.isEmpty(jsonObject.getString("length")) ? ""
						: jsonObject.getString("length")));
		// 车龄
		car_age.setText("车龄："
				+ (StringUtil.isEmpty(jsonObject.getString("age")) ? ""
						: jsonObject.getString("age")));
		// 车主
		car_ownner.setText("车主："
				+ (StringUtil.isEmpty(jsonObject.getString("masterName")) ? ""
						: jsonObject.getString("masterName")));
		// 车主电话
		car_ownnerpho
				.setText((StringUtil.isEmpty(jsonObject
						.getString("masterPhone")) ? ""
						: jsonObject.getString("masterPhone")));
		// 司机
		car_driver.setText("驾驶员："
				+ (StringUtil.isEmpty(jsonObject.getString("driverName")) ? ""
						: jsonObject.getString("driverName")));
		// 司机电话
		car_driverpho.setText((StringUtil.isEmpty(jsonObject
				.getString("driverPhone")) ? "" : jsonObject
				.getString("driverPhone")));
		// 司机电话(这个与上面的司机电话一样，就是左下角的数字)
		car_driverpho_tview
				.setText((StringUtil.isEmpty(jsonObject
						.getString("driverPhone")) ? "" : jsonObject
						.getString("driverPhone")));// 车源详情左下角手机号下面的电话号码
		// 车辆所在地
		car_location.setText((StringUtil.isEmpty(jsonObject.getString("area")) ? ""
				: jsonObject.getString("area")));
		// 车主createCode
		ownerCode = jsonObject.getString("createCode");
		// Like every getString/getInt above, a missing key throws JSONException. mHandler catches
		// it, so every view after that point is left unfilled.
		creditPicNum = jsonObject.getInt("creditPicNum");
		creditPic = jsonObject.getString("creditPic");

		// Defaults to the horse icon, which also covers an empty or unrecognised creditPic value.
		int rsid = R.drawable.horse; // 初始化使用马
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

		// 获取数据动态加载图片
		for (int k = 1; k <= creditPicNum; k++) {
			ImageView iv = new ImageView(this);
			LayoutParams mParams = new LayoutParams(CommonUtils.dip2px(this, 20),
					CommonUtils.dip2px(this, 20));
			iv.setLayoutParams(mParams);

			iv.setBackgroundResource(rsid);
			linearLayout_xy.addView(iv);
		}

		/**
		 * 车辆认证信息
		 * 
		 *          机动车认证
		 *          a，3=行驶证
		 *          a，4=驾驶证
		 *          a，5=身份证
		 *          a，6=车险
		 *          a，7=运营许
		 */

		JSONArray ja = jsonObject.getJSONArray("authentictionInfos");
		if (ja != null) {
			for (int j = 0; j < ja.length(); j++) {
				String img = ja.getJSONObject(j).getString("pcCode");
				String status = ja.getJSONObject(j).getString("auStatus");

				// Only entries with a non-empty pcCode and auStatus "1" get a badge. A code
				// outside a3 to a7 builds an ImageView that is never added.
				if (!StringUtil.isEmpty(img) && !StringUtil.isEmpty(img)
						&& "1".equals(status)) {
					ImageView iv = new ImageView(this);
					LayoutParams mParams = new LayoutParams(CommonUtils.dip2px(
							this, 20), CommonUtils.dip2px(this, 20));
					// setMargins takes pixels, so this gap is 3px at any screen density.
					mParams.setMargins(3, 0, 0, 0);
					iv.setLayoutParams(mParams);
					if ("a3".equals(img)) { // 行驶证
						iv.setBackgroundResource(R.drawable.iconvehicle);
						linearLayout_rz.addView(iv);
					}

					else if ("a4".equals(img)) { // 驾驶证
						iv.setBackgroundResource(R.drawable.icondriver);
						linearLayout_rz.addView(iv);
					}

					else if ("a5".equals(img)) { // 身份证
						iv.setBackgroundResource(R.drawable.iconidcard);
						linearLayout_rz.addView(iv);
					}

					else if ("a6".equals(img)) { // 车险
						iv.setBackgroundResource(R.drawable.iconinsurance);
						linearLayout_rz.addView(iv);
					}

					else if ("a7".equals(img)) { // 运营许
						iv.setBackgroundResource(R.drawable.iconoperating);
						linearLayout_rz.addView(iv);
					}

				}

			}
		}

		// When no badge was added, a grey placeholder text fills the certification row.
		if (linearLayout_rz.getChildCount() == 0) {
			TextView tv = new TextView(this);
			LayoutParams mParams = new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			mParams.setMargins(3, 0, 0, 0);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.GRAY);
			tv.setText("暂无认证信息");
			linearLayout_rz.addView(tv);
		}

		// 车辆描述
		StringUtil.isEmpty(jsonObject.getString("remark"));

		// A non-empty info extra wins. Otherwise an empty "remark" shows a placeholder and a
		// non-empty one gets the route prefix.
		if (StringUtil.isEmpty(info)) {
			if (StringUtil.isEmpty(jsonObject.getString("remark"))) { // 常跑路线为空
				car_disc.setText("暂无");
			} else {
				car_disc.setText(("常跑线路：" + jsonObject.getString("remark")));
			}

		} else {
			car_disc.setText(info);
		}
		if (StringUtil.isEmpty(car_disc.getText().toString())) {
			car_disc_lindar.setVisibility(View.GONE);
		}

	}

	/**
	 * Created at field initialisation on the main thread, so this Handler runs on the main looper
	 * and can touch views for messages sent from the worker threads.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The photo starts loading before the text is filled; noimage shows while loading and
			// on failure, and an empty URL leaves the ImageView as it is.
			case 0:
				// 访问网络传图片
				// 图片转换缓存
				RequestQueue mQueue = Volley.newRequestQueue(UiCarinfoDetails.this);
				// A new queue and BitmapCache are built for this one image request.
				ImageLoader mImageLoader = new ImageLoader(mQueue,
						new BitmapCache());
				ImageListener listener = ImageLoader.getImageListener(car_photo,
						R.drawable.noimage, R.drawable.noimage);
				if (!StringUtil.isEmpty(imaUrl)) {
					mImageLoader.get(imaUrl, listener);
				}
				try {
					// A JSONException from getjsondate leaves the screen partly filled; the
					// progress bar is still hidden below.
					getjsondate();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				UiUtil.hideProgressBar();

				break;
			case 101:
				// 关注车辆成功
				UiUtil.makeText(mActivity, "关注成功", Toast.LENGTH_SHORT).show();
				break;
			case 102:
				// 关注车辆失败
				UiUtil.makeText(mActivity, "关注失败", Toast.LENGTH_SHORT).show();
				break;
			case 103:
				// 关注车辆失败，已关注过该车辆
				UiUtil.makeText(mActivity, "您已关注该车辆", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// 空数据
				UiUtil.hideProgressBar();
				break;
			case 3:
				// 错误

				UiUtil.hideProgressBar();
				UiUtil.makeText(mActivity, "数据获取失败", Toast.LENGTH_SHORT).show();
				// A failed detail fetch closes the screen rather than showing an empty one.
				finish();
				break;
			default:
				break;
			}
			// Runs after every case, so a follow result also hides any progress bar that is
			// showing.
			UiUtil.hideProgressBar();
		}
	};
}
