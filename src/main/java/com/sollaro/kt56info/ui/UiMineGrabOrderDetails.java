/*
 * Shows one grabbed order, identified by the code and status text passed in the Intent, and lets
 * the driver call the shipper or cancel the order. Details load on a worker thread into instance
 * fields and are drawn only when mHandler receives message 1, so the main thread fills the views
 * after the fields are set. Cancellation first asks for confirmation, then posts the code on
 * another thread. The result comes back as message 3 for success or message 2 for failure. The
 * activity itself is the click listener for its buttons and dispatches by view id.
 */
package com.sollaro.kt56info.ui;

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

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseUi;
import com.sollaro.kt56info.ui.custom.MyCommonTitle;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.AppManager;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UiMineGrabOrderDetails extends BaseUi {
	private MyCommonTitle title;
	private TextView aci_address_tv, aci_cargoname_tv, aci_contacts_tv,
			aci_carnumber_tv, aci_ordertime_tv, textview_price,gg_cargoType;
	private Button aci_phone_btn, aci_revocation_btn, aci_delivery_btn;
	private TextView textView_shipmentsPhone;
	private AppClient appClient;
	/**
	 * These start as empty strings, so a failed fetch draws blanks for them, while price, quantity
	 * and cargoTypeName start null and appear as the word null.
	 */
	private String start = "", end = "", cargo = "", car = "", contact = "",
			phone = "", time = "";
	JSONObject jsonObj;
	private TextView way_stu_tv;
	private String price;
	private String quantity;
	private String cargoTypeName;
	private String code;
	private String result;

	Runnable run;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first because initListener uses the buttons it looks up.
		initView();
		initListener();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.ui_minegraborderdetails);
		AppManager.getAppManager().addActivity(this);
		title = (MyCommonTitle) findViewById(R.id.aci_mytitle);
		title.setTitle("我的抢单");

		aci_address_tv = (TextView) findViewById(R.id.gg_address);
		aci_cargoname_tv = (TextView) findViewById(R.id.gg_cargoname);
		aci_contacts_tv = (TextView) findViewById(R.id.gg_contacts);
		aci_carnumber_tv = (TextView) findViewById(R.id.gg_carnumber);
		aci_ordertime_tv = (TextView) findViewById(R.id.gg_ordertime);
		aci_phone_btn = (Button) findViewById(R.id.gg_phone_btn);
		aci_revocation_btn = (Button) findViewById(R.id.gg_revocation_btn);

		aci_delivery_btn = (Button) findViewById(R.id.gg_delivery_btn);
		way_stu_tv = (TextView) findViewById(R.id.way_stu_tv);
		// The status text is shown as the caller passed it and is not refreshed from the server.
		way_stu_tv.setText(getIntent().getStringExtra("statusStr"));
		textview_price = (TextView) findViewById(R.id.textview_price);
		textView_shipmentsPhone = (TextView) findViewById(R.id.textView_shipmentsPhone);
		gg_cargoType = (TextView) findViewById(R.id.gg_cargoType);

		// The same order code selects the details to load and identifies the order to cancel.
		code = getIntent().getStringExtra("code");
		run = new Runnable() {

			@Override
			public void run() {
				String url = "http://m.freight.example/myGrabOrder/receiveInfo?code="
						+ code;
				// Each getString throws if its key is missing, so fields read before that key keep
				// their new values and the rest keep their previous ones.
				try {
					appClient = new AppClient(url);
					result = appClient.get(url);
					jsonObj = new JSONObject(result).getJSONObject("info");
					start = jsonObj.getString("startOff");
					end = jsonObj.getString("arrive");
					cargo = jsonObj.getString("name");
					contact = jsonObj.getString("shipmentsName");
					phone = jsonObj.getString("shipmentsPhone");
					time = jsonObj.getString("createTime");
					car = jsonObj.getString("licenseNumber");
					price=jsonObj.getString("freight");
					quantity = jsonObj.getString("quantity");
					cargoTypeName = jsonObj.getString("cargoTypeName");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent even after an exception, so the screen is redrawn with whatever the fields
				// hold.
				Message msg = Message.obtain();
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		};
		new Thread(run).start();
	}

	@Override
	protected void initListener() {
		aci_phone_btn.setOnClickListener(this);
		aci_revocation_btn.setOnClickListener(this);
		aci_delivery_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gg_phone_btn:
			// Calls the shipper's number directly; phone is empty until the details have loaded.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ phone));
			startActivity(intent);
			break;
		case R.id.gg_revocation_btn:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.icon_warning_03);
			builder.setTitle("提示");
			builder.setMessage("亲，确定撤销吗?");
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			// Only this button cancels; the negative one closes the dialog and does nothing else.
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							setchexiao(2);
						}
					});
			builder.create();
			builder.show();
		}

	}

	private void setchexiao(int position) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("code", code);

				String result = AppClient.getDataPost("http://m.freight.example/myGrabOrder/myGrabOrderCancel", map);
				Message msg = Message.obtain();
				try {
					// Success requires the reply's message to equal the exact success text; a null
					// result, any other message or a parse error becomes failure message 2.
					if (result != null && "撤销成功".equals(new JSONObject(result).getString("message"))) {
						msg.what = 3;
					} else {
						msg.what = 2;
					}
				} catch (Exception e) {
					msg.what = 2;
					e.printStackTrace();
				}
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				aci_address_tv.setText(start + "--" + end);
				aci_cargoname_tv.setText("货物名称:" + cargo);
				// The unit depends on cargo type: for example, type 重货 with quantity 5 shows 重货 5
				// 吨, while any other type, including an empty one, gets 方.
				if(!StringUtil.isEmpty(cargoTypeName)&&"重货".equals(cargoTypeName)){
					gg_cargoType.setText(cargoTypeName+" "+quantity+" 吨");
				}else{
					gg_cargoType.setText(cargoTypeName+" "+quantity+" 方");
				}
				aci_contacts_tv.setText("联系人:" + contact);
				aci_carnumber_tv.setText("车牌号:" + car);
				aci_ordertime_tv.setText("订单时间:" + time);
				textview_price.setText("运        费 :"+price);
				textView_shipmentsPhone.setText(phone);
				break;
			case 2:
				UiUtil.makeText(UiMineGrabOrderDetails.this, "撤销失败!",
						3).show();
				break;
			case 3:
				UiUtil.makeText(UiMineGrabOrderDetails.this, "撤销成功!",
						3).show();
				break;
			// Any unexpected what value is reported as a failed cancellation.
			default:
				UiUtil.makeText(UiMineGrabOrderDetails.this, "撤销失败!",
						3).show();
				break;
			}
		}
	};
}
