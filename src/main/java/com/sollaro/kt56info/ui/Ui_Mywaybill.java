/*
 * Shows the details of one waybill, fetched by an order code from the intent. A background thread
 * requests the order and posts an outcome code to mHandler, which on the main thread hides the
 * progress bar and either binds the JSON info fields to the text views or shows an error toast.
 * The raw reply is kept in resultString so the handler can parse it later. An arrival request
 * follows the same path, storing its Gson-parsed Fahuojieguo result in a field before posting; the
 * phone button dials the shipper's number shown on screen.
 */
package com.sollaro.kt56info.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.entity.Fahuojieguo;
import com.sollaro.kt56info.ui.custom.MyCommonTitle;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**运单详情
 */
public class Ui_Mywaybill extends Activity implements View.OnClickListener {
	private MyCommonTitle title;
	private TextView textView_startOff, textView_arrive, textView_name,
			textView_quantity, textView_shipmentsNames, textView_shipmentsPhone,
			textView_address, textView_freight, textView_price,
			textView_cargoTypeName;
	private Button gg_revocation_btn, gg_message_btn, gg_phone_btn;
	/**
	 * resultString holds the last order reply for BindData; cargo_type and unit_type are filled
	 * from the cargo type code while binding.
	 */
	private String orderCode, resultString, cargo_type, unit_type, status;
	/**
	 * Result of the latest arrival request, replaced by analysisData; it starts as an empty
	 * instance, so the handler can read its message before any request.
	 */
	Fahuojieguo fahuojieguo = new Fahuojieguo();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mywaybill);
		initView();
		initEvent();
		initData();
	}

	private void initView() {
		title = (MyCommonTitle) findViewById(R.id.aci_mytitle);
		title.setTitle("运单详情");
		textView_startOff = (TextView) findViewById(R.id.textView_startOff);
		textView_arrive = (TextView) findViewById(R.id.textView_arrive);
		textView_name = (TextView) findViewById(R.id.textView_goodsName);
		textView_cargoTypeName = (TextView) findViewById(R.id.textView_cargoTypeName);
		textView_quantity = (TextView) findViewById(R.id.textView_quantity);
		textView_shipmentsNames = (TextView) findViewById(R.id.textView_shipmentsNames);
		textView_shipmentsPhone = (TextView) findViewById(R.id.textView_shipmentsPhone);
		textView_freight = (TextView) findViewById(R.id.textView_freight);
		textView_address = (TextView) findViewById(R.id.textView_address);
		gg_revocation_btn = (Button) findViewById(R.id.gg_revocation_btn);
		gg_message_btn = (Button) findViewById(R.id.gg_message_btn);
		gg_phone_btn = (Button) findViewById(R.id.gg_phone_btn);
		textView_price = (TextView) findViewById(R.id.textView_price);
	}

	private void initEvent() {
		gg_revocation_btn.setOnClickListener(this);
		gg_message_btn.setOnClickListener(this);
		gg_phone_btn.setOnClickListener(this);
	}

	private void initData() {
		orderCode = getIntent().getStringExtra("orderCode");
		status = getIntent().getStringExtra("statu");
		GetData();
	}

	private void GetData() {
		UiUtil.showProgressBar(this, "");
		new Thread(new Runnable() {

			public void run() {
				AppClient appClient = new AppClient();
				try {
					// Stays 0 when the reply is empty, which the handler reports as a network
					// problem; 1 means returnCode is SUCCESS and 2 any other code.
					int outcome = 0;
					resultString = appClient
							.get("http://m.cargo.example/myWayOrder/orderInfo?orderCode="
									+ orderCode);
					if (!StringUtil.isEmpty(resultString)) {
						if (new JSONObject(resultString).getString("returnCode")
								.equals("SUCCESS")) {
							outcome = 1;
						} else {
							outcome = 2;
						}
					}
					Message msg = Message.obtain();
					msg.what = outcome;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					// Request or JSON failures are reported as outcome 2, the same as a
					// non-success returnCode.
					mHandler.sendEmptyMessage(2);
					e.printStackTrace();
				}
			}
		}).start();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aci_left_btn:
			finish();
			break;
		case R.id.gg_revocation_btn:// 撤销
			deleteOrder();
			break;
		case R.id.aci_revocation_btn:
			new Thread(new Runnable() {

				@Override
				public void run() {
					String urlString = "http://m.cargo.example/myWayOrder/wayOrderArrived?code="
							+ orderCode;
					AppClient appClient = new AppClient();
					String resultString = null;
					try {
						resultString = appClient.get(urlString);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// An empty reply posts nothing, so no toast is shown for it.
					if (!StringUtil.isEmpty(resultString)) {
						Message message = Message.obtain();
						// analysisData returns 2 whenever the reply carries a message, so any
						// message leads to 1003 and its absence to 1002.
						if (analysisData(resultString) > 0)

						{
							message.what = 1003;
						} else {
							message.what = 1002;
						}
						mHandler.sendMessage(message);
					}
				}
			}).start();
			break;
		case R.id.gg_phone_btn:// 打电话
			// The number is read from the text set by BindData, so nothing is dialed before the
			// order has loaded.
			String phone = textView_shipmentsPhone.getText().toString();
			if (!StringUtil.isEmpty(phone)) {
				// ACTION_CALL places the call directly instead of opening the dialer, which
				// requires the call-phone permission.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + phone));
				startActivity(intent);
			}
			break;
		default:
			break;
		}

	}

	private void deleteOrder() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setIcon(R.drawable.icon_warning_03);
		alert.setTitle("提示");
		alert.setMessage("亲，确定撤销吗");
		alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alert.create();
		alert.show();
	}

	// 0: no data, 1: order loaded, 2: load failed, 1003: arrival result
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message hides the progress bar first, including codes with no other handling.
			UiUtil.hideProgressBar();
			switch (msg.what) {
			case 0:
				UiUtil.makeText(getApplicationContext(), "网络不给力，请稍后再试", Toast.LENGTH_LONG).show();
				break;
			case 1:
				BindData();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "数据获取失败，请稍后再试", Toast.LENGTH_LONG)
						.show();
				break;
			case 1003:
				// A null message means the reply parsed without a message field; the exact message
				// text decides between the success and failure toasts.
				if (fahuojieguo.message != null) {
					if (fahuojieguo.message.equals("到达成功")) {
						UiUtil.makeText(getApplicationContext(), "运抵成功!", 3)
								.show();
					}

					else {
						UiUtil.makeText(getApplicationContext(), "运抵失败!", 3)
								.show();
					}
				} else {
					UiUtil.makeText(getApplicationContext(), "网络不给力，请稍后再试",
							3).show();
				}
				break;
			default:
				break;
			}
		}

		// Runs on the main thread, so it may touch the views; the info field is itself a JSON
		// string and is parsed a second time.
		private void BindData() {
			boolean empty = StringUtil.isEmpty(resultString);
			try {
				if (!empty) {
					String info = new JSONObject(resultString)
							.getString("info");
					JSONObject jObject = new JSONObject(info);
					textView_startOff.setText("出发地:"
							+ jObject.getString("start_off"));
					textView_arrive.setText("目的地:"
							+ jObject.getString("arrive"));
					textView_name.setText(jObject.getString("name"));
					textView_cargoTypeName.setText("车牌号："
							+ jObject.getString("licenseNumber"));
					textView_shipmentsNames.setText("联系人:"
							+ jObject.getString("shipments_name"));
					textView_shipmentsPhone.setText(jObject
							.getString("shipments_phone"));
					// Code 1 maps to heavy cargo in tons and 2 to bulky cargo in cubic metres;
					// other codes leave cargo_type and unit_type unchanged.
					if (!StringUtil.isEmpty(jObject.getString("CARGO_TYP_CODE"))) {
						if ("1".equals(jObject.getString("CARGO_TYP_CODE"))) {
							cargo_type = "重货 ";
							unit_type = "吨";
						} else if ("2".equals(jObject
								.getString("CARGO_TYP_CODE"))) {
							cargo_type = "泡货 ";
							unit_type = "方";

						}
					}
					textView_quantity.setText(cargo_type
							+ jObject.getString("quantity") + "   " + unit_type);
					// An empty price shows a not-provided label instead of an amount with the yuan
					// unit.
					textView_price
							.setText("运        费:"
									+ (StringUtil.isEmpty(jObject
											.getString("price")) ? "暂未提供"
											: jObject.getString("price")
													+ "   元 "));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Runs on the request thread and replaces the shared fahuojieguo as a side effect, so the
	 * handler reads the same object; returns 2 when a message is present and 0 otherwise.
	 */
	private int analysisData(String result) {
		int count = 0;
		Gson gson = new Gson();
		fahuojieguo = gson.fromJson(result, Fahuojieguo.class);
		if (fahuojieguo.message != null)
			count = 2;
		return count;

	}
}
