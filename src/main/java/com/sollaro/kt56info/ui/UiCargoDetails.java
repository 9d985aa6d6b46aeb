/*
 * Shows one cargo listing loaded from the server by the code passed in the launching Intent. From
 * it the driver can call the shipper, open the shipper's location, pick a vehicle, submit a quote
 * to grab the order, and follow or unfollow the shipper. initView reads the Intent extras, wires
 * the buttons and starts a background thread that loads the listing into jsonObject; mHandler then
 * shows the hidden views and getjsondate copies the fields into the text views. Background work
 * reports back through three Handlers or AsyncTask callbacks, so views are only touched on the UI
 * thread. The follow toggle gets its tap listener only once a load has filled jsonObject.
 */
package com.sollaro.kt56info.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.BaseUi;
import com.sollaro.kt56info.ui.custom.MyCarWindow;
import com.sollaro.kt56info.ui.fragment.UiOrderManagerFragment;
import com.sollaro.kt56info.ui.view.CustomDialog;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.AppManager;
import com.sollaro.kt56info.util.NetUtil;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 *	货源详情界面
 */
public class UiCargoDetails extends BaseUi{
	
	/**
	 * Cargo code from the "carcode" extra, sent as the code parameter of both the detail load and
	 * the grab request.
	 */
	String codeString;
	/**
	 * Detail endpoint; the loader appends the code and userCode query parameters to it.
	 */
	String baseUrl = "http://m.freight.example/cargoLarge/client/cargolarge";
	/**
	 * The "info" object of the detail response. It stays null if the request or parse fails, and
	 * every reader checks for null before use.
	 */
	private JSONObject jsonObject;
	private Runnable run;
	/**
	 * Raw response text, written by the detail loader and by the unfollow background task.
	 */
	private String result;
	private TextView goods_start,goods_name,goods_arrive,goods_type,goods_carowwername,goods_carlength,goods_cartype,
						goods_quantity,goods_location,textView_phone,goods_freight,goods_creattime,goods_carconfigureTypeName;
	private TextView focusTextView;//关注按钮.
	private ImageView focusImageView;//关注按钮.
	/**
	 * Both are filled in getjsondate from SHIPMENTS_CODE and isAttentioned; consignorCode is the
	 * shipper code sent by the follow and unfollow requests.
	 */
	private String consignorCode,isAttentioned;
	private Button aci_delivery_btn,chooseBtn,dingwei;
	private EditText torob_getmoney;
	private LinearLayout call_linear,focus_linear;
	private boolean isEable = true;
	/**
	 * Starts from the "vehicleCode" extra and is replaced when a vehicle is picked in the popup; a
	 * grab is refused while it is empty.
	 */
	private String vehicleCode;
	private AppClient appClient;
	
	/**
	 * Defaults to true when the extra is absent, so the quote row and grab button stay hidden
	 * unless the caller passes false.
	 */
	private boolean alreadyRober;//是否抢单.
	
	/**
	 * Filled from the "status" extra; "3" blocks grabbing, and only an empty value or "2" shows
	 * the grab controls.
	 */
	String status = "";//状态：3已经成交。
	private RelativeLayout goods;
	private LinearLayout llt_money;
	private LinearLayout btn_focus_fhr; //关注发货人
	private LinearLayout car_lls;
	Bitmap bitmap;
	private ImageView goods_photo;
	private String num = "100";
	
