/*
 * Lets the user change the phone number, following the same pattern as the name screen. The click
 * handler rejects empty input; otherwise it calls load with a GET URL that sends the user code, an
 * empty userName and the new number as typed. load's thread posts 0 for a SUCCESS returnCode and 1
 * otherwise. On 0, mHandler writes the number into UiMessage's static phone label and the cached
 * UserInfo and finishes. On 1 it shows a "number already registered" toast and keeps the screen
 * open.
 */
package com.sollaro.kt56info.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.AppManager;
import com.sollaro.kt56info.util.UiUtil;

import org.json.JSONObject;

public class UiUserphone extends Activity {

	private TextView oldphone_tv;
	private Button button_userphone;
	private TextView newuserphone;
	private Runnable run;
	private String result;
	/**
	 * Set on each click and read by mHandler after the reply, so the label shows the number from
	 * the latest submission.
	 */
	private String newPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_updatauserphone);
		AppManager.getAppManager().addActivity(this);
		TextView barTitle = (TextView) findViewById(R.id.aci_title_tv);
		barTitle.setText("修改手机号");
		newuserphone = (TextView) findViewById(R.id.newuserphone);
		button_userphone = (Button) findViewById(R.id.button_userphone);
		oldphone_tv = (TextView) findViewById(R.id.oldphone_tv);
		oldphone_tv.setText("原始手机号:"
				+ BaseApp.getContext().getUserInfo().getPhone());
		listener();
	}

	private void listener() {
		button_userphone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				newPhone = newuserphone.getText().toString().trim();
				// After trim() the null test can never be true; an empty or space-only entry is
				// refused here with a toast.
				if (newPhone == null || newPhone.length() == 0) {
					UiUtil.makeText(UiUserphone.this, "请输入完整信息!",
							Toast.LENGTH_SHORT).show();
				} else {

					String url = "http://m.logistics.example/user/"
							+ "updateNameAndPhone?userCode="
							+ BaseApp.getContext().getUserInfo().getCode()
							+ "&userName=&userPhone=" + newPhone;
					load(url);

				}
			}
		});

	}

	/** 请求 */
	protected void load(final String url) {
		run = new Runnable() {
			String returnCode;

			@Override
			public void run() {
				try {
					AppClient client = new AppClient();
					result = client.get(url);
					JSONObject jsonObject = new JSONObject(result);
					returnCode = jsonObject.getString("returnCode");
					Message msg = Message.obtain();
					if ("SUCCESS".equals(returnCode)) {
						msg.what = 0;
					} else {
						msg.what = 1;
					}
					mHandler.sendMessage(msg);

				} catch (Exception e) {
					// A network or JSON failure posts nothing, so the user sees neither toast.
					e.printStackTrace();
				}

			}
		};

		new Thread(run).start();

	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				UiUtil.makeText(UiUserphone.this, "修改成功!", Toast.LENGTH_SHORT)
						.show();
				UiMessage.phonenumberTextView.setText("手机号码:  " + newPhone);
				BaseApp.getContext().getUserInfo().setPhone(newPhone);
				finish();
				break;
			case 1:
				// Every non-SUCCESS returnCode shows this message, whatever the server's actual
				// reason was.
				UiUtil.makeText(UiUserphone.this, "修改失败!该手机号码已被注册!",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
