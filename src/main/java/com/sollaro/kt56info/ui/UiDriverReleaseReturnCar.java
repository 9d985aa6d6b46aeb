/*
 * Lets a driver publish a return-trip vehicle offer. initView prefills the contact name, phone,
 * license number and vehicle code from the logged-in user's info. The start and destination fields
 * open popup windows, which report back through PassAddress and PassDestination. The car picker
 * updates the license field through carPickedHandler. On confirm, the required fields are checked,
 * then a worker thread sends a GET request, parses the JSON reply into jieguo through
 * analysisData, and passes the outcome to mHandler, which shows a toast on the UI thread.
 */
package com.sollaro.kt56info.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

import java.net.URLEncoder;

/**
 * 发车源
 * 
 */
public class UiDriverReleaseReturnCar extends BaseUi implements SortFindLogistics {
	private TextView cube; // 方量
	private Button btn_startoff_clear, btn_arriver_clear;// 清除输入框
	/**
	 * Sent unchanged as the configure query parameter of the publish request.
	 */
	private String configure = "回程车配货";
	private String imageUrl;
	private String load;
	/**
	 * Read once, when the activity object is constructed, from the logged-in user, and sent as the
	 * userCode parameter.
	 */
	private String userCode = BaseApp.getContext().getUserInfo().getCode();
	/**
	 * Set in initView to the user's own vehicle and replaced when a car is picked in mcw; an empty
	 * value blocks publishing.
	 */
	private String vehicleCode;
	// *****************************************************************
	private EditText startPlaceET;
	private EditText destinationET;
	private EditText licenseNoET;
	private EditText priceET;
	private EditText contactET;
	private EditText phoneET;
	private CheckBox usualCityCB;
	private RadioGroup timeRG;
	private RadioButton everytimeRB;
	private RadioButton cheapRB;
	private RadioButton agreementRB;
	private Button selectBtn;
	private String licenseNumber;
	/**
	 * The default matches the first radio option, and timeRG's listener keeps it in step with the
	 * selection.
	 */
	private String sendTime = "随时发车";
	private String startPlace;
	private String destination;
	private String licenseNo;
	private String price;
	private String linkman;
	private String linkmanPhone;
	private String leave;
	private String area;
	private String arrive;
	private MyCommonRoadsSelectWindow msw;
	private MyDestinationWindow mdw;
	/**
	 * Stays null until the checkbox is toggled; string concatenation then puts the text "null"
	 * into the isOften parameter.
	 */
	private String isOften;
	private MyCarWindow mcw;

	/**
	 * Replaced by analysisData on the worker thread and read afterwards by mHandler when it
	 * handles what 1.
	 */
	Fahuojieguo jieguo = new Fahuojieguo();