	@Override
	protected void initView() {
		setContentView(R.layout.ui_goodsinfodetails_new);
		AppManager.getAppManager().addActivity(this);//加入Activity栈管理.
		Intent intent = getIntent(); 
	    codeString = intent.getStringExtra("carcode");
	    status = intent.getStringExtra("status");
	    vehicleCode = intent.getStringExtra("vehicleCode");
	    licenseNumber = intent.getStringExtra("licenseNumber");
	    
	    alreadyRober = intent.getBooleanExtra("alreadyRober", true);//默认已经抢单
		
		torob_getmoney = (EditText) findViewById(R.id.torob_getmoney);
		VehicleCodeEdit = (EditText) findViewById(R.id.VehicleCodeEdit);
		// With TYPE_NULL no soft keyboard opens, so the plate text changes only through the
		// vehicle picker.
		VehicleCodeEdit.setInputType(InputType.TYPE_NULL);
		if (!StringUtil.isEmpty(licenseNumber)) {
			VehicleCodeEdit.setText(licenseNumber);//赋值
		}
		((TextView) findViewById(R.id.aci_title_tv)).setText("抢单");//标题.
		//关注相关控件
		focusTextView = (TextView) findViewById(R.id.textView1);
		phone_tv = (TextView) findViewById(R.id.phonenumber_tv);
		focusImageView = (ImageView) findViewById(R.id.imageView7);
		focus_linear = (LinearLayout) findViewById(R.id.focus_linear);
		call_linear = (LinearLayout) findViewById(R.id.call_linear);
		//打电话功能.
		call_linear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps are ignored until the detail load has produced jsonObject.
				if (jsonObject == null) {
					return;
				}
				try {
					// ACTION_CALL dials the number directly. If SHIPMENTS_PHONE is missing,
					// getString throws, the exception is caught below and the tap does nothing.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+jsonObject.getString("SHIPMENTS_PHONE")));
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		/* 抢单	*/
		aci_delivery_btn = (Button) findViewById(R.id.aci_delivery_btn);
		aci_delivery_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checks run in order: unknown status, then a closed order ("3"), and only then
				// the quote and the vehicle.
				if (StringUtil.isEmpty(status)) {
					UiUtil.makeText(UiCargoDetails.this, "获取数据失败，请稍后再试!", Toast.LENGTH_SHORT).show();
				}else if(status.equals("3")){
					UiUtil.makeText(UiCargoDetails.this, "此单已成交，不能再抢单!", Toast.LENGTH_SHORT).show();
				}else {
					// A blank quote field is sent as Quotation=0.
					money = torob_getmoney.getText().toString();
					if (StringUtil.isEmpty(money)) {
						money = "0";
					}
					if (StringUtil.isEmpty(vehicleCode)) {
						UiUtil.makeText(UiCargoDetails.this, "选择车辆!", Toast.LENGTH_SHORT).show();
					}else {	
						// This progress bar is hidden by grabResultHandler on both the success and
						// the failure path.
						UiUtil.showProgressBar(UiCargoDetails.this, "");
					        new Thread(new Runnable() {

					          public void run() {
					            AppClient appClient = new AppClient();
					            String url = "http://m.freight.example/cargoLarge/client/cargoLarge/receive"
					            		+"?code="
					            		+encodeParam(codeString)
					            		+"&userCode="
					            		+encodeParam(BaseApp.getContext().getUserInfo().getCode())
					            		+"&VehicleCode="
					            		+encodeParam(vehicleCode)
					            		+"&Quotation="
					            		+encodeParam(money);
					            String res;
					            try {
									res = appClient.get(url);
									JSONObject jObject = new JSONObject(res);
									// Written on the worker thread and read by grabResultHandler
									// when it shows a failure toast.
									message = jObject.getString("message");
									Message msg = Message.obtain();
			            			// what is 1 only when returnCode equals "SUCCESS"; any other
			            			// or missing code gives 2 along with the server's message.
			            			msg.what = "SUCCESS".equals(jObject.optString("returnCode")) ? 1 : 2;
									grabResultHandler.sendMessage(msg);
								} catch (Exception e) {
									// Any failure here, such as no connection, a non-JSON reply or
									// a missing "message" key, reports what 2 with a generic text.
									message = "网络不给力，请稍后再试";
									Message msg = Message.obtain();
			            			msg.what = 2;
									grabResultHandler.sendMessage(msg);
									e.printStackTrace();
								}
					          }
					        }).start();
					}
				}
			}
		});
		/* 定位	*/
		dingwei = (Button) findViewById(R.id.dingwei);
		dingwei.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (jsonObject == null) {
					return;
				}
				try {
					Intent intent = new Intent(UiCargoDetails.this, DingweiActivity.class);
					// Both coordinates must be non-empty. They are passed on as strings, latitude
					// under "X" and longitude under "Y".
					if (StringUtil.isEmpty(jsonObject.getString("LATITUDE")) || StringUtil.isEmpty(jsonObject.getString("LONGITUDE"))) {
						UiUtil.makeText(UiCargoDetails.this, "发货人未上传位置信息。", Toast.LENGTH_SHORT).show();
					}else {
						intent.putExtra("X", jsonObject.getString("LATITUDE"));
						intent.putExtra("Y", jsonObject.getString("LONGITUDE"));
						startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		goods_start = (TextView) findViewById(R.id.goods_start);//起点
		goods_name = (TextView) findViewById(R.id.goods_name);//货物名称
		goods_arrive = (TextView) findViewById(R.id.goods_arrive);//到达
		goods_type = (TextView) findViewById(R.id.goods_type);//货源类型
		goods_carowwername = (TextView) findViewById(R.id.goods_carowwername);//发货人
		goods_carlength = (TextView) findViewById(R.id.goods_carlength);//车长
		goods_cartype = (TextView) findViewById(R.id.goods_cartype);//车辆类型
		goods_quantity = (TextView) findViewById(R.id.goods_quantity);//订单数量
		goods_location = (TextView) findViewById(R.id.goods_location);//详细地址
		textView_phone = (TextView) findViewById(R.id.textView_phone);//电话
		goods_freight = (TextView) findViewById(R.id.goods_freight);//费用.
		goods_creattime = (TextView) findViewById(R.id.goods_creattime);//发布日期
		goods_carconfigureTypeName = (TextView) findViewById(R.id.goods_carconfigureTypeName);//车辆配置
		chooseBtn = (Button) findViewById(R.id.chooseBtn);
		llt_money = (LinearLayout) findViewById(R.id.llt_money);
		// The quote row and grab button show only when the caller says the order is not yet
		// grabbed and status is empty or "2"; every other case hides both.
		if (!alreadyRober) {//尚未抢单
			if (StringUtil.isEmpty(status) || "2".equals(status)) {
				llt_money.setVisibility(View.VISIBLE);
				aci_delivery_btn.setVisibility(View.VISIBLE);
			}else {
				llt_money.setVisibility(View.GONE);
				aci_delivery_btn.setVisibility(View.GONE);
			}
		}else {
			llt_money.setVisibility(View.GONE);
			aci_delivery_btn.setVisibility(View.GONE);
		}
		

		
		//关注发货人
		btn_focus_fhr = (LinearLayout) findViewById(R.id.btn_focus_fhr);//关注发货人.
		
		chooseBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new popup is built on each tap. The grid listener stores the tapped item in
				// mcw.carInfo and copies its plate and code.
				mcw = new MyCarWindow(UiCargoDetails.this);
				mcw.showPopupWindow(v);
				// 监听事件，回调获取
				mcw.setGridListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						// 车牌号返回到editText中
						mcw.carInfo = mcw.carInfos.get(arg2);
						// The fields are set here, and the visible update is left to
						// carPickedHandler, which writes the plate into the field and dismisses
						// the popup.
						licenseNo = mcw.carInfo.getLicenseNumber();
						vehicleCode = mcw.carInfo.getCode();
						Message msg = new Message();
						carPickedHandler.sendMessage(msg);
					}
				});
				
			}
		});
		// Hidden until mHandler shows it after the load finishes, whether or not the load
		// succeeded.
		car_lls = (LinearLayout) findViewById(R.id.car_lls);//加载完成前隐藏的视图.
		car_lls.setVisibility(View.GONE);
		UiUtil.showProgressBar(UiCargoDetails.this, "正在加载，请稍等");//成功后消失.
		run = new Runnable() {
			@SuppressLint("NewApi")
			@Override
			public void run() {
				String url = baseUrl+"?code="+encodeParam(codeString)+"&userCode="+encodeParam(BaseApp.getContext().getUserInfo().getCode());
				AppClient appClient = new AppClient();
				// On any exception jsonObject keeps its previous value (null on first load).
				// Message 0 is sent either way, so the progress bar is always dismissed.
				try {
					result = appClient.get(url);
				    jsonObject = new JSONObject(result).getJSONObject("info");
				} catch (Exception e) {
					e.printStackTrace();
				} 
				Message msg = Message.obtain();
				msg.what = 0;
				mHandler.sendMessage(msg);
			}
		};
		new Thread(run).start();
	}
	
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 0 is handled. getjsondate returns at once when jsonObject is null, so a
			// failed load leaves the layout's default texts.
			switch (msg.what) {
			case 0:
				car_lls.setVisibility(View.VISIBLE);//显示视图.
				try {
					if (jsonObject != null) {
						phone_tv.setText(jsonObject.getString("SHIPMENTS_PHONE"));
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			     UiUtil.hideProgressBar();
				getjsondate();
				break;
			default:
				break;
			}
		}

	};
	//抢单结果
	Handler grabResultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The progress bar shown by the grab tap is hidden first, for either outcome.
			UiUtil.hideProgressBar();
			switch (msg.what) {
			case 1:
				CustomDialog.Builder builder = new CustomDialog.Builder(UiCargoDetails.this);
				builder.setTitle("抢单成功");
				builder.setMessage("> 勿轻信涉及钱财的传言\n> 核实货物信息无误\n> 代收货款时做到钱货两清\n> 谨慎处理报价较高的运单");
				builder.setPositiveButton("继续抢单",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Both dialog buttons return result code 10003 with the launching
								// Intent before finishing.
								setResult(10003,getIntent());
								finish();
							}
						});

				builder.setNegativeButton("查看抢单",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent();
								// Opens UiOrderManagerFragment with index "1" before this screen
								// finishes.
								intent.setClass(UiCargoDetails.this, UiOrderManagerFragment.class);
								intent.putExtra("index", "1");
								startActivity(intent);
								setResult(10003,getIntent());
								finish();
							}
						});
				builder.create().show();
				break;
			case 2:
				// message holds either the server's text or the generic network text set in the
				// catch block.
				UiUtil.makeText(UiCargoDetails.this, message, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	//选车后回填车牌号
	Handler carPickedHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the UI thread after a vehicle is picked; licenseNo was set in the grid
			// listener just before the message was sent.
			VehicleCodeEdit.setText(licenseNo);
			mcw.dismiss();
		}
	};
	private String message;
	private EditText VehicleCodeEdit;

	private String money,licenseNumber,licenseNo;
	private TextView phone_tv;
	private MyCarWindow mcw;

	/**
	 * Each field shows its value unless that value is empty or the literal text "null", in which
	 * case it shows "暂无". START_OFF has no fallback and keeps the layout text. A missing key
	 * throws JSONException and skips every later field, including the follow state. For example,
	 * without CARGO_TYPE_NAME the name and destination are set, but the type and everything after
	 * it keep their layout text.
	 */
	private void getjsondate() {
		if (jsonObject == null) {
			return;
		}
		try {
			
			if (jsonObject!=null&&!(StringUtil.isEmpty(jsonObject.getString("START_OFF")))&&!(jsonObject.getString("START_OFF").equals("null"))) {
				
				goods_start.setText(jsonObject.getString("START_OFF"));//起点
			}
			if (!(StringUtil.isEmpty(jsonObject.getString("NAME")))&&(!jsonObject.getString("NAME").equals("null"))) {
				goods_name.setText(jsonObject.getString("NAME"));//货物名称
			}else {
				goods_name.setText("暂无");
			}
			if (!(StringUtil.isEmpty(jsonObject.getString("ARRIVE")))&&(!jsonObject.getString("ARRIVE").equals("null"))) {
				
				goods_arrive.setText(jsonObject.getString("ARRIVE"));//到达
			}else {
				goods_arrive.setText("暂无");
			}
			if (!(StringUtil.isEmpty(jsonObject.getString("CARGO_TYPE_NAME")))&&(!jsonObject.getString("CARGO_TYPE_NAME").equals("null"))) {
				
				goods_type.setText(jsonObject.getString("CARGO_TYPE_NAME"));//货源类型
			}else{
				goods_type.setText("暂无");
			}
			if (!(StringUtil.isEmpty(jsonObject.getString("SHIPMENTS_NAME")))&&(! jsonObject.getString("SHIPMENTS_NAME").equals("null"))) {
				
				goods_carowwername.setText(jsonObject.getString("SHIPMENTS_NAME"));//发货人
			}else {
				goods_carowwername.setText("暂无");
			}
			
			if (!(StringUtil.isEmpty(jsonObject.getString("VEHICLE_LENGTH")))&&(!jsonObject.getString("VEHICLE_LENGTH").equals("null"))) {
				
				goods_carlength.setText(jsonObject.getString("VEHICLE_LENGTH"));// 车长（m）
			}else {
				goods_carlength.setText("暂无");
			}
			if (!(StringUtil.isEmpty(jsonObject.getString("VEHICLE_TYPE_NAME")))&&(!jsonObject.getString("VEHICLE_TYPE_NAME").equals("null"))) {
				
				goods_cartype.setText(jsonObject.getString("VEHICLE_TYPE_NAME")); //车型
			}else {
				goods_cartype.setText("暂无");
			}
			if (!(StringUtil.isEmpty(jsonObject.getString("QUANTITY")))&&(!jsonObject.getString("QUANTITY").equals("null"))) {
				
				goods_quantity.setText(jsonObject.getString("QUANTITY")); //托运数量
			}else {
				goods_quantity.setText("暂无");
			}
			
			if (!(StringUtil.isEmpty(jsonObject.getString("ADDRESS")))&&(!jsonObject.getString("ADDRESS").equals("null"))) {
				
				goods_location.setText(jsonObject.getString("ADDRESS")); //详细地址
			}else{
				goods_location.setText("暂无");
			}
			
			if (!(StringUtil.isEmpty(jsonObject.getString("SHIPMENTS_PHONE")))&&(!jsonObject.getString("SHIPMENTS_PHONE").equals("null"))) {
				
				textView_phone.setText(jsonObject.getString("SHIPMENTS_PHONE")); //联系电话
			}else{
				textView_phone.setText("暂无");
			}
			if (!(StringUtil.isEmpty(jsonObject.getString("CREATE_TIME")))&&(!jsonObject.getString("CREATE_TIME").equals("null"))) {
				
				goods_creattime.setText(jsonObject.getString("CREATE_TIME")); //创建时间
			}else {
				goods_creattime.setText("暂无");
			}
			if (!(StringUtil.isEmpty(jsonObject.getString("FREIGHT")))&&(!jsonObject.getString("FREIGHT").equals("null"))) {
				
				// A FREIGHT of "0" is shown as "面议"; any other value is shown as it is.
				if("0".equals(jsonObject.getString("FREIGHT"))){
					goods_freight.setText("面议");
				}else {
					goods_freight.setText(jsonObject.getString("FREIGHT")); 
				}
			}else {
				goods_freight.setText("暂无");
			}
			if (!(StringUtil.isEmpty(jsonObject.getString("CONFIGURE_TYPE_NAME")))&&(!jsonObject.getString("CONFIGURE_TYPE_NAME").equals("null"))) {				
				
					goods_carconfigureTypeName.setText(jsonObject.getString("CONFIGURE_TYPE_NAME"));// 车辆配置
				
			}else {
				goods_carconfigureTypeName.setText("暂无");
			}
			consignorCode = jsonObject.getString("SHIPMENTS_CODE");//发货人编码.
			isAttentioned =jsonObject.getString("isAttentioned");//获取是否关注状态.
			//判断是否关注：
			if (!StringUtil.isEmpty(isAttentioned)&&"true".equals(isAttentioned)) {//关注了
				focusTextView.setText("已关注");
				focusImageView.setImageDrawable(getResources().getDrawable(R.drawable.user_task_collection_normal));
				focus_linear.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						cancleFocus();
					}
				});
				
			}else {
				focusTextView.setText("关注");
				focusImageView.setImageDrawable(getResources().getDrawable(R.drawable.user_task_collection_pressed));
				focus_linear.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						focus();
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	@Override
	protected void initListener() {

	}

	/**
	 * String.valueOf turns null into the text "null", so a null value is sent as "null". For
	 * example, "a b&c" encodes to "a+b%26c". If the encoding is unsupported, the raw text is
	 * returned.
	 */
	private static String encodeParam(String value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
	/**
	 * 取消关注
	 */
	private void cancleFocus() {
		// Stops with a toast when there is no connection, before the progress bar is shown.
		if (!NetUtil.isConnected()) {
			UiUtil.makeText(UiCargoDetails.this, "请检查网络连接", Toast.LENGTH_LONG).show();
			return;
		}
		UiUtil.showProgressBar(UiCargoDetails.this, "正在加载，请稍等");
		new AsyncTask<Integer, Void, Void>() {
			@Override
			protected void onPostExecute(Void result) {
				// Hides the progress bar, switches back to the not-followed look and rebinds the
				// tap to focus().
				UiUtil.hideProgressBar();
				focusTextView.setText("关注");
				focusImageView.setImageDrawable(getResources().getDrawable(R.drawable.user_task_collection_pressed));
				focus_linear.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						focus();
					}
				});
			}
			@Override
			protected Void doInBackground(Integer... params) {
				// Sends the shipper code as shipmentsCode and the user's code as ownerCode.
				String url =  "http://m.freight.example/attention/abolishByShipment"+"?shipmentsCode="+encodeParam(consignorCode)+"&ownerCode="+encodeParam(BaseApp.getContext().getUserInfo().getCode());
				JSONObject jsonObject = null;
				try {
					AppClient appClient = new AppClient();
					result = appClient.get(url);
					if (!StringUtil.isEmpty(result)) {//有值
						jsonObject = new JSONObject(result);
						jsonObject.getString("object");
					}
					
				} catch (Exception e) {
				  e.printStackTrace();
				}
				return null;
			}
		}.execute(1);
		
	}
	
	/**
	 * 添加关注
	 */
	private void focus() {
		if (!NetUtil.isConnected()) {
			UiUtil.makeText(UiCargoDetails.this, "请检查网络连接", Toast.LENGTH_LONG).show();
			return;
		}
		// Needs both the shipper code from the detail load and the user info; without either it
		// shows a toast and sends nothing.
		if (StringUtil.isEmpty(consignorCode) || BaseApp.getContext().getUserInfo() == null ) {
			Toast.makeText(getApplicationContext(), "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		UiUtil.showProgressBar(UiCargoDetails.this, "正在加载，请稍等");//成功后消失.
		new AsyncTask<Integer, Void, String>() {
			@Override
			protected void onPostExecute(String result) {
				// A null or empty result, meaning the request threw or returned nothing, skips
				// parsing; the progress bar is hidden in every case at the end.
				if (!StringUtil.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String ReturnCode = jsonObject.getString("returnCode"); //等于SUCCESS
						String messageString = jsonObject.getString("message");
						// On SUCCESS the toggle flips to followed and the tap is rebound to
						// cancleFocus; otherwise the server's message is shown and the state stays
						// as it was.
						if (!StringUtil.isEmpty(ReturnCode)&&"SUCCESS".equals(ReturnCode)) {
							UiUtil.makeText(getApplicationContext(), "关注成功！", Toast.LENGTH_SHORT).show();
							focusTextView.setText("已关注");
							focusImageView.setImageDrawable(getResources().getDrawable(R.drawable.user_task_collection_normal));
							focus_linear.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									cancleFocus();
								}
							});
							
						}else {
							UiUtil.makeText(getApplicationContext(), messageString, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
				UiUtil.hideProgressBar();
			 
			}
			
			@Override
			protected String doInBackground(Integer... params) {
				// Sends consignorCode and the user's code as attentionCode; result stays null when
				// the request throws.
				String url =  "http://m.freight.example/attention/attentionShipment?consignorCode="+encodeParam(consignorCode)+"&attentionCode="+encodeParam(BaseApp.getContext().getUserInfo().getCode());
				String result = null ;
				try {
					AppClient appClient = new AppClient();
					result = appClient.get(url);
				} catch (Exception e) {
				  e.printStackTrace();
				}
				return result;
			} 
		}.execute(1);
	}

	
}
