/*
 * Lets a driver publish an empty-vehicle listing. initView wires the form, pre-fills it from the
 * logged-in user, and sets up popups that fill the start place, destination and license plate. The
 * publish button validates the input, then submit() sends a GET request on a worker thread.
 * analysisData parses the reply with Gson into the shared jieguo field, and mHandler, on the main
 * thread, hides the progress bar and reports success or failure. The place popups answer through
 * PassAddress and PassDestination, while the car picker posts to carPickedHandler.
 */
package com.sollaro.kt56info.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.BaseUi;
import com.sollaro.kt56info.entity.Fahuojieguo;
import com.sollaro.kt56info.ui.custom.MyCarWindow;
import com.sollaro.kt56info.ui.custom.MyDestinationWindow;
import com.sollaro.kt56info.ui.custom.MyCommonRoadsSelectWindow;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.AppManager;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class UiDriverReleaseEmptyCar extends BaseUi implements SortFindLogistics {

	/** 起始地 */
	private TextView startPlaceET;
	/** 目的地 */
	private TextView destinationET;
	private Button btn_startoff_clear; //启始地清除按钮
	private Button btn_arriver_clear; //目的地清除按钮
	/** 车牌号 */
	private EditText licenseNoET;
	private Button selectBtn;// 车牌选择按钮
	private String licenseNumber;
	private String licenseNo;
	/** 价格 */
	private EditText priceET;
	/** 联系人 */
	private EditText contactET;
	/** 电话 */
	private EditText phoneET;
	/** 常走城市 */
	private CheckBox usualCityCB;
	/** 发车时间 */
	private RadioGroup timeRG;
	/** 随时发车 */
	private RadioButton everytimeRB;
	/** 低价急走 */
	private RadioButton cheapRB;
	/** 协定发车 */
	private RadioButton agreementRB;
	/** 起始地标签 */
	private String startPlace;
	/** 目的地标签 */
	private String destination;

	/** 起始地弹窗 */
	private MyCommonRoadsSelectWindow msw;
	/** 目的地弹窗 */
	private MyDestinationWindow mdw;
	/** 车牌弹窗 */
	private MyCarWindow mcw;

	/** 起始地父布局 */
	private RelativeLayout start_rela;
	/** 目的地父布局 */
	private RelativeLayout destination_rela;
	private HashMap<String, String> requestMap;
	
	/**
	 * Read once when the instance is built, so it reflects the user logged in at that moment;
	 * submit() reads the code again rather than using this field.
	 */
	private String userCode = BaseApp.getContext().getUserInfo().getCode();
	
	String result;
	AppClient appClient;// 联网获取数据的类
	/** 车型 */
	private String cube;
	/** 载重 */
	private String load;

	/** 搜集的配货信息 */
	/** 起始地 */
	private String leave;
	/** 目的地 */
	private String arrive;
	/** 联系人 */
	private String linkman;
	/** 手机号 */
	private String linkmanPhone;
	/** 是否常走 */
	private String isOften;
	/** 发车时间 */
	private String sendTime;
	private String price;// 价格
	/** 信息内容 */
	private String configure = "空车配货";
	private String vehicleCode;
	private String imageUrl;
	EditText licenseNoInput;//车牌号输入框
	TextView phone_chufadi;//车辆手机发车地
	TextView phone_daodadi;//车辆手机到达地
	
	EditText lianxiperson;//手机车辆信息联系人
	EditText lianxiphone ;//手机车辆信息联系人电话
	EditText fache_time;//车辆信息发车时间
	/**
	 * Runs on the main looper. The picker's item click first stores licenseNo and vehicleCode,
	 * then posts here, so by the time this runs licenseNo already holds the chosen plate and mcw
	 * is the window that was clicked.
	 */
	Handler carPickedHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			licenseNoET.setText(licenseNo);
			mcw.dismiss();
		}
	};

	@Override
	protected void initView() {
		isNetWorkOK(hasNetWork);
		setContentView(R.layout.ui_driver_releaseemptycar);
		AppManager.getAppManager().addActivity(this);

		// Defaults to the user's own vehicle; choosing a car in MyCarWindow overwrites
		// vehicleCode, and that value is what submit() sends.
		vehicleCode = BaseApp.getContext().getUserInfo().getVehicle().getCode();
		licenseNumber = BaseApp.getContext().getUserInfo().getVehicle()
				.getLicenseNumber();

		((TextView) findViewById(R.id.aci_title_tv)).setText("发布空车");

		// These fields are bound to the same view ids as startPlaceET, destinationET, licenseNoET,
		// contactET and phoneET below. Text set by the popups or pre-filled from the profile is
		// therefore what the publish click and submit() read.
		licenseNoInput=(EditText)findViewById(R.id.publish_licenseNo);
		phone_chufadi=(TextView)findViewById(R.id.publish_startPlace);
		phone_daodadi=(TextView)findViewById(R.id.publish_Destination);
		lianxiperson=(EditText)findViewById(R.id.publish_contact);
		lianxiphone=(EditText)findViewById(R.id.publish_phone);
		// 起始地绑定监听
		startPlaceET = (TextView) findViewById(R.id.publish_startPlace);
		start_rela = (RelativeLayout) findViewById(R.id.rela_publish_startPlace);
		// A new popup is built on every click; PassAddress later dismisses whichever instance msw
		// holds last.
		startPlaceET.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				msw = new MyCommonRoadsSelectWindow(UiDriverReleaseEmptyCar.this);
				msw.showPopupWindow(v);
			}
		});

		// 目的地绑定监听
		destinationET = (TextView) findViewById(R.id.publish_Destination);
		destination_rela = (RelativeLayout) findViewById(R.id.rela_publish_Destination);
		destinationET.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mdw = new MyDestinationWindow(UiDriverReleaseEmptyCar.this);
				mdw.showPopupWindow(v);
			}
		});
		
		btn_startoff_clear=(Button) findViewById(R.id.btn_startoff_clear);
		btn_arriver_clear=(Button) findViewById(R.id.btn_arriver_clear);
		btn_startoff_clear.setOnClickListener(new OnClickListener() {
			//清除起始地的值
			@Override
			public void onClick(View v) {
				startPlaceET.setText("");
				
			}
		});
		btn_arriver_clear.setOnClickListener(new OnClickListener() {
			//清除目的地的值
			@Override
			public void onClick(View v) {
				destinationET.setText("");
			}
		});
		// ········车辆信息········
		// 车牌号
		licenseNoET = (EditText) findViewById(R.id.publish_licenseNo);
	
		// TYPE_NULL stops typing into the plate field, so its text comes only from the profile or
		// the car picker.
		licenseNoET.setInputType(InputType.TYPE_NULL);
		if (!StringUtil.isEmpty(licenseNumber))
			licenseNoET.setText(licenseNumber);

		// 价格
		priceET = (EditText) findViewById(R.id.publish_price);
		// 联系人
		contactET = (EditText) findViewById(R.id.publish_contact);
		String nameString = BaseApp.getContext().getUserInfo().getName();
		if (nameString != null && nameString.length() > 0) {
			contactET.setText(nameString);
		}
		// 电话
		phoneET = (EditText) findViewById(R.id.publish_phone);
		String phonenumber = BaseApp.getContext().getUserInfo().getPhone();
		if (phonenumber != null && phonenumber.length() > 0) {
			phoneET.setText(phonenumber);
		}
		// 常走城市
		usualCityCB = (CheckBox) findViewById(R.id.publish_usualCityBox);
		usualCityCB
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Stays null until the box is toggled at least once; afterwards it holds
						// the string "true" or "false".
						if (isChecked) {
							isOften = "true";
						} else
							isOften = "false";
					}
				});
		// 发车时间
		timeRG = (RadioGroup) findViewById(R.id.publish_time);
		timeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The radio fields are assigned a few lines below, before any user check
						// can fire this listener, so the id comparisons see real buttons.
						if (checkedId == everytimeRB.getId()) {
							sendTime = "随时发货";
						} else if (checkedId == cheapRB.getId()) {
							sendTime = "低价急走";
						} else if (checkedId == agreementRB.getId()) {
							sendTime = "协定发车";
						}
					}
				});
		everytimeRB = (RadioButton) findViewById(R.id.publish_everytime);
		cheapRB = (RadioButton) findViewById(R.id.publish_cheap);
		agreementRB = (RadioButton) findViewById(R.id.publish_agreement);
		// 车牌号选择
		selectBtn = (Button) findViewById(R.id.publish_select);
		selectBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mcw = new MyCarWindow(UiDriverReleaseEmptyCar.this);
				mcw.showPopupWindow(v);
				mcw.setGridListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position indexes mcw.carInfos, so the grid must be backed by that same
						// list for the picked car to match.
						mcw.carInfo = mcw.carInfos.get(position);
						licenseNo = mcw.carInfo.getLicenseNumber();
						vehicleCode = mcw.carInfo.getCode();
						Message msg = new Message();
						carPickedHandler.sendMessage(msg);

					}
				});
			}
		});
		Button publishBtn = (Button) findViewById(R.id.ensure);
		publishBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 获取输入数据
				leave = phone_chufadi.getText().toString();
				arrive = phone_daodadi.getText().toString();
				linkman = lianxiperson.getText().toString();
				linkmanPhone = lianxiphone.getText().toString();
				price = priceET.getText().toString();
				// Any nonzero network type counts as online. Checks then run in order (start,
				// destination, contact, phone), and only the first empty field is reported.
				if (getNetworkType() != 0) {
					if (StringUtil.isEmpty(leave)) {
						UiUtil.makeText(getApplicationContext(), "请选择出发地", Toast.LENGTH_SHORT).show();
					} else if (StringUtil.isEmpty(arrive)) {
						UiUtil.makeText(getApplicationContext(), "请选择目的地", Toast.LENGTH_SHORT).show();
					} else if (StringUtil.isEmpty(linkman)) {
						UiUtil.makeText(getApplicationContext(), "请输入联系", Toast.LENGTH_SHORT).show();
					} else if (StringUtil.isEmpty(linkmanPhone)) {
						UiUtil.makeText(getApplicationContext(), "请输入联系电话", Toast.LENGTH_SHORT).show();
					} else {
						// An empty price becomes "0" before the vehicle check, so the request
						// always carries a price value.
						if (StringUtil.isEmpty(price)) {
							price = "0";
						}
						// vehicleCode stays empty only if the profile has none and no car was
						// picked; in that case nothing is sent.
						if (StringUtil.isEmpty(vehicleCode)) {
							UiUtil.makeText(getApplicationContext(),
									"请选择车辆", Toast.LENGTH_SHORT).show();
						} else {

							submit();
						}

					}
				} else {
					UiUtil.makeText(getApplicationContext(), "请检查网络", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}
	/**
	 * Sends a GET on AsyncTask's background thread and stores the body in the result field.
	 * Exceptions are caught and printed, so onPostExecute opens MainActivity and finishes this
	 * screen whether or not the request succeeded.
	 */
	protected void addCargoSource(String url) {
		new AsyncTask<Integer, Void, Void>() {
			// 任务执行之后
			@Override
			protected void onPostExecute(Void result) {
				Intent intent=new Intent(UiDriverReleaseEmptyCar.this, MainActivity.class);
				startActivity(intent);
				finish();
				
			}

			// 主要方法 后台执行
			@Override
			protected Void doInBackground(Integer... params) {
				try {
					appClient = new AppClient();
					result = appClient.get(url);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

		}.execute(1);
	}
	@Override
	protected void initListener() {

	}

	@Override
	public void PassValue(String which) {

	}

	/**
	 * Called back by MyCommonRoadsSelectWindow through SortFindLogistics. It relies on msw having
	 * been created by the start-place click.
	 */
	@Override
	public void PassAddress(String address) {
		startPlace = address;
		startPlaceET.setText(startPlace);
		msw.dismiss();
	}

	/**
	 * Called back by MyDestinationWindow; it relies on mdw having been created by the destination
	 * click.
	 */
	@Override
	public void PassDestination(String destination) {
		this.destination = destination;
		destinationET.setText(destination);
		mdw.dismiss();
	}
	/*** 获取网络类型: 0 无网络, 1 WIFI等网络, 2 其他移动网络, 3 cmnet */
	public int getNetworkType() {
		int netType = 0;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			return netType;
		}
		int nType = networkInfo.getType();
		// Trace: a mobile connection whose extra info is "CMNET" is compared in lower case and
		// yields 3. A mobile one with other or empty extra info yields 2, and every non-mobile
		// type, such as WiFi, yields 1.
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			netType = 2;
			String extraInfo = networkInfo.getExtraInfo();
			if (extraInfo != null && extraInfo.length() > 0) {
				if (extraInfo.toLowerCase().equals("cmnet")) {
					netType = 3;
				} else {
					netType = 2;
				}
			}
		} else {
			netType = 1;
		}
		return netType;
	}

	private boolean checkResponse(JSONObject object) {
		return object != null;
	}
	/*** 网络请求提交 */
	private void submit() {
		UiUtil.showProgressBar(this, "");

		new Thread(new Runnable() {

			@Override
			public void run() {
				// The send-time label comes from the radio buttons' current checked state, not
				// from the sendTime field; with nothing checked it falls back to the same label as
				// everytimeRB.
				String configSendTime = "随时发车";
				if (everytimeRB.isChecked()) {
					configSendTime = "随时发车";
				} else if (cheapRB.isChecked()) {
					configSendTime = "低价急走";
				} else if (agreementRB.isChecked()) {
					configSendTime = "协定发车";
				} else {
					configSendTime = "随时发车";
				}
				//车牌号  不能为空
				if (TextUtils.isEmpty(licenseNoInput.getText())) {
					return;
				}
				//出发地不能为空 
				if (TextUtils.isEmpty(phone_chufadi.getText())) {
					return;
				}
				//到达地 不能为空
				if(TextUtils.isEmpty(phone_daodadi.getText())){
					return;
				}
				//联系人  不能为空
				if(TextUtils.isEmpty(lianxiperson.getText())){
					return;
				}
				//联系电话 不能为空
				if(TextUtils.isEmpty(lianxiphone.getText())){
					return;
				}
				
				HashMap<String, String> map = new HashMap<String, String>(); 
				String url="http://m.freight-app.example/vehicleGoodsApi/publishConfirm";//手机空车发布
				try {
				 // User-entered values are URL-encoded as UTF-8, which every Java platform
				 // supports. configure and configSendTime are appended as they stand.
				 url=url+"?leave="+URLEncoder.encode(phone_chufadi.getText().toString(), "UTF-8")+
						 "&arrive="+URLEncoder.encode(phone_daodadi.getText().toString(), "UTF-8")+
						 "&linkman="+URLEncoder.encode(lianxiperson.getText().toString(), "UTF-8")+ 
   						 "&linkmanPhone="+URLEncoder.encode(lianxiphone.getText().toString(), "UTF-8")+
   						 "&configure="+configure+
   						 "&userCode="+URLEncoder.encode(BaseApp.getContext().getUserInfo().getCode(), "UTF-8")+
   						 "&sendTime="+configSendTime+
   						 "&vehicleCode="+URLEncoder.encode(vehicleCode, "UTF-8")+
   						 "&price="+URLEncoder.encode(price, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// analysisData returns 2 when the reply parsed to an object with a message and 0
				// otherwise, so what becomes 1 only in the first case.
				String result = AppClient.getDataByUrl(url);
				Message msg = Message.obtain();
				if (analysisData(result)>0) {
					msg.what = 1;
				} else {
					msg.what = 2;
				}
				UiDriverReleaseEmptyCar.this.mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Shared between threads: analysisData writes it on the worker thread before the message is
	 * sent, and mHandler reads it on the main thread after.
	 */
	Fahuojieguo jieguo = new Fahuojieguo();
	/** 主要handler操作 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			UiUtil.hideProgressBar();
			switch (msg.what) {
			case 1:
				// Case 1 is reached only when message is non-null, so equals() cannot throw here.
				// Success needs that exact server text; any other message is reported as failure
				// and leaves the screen open.
				if (jieguo.message.equals("货源添加成功")) {
					UiUtil.makeText(getApplicationContext(), "发布车源成功!",
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					UiUtil.makeText(getApplicationContext(), "发布车源失败!",
							Toast.LENGTH_SHORT).show();
				}

				break;
			default:
				UiUtil.makeText(getApplicationContext(), "发布车源失败!",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/*** 解析数据*/
	private int analysisData(String result){
			int count=0;
			Gson gson=new Gson();
			try {
				// If parsing throws, the error is printed and jieguo keeps the object it held
				// before. If Gson is given a null result string, it returns null, and count stays
				// 0.
				jieguo=gson.fromJson(result, Fahuojieguo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(jieguo!=null && jieguo.message!=null)
				count=2;
			return count;
	}
}