	// *****************************************************************
	// 线程修改状态
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		// A what of 1 means the reply had a message, but success is shown only when that message
		// equals the exact expected text; a what of 2 covers a reply without a message and any
		// exception.
		public void handleMessage(Message msg) {

			// Hides the progress bar shown before the worker thread started, whatever the outcome.
			UiUtil.hideProgressBar();
			switch (msg.what) {
			case 1:
				if (jieguo.message.equals("货源添加成功")) {
					UiUtil.makeText(getApplicationContext(), "发布车源成功!", Toast.LENGTH_SHORT).show();
					finish();

				} else {

					UiUtil.makeText(getApplicationContext(), "发布车源失败!", Toast.LENGTH_SHORT).show();

				}
				break;
			case 2:
				UiUtil.makeText(getApplicationContext(), "发布车源失败!", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	@Override
	protected void initView() {

		setContentView(R.layout.ui_driverrelease_returncar);
		AppManager.getAppManager().addActivity(this);

		// Taken from the user's registered vehicle, so a publish can go ahead without using the
		// car picker.
		vehicleCode = BaseApp.getContext().getUserInfo().getVehicle().getCode();
		licenseNumber = BaseApp.getContext().getUserInfo().getVehicle().getLicenseNumber();
		((TextView) findViewById(R.id.aci_title_tv)).setText("发布回程车");

		// 出发地
		startPlaceET = (EditText) findViewById(R.id.publish_startPlace);
		// TYPE_NULL keeps the soft keyboard from opening, so the field is filled only through the
		// popup window and PassAddress.
		startPlaceET.setInputType(InputType.TYPE_NULL);
		startPlaceET.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				msw = new MyCommonRoadsSelectWindow(UiDriverReleaseReturnCar.this);
				msw.showPopupWindow(v);

			}
		});
		// 目的地
		destinationET = (EditText) findViewById(R.id.publish_Destination);
		destinationET.setInputType(InputType.TYPE_NULL);
		destinationET.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mdw = new MyDestinationWindow(UiDriverReleaseReturnCar.this);
				mdw.showPopupWindow(v);
			}
		});
		// 车牌号 选择
		licenseNoET = (EditText) findViewById(R.id.publish_licenseNo);
		licenseNoET.setInputType(InputType.TYPE_NULL);
		// The license field is prefilled only when the user's vehicle has a license number.
		if (!StringUtil.isEmpty(licenseNumber)) {

			licenseNoET.setText(licenseNumber);
		}
		// 运费价格
		priceET = (EditText) findViewById(R.id.publish_price);
		// 联系人
		contactET = (EditText) findViewById(R.id.publish_contact);
		String nameString = BaseApp.getContext().getUserInfo().getName();
		if (nameString != null && nameString.length() > 0) {
			contactET.setText(nameString);
		}
		// 联系电话
		phoneET = (EditText) findViewById(R.id.publish_phone);
		String phonenumber = BaseApp.getContext().getUserInfo().getPhone();
		if (phonenumber != null && phonenumber.length() > 0) {
			phoneET.setText(phonenumber);
		}
		// 是否为常跑路线
		usualCityCB = (CheckBox) findViewById(R.id.publish_usualCityBox);
		usualCityCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					isOften = "true";
				} else {
					isOften = "false";
				}
			}
		});
		// 发车时间
		timeRG = (RadioGroup) findViewById(R.id.publish_time);
		// Maps the checked id to a send-time label and falls back to the default for any other id.
		// The RadioButton fields are assigned just below; the callback reads them only when the
		// selection changes.
		timeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == everytimeRB.getId()) {
					sendTime = "随时发车";
				} else if (checkedId == cheapRB.getId()) {
					sendTime = "低价急走";
				} else if (checkedId == agreementRB.getId()) {
					sendTime = "协定发车";
				} else {
					sendTime = "随时发车";
				}
			}
		});
		everytimeRB = (RadioButton) findViewById(R.id.publish_everytime);
		cheapRB = (RadioButton) findViewById(R.id.publish_cheap);
		agreementRB = (RadioButton) findViewById(R.id.publish_agreement);

		// 选择车牌号
		selectBtn = (Button) findViewById(R.id.publish_select);
		selectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mcw = new MyCarWindow(UiDriverReleaseReturnCar.this);
				mcw.showPopupWindow(v);
				mcw.setGridListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Stores the tapped entry as the current car and takes both its license
						// number and its code, so the next publish uses the picked vehicle.
						mcw.carInfo = mcw.carInfos.get(position);
						licenseNo = mcw.carInfo.getLicenseNumber();
						vehicleCode = mcw.carInfo.getCode();
						// The empty message only triggers carPickedHandler, which writes the
						// license number and closes the popup.
						Message msg = new Message();
						carPickedHandler.sendMessage(msg);
					}
				});
			}
		});

		// 确定
		Button publishBtn = (Button) findViewById(R.id.ensure);
		publishBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				leave = startPlaceET.getText().toString();
				arrive = destinationET.getText().toString();
				linkman = contactET.getText().toString();
				linkmanPhone = phoneET.getText().toString();
				price = priceET.getText().toString();

				// An empty price is sent as "0" rather than rejected.
				if (StringUtil.isEmpty(price)) {
					price = "0";
				}
				// Fields are checked in order, and the first empty one shows a toast and stops the
				// publish; the vehicle code is checked last.
				if (StringUtil.isEmpty(leave)) {

					UiUtil.makeText(UiDriverReleaseReturnCar.this, "请选择出发地!", Toast.LENGTH_LONG).show();
				} else if (StringUtil.isEmpty(arrive)) {
					UiUtil.makeText(UiDriverReleaseReturnCar.this, "请选择目的地!", Toast.LENGTH_LONG).show();

				} else if (StringUtil.isEmpty(linkman)) {
					UiUtil.makeText(UiDriverReleaseReturnCar.this, "请输入联系人!", Toast.LENGTH_LONG).show();

				} else if (StringUtil.isEmpty(linkmanPhone)) {
					UiUtil.makeText(UiDriverReleaseReturnCar.this, "请输入联系电话!", Toast.LENGTH_LONG).show();

				} else if (StringUtil.isEmpty(vehicleCode)) {
					UiUtil.makeText(getApplicationContext(), "请选择车辆", Toast.LENGTH_SHORT).show();
				} else {
					UiUtil.showProgressBar(UiDriverReleaseReturnCar.this, "");

					Runnable run = new Runnable() {

						@Override
						public void run() {

							try {
								// User-entered values are URL-encoded as UTF-8, so a start place
								// of "A B" is sent as "leave=A+B"; sendTime, configure, load and
								// imageUrl are appended as they are.
								String url = "http://m.freight.example/" +"vehicleGoodsApi/publishConfirm" + "?" + "leave=" + URLEncoder.encode(leave, "UTF-8") + "&" + "arrive=" + URLEncoder.encode(arrive, "UTF-8") + "&" + "linkman=" + URLEncoder.encode(linkman, "UTF-8")
										+ "&" + "linkmanPhone=" + URLEncoder.encode(linkmanPhone, "UTF-8") + "&" + "cube=" + cube + "&" + "sendTime=" + sendTime + "&" + "configure=" + configure + "&"
										+ "userCode=" + URLEncoder.encode(userCode, "UTF-8") + "&" + "vehicleCode=" + URLEncoder.encode(vehicleCode, "UTF-8") + "&" + "price=" + URLEncoder.encode(price, "UTF-8") + "&" + "load=" + load + "&" + "imageUrl="
										+ imageUrl + "&" + "isOften=" + isOften;
								AppClient appClient = new AppClient();
								String data = appClient.get(url);
								Message msg = Message.obtain();
								// analysisData returns 2 when the reply has a message and 0
								// otherwise, so what becomes 1 whenever the server sent any
								// message.
								if (analysisData(data) > 0) {
									msg.what = 1;

								} else {
									msg.what = 2;
								}
								mHandler.sendMessage(msg);

							} catch (Exception e) {
								e.printStackTrace();
								// Any failure (encoding, network or JSON parsing) is reported as a
								// failed publish.
								mHandler.sendEmptyMessage(2);
							}
						}
					};

					// A value of 0 means no active network, so the request thread is not started.
					if (getNetworkType() == 0) {
						UiUtil.makeText(UiDriverReleaseReturnCar.this, "请检查网络..", Toast.LENGTH_LONG).show();
					} else {
						new Thread(run).start();
					}
				}

			}
		});

		btn_startoff_clear = (Button) findViewById(R.id.btn_startoff_clear);
		btn_arriver_clear = (Button) findViewById(R.id.btn_arriver_clear);

		btn_startoff_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startPlaceET.setText("");

			}
		});

		btn_arriver_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				destinationET.setText("");
			}
		});
	}

	@SuppressWarnings("unused")
	private int analysisData(String data) {
		int count = 0;
		Gson gson = new Gson();

		jieguo = gson.fromJson(data, Fahuojieguo.class);

		if (jieguo.message != null) {
			count = 2;
		}

		return count;
	}

	@Override
	protected void initListener() {
	}

	@Override
	public void PassValue(String which) {
	}

	@SuppressLint("HandlerLeak")
	Handler carPickedHandler = new Handler() {

		public void handleMessage(Message msg) {
			licenseNoET.setText(licenseNo);
			mcw.dismiss();
		}
	};

	/**
	 * Fills the start field and dismisses msw, so it relies on msw having been created by an
	 * earlier click on the start field.
	 */
	public void PassAddress(String address) {
		startPlace = address;
		startPlaceET.setText(startPlace);
		msw.dismiss();
	}

	@Override
	public void PassDestination(String destination) {

		this.destination = destination;
		destinationET.setText(destination);
		mdw.dismiss();
	}

	/**
	 * 获取当前网络类型
	 * 
	 * @return 0：没有网络 1：WIFI等网络 2：WAP网络 3：NET网络
	 */
	public int getNetworkType() {
		int netType = 0;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			return netType;
		}
		int nType = networkInfo.getType();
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

}
