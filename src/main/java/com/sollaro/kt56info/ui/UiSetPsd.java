/*
 * Lets a user who forgot the password enter a new one twice and submit it for the phone number
 * passed in by the previous screen. The OK button's listener reads both fields and, only when they
 * are non-empty and equal, starts a background thread that sends a GET request with the mobile
 * number and URL-encoded password and parses the JSON reply. The thread turns returnCode into
 * message 0 for SUCCESS or 1 for anything else and posts it to mHandler, which shows a toast and
 * in both cases opens the login screen and finishes this one.
 */
package com.sollaro.kt56info.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseUi;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.AppManager;
import com.sollaro.kt56info.util.UiUtil;

import java.net.URLEncoder;

import org.json.JSONObject;

public class UiSetPsd extends BaseUi {
	/** 忘记密码界面 */
	private TextView forget_phone, forget_yanzhengma;
	private Button forget_get, forget_next, setpsd_ok;
	private String phone;
	/** 新密码 */
	private EditText newpsd, newpsd_2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_setpsd);

		AppManager.getAppManager().addActivity(this);
		init();
	}

	private void init() {
		Intent intent = getIntent();
		// Read once here and used later by the request thread, so the launching intent has to
		// carry the "phone" extra.
		phone = intent.getStringExtra("phone");

		TextView barTitle = (TextView) findViewById(R.id.aci_title_tv);
		barTitle.setText("忘记密码");
		newpsd = (EditText) findViewById(R.id.newpsd);
		newpsd_2 = (EditText) findViewById(R.id.newpsd_2);
		setpsd_ok = (Button) findViewById(R.id.setpsd_ok);
		setpsd_ok.setOnClickListener(new View.OnClickListener() {
			private String psd;
			private String psd2;

			@Override
			public void onClick(View v) {
				psd = newpsd.getText().toString().trim();
				psd2 = newpsd_2.getText().toString().trim();
				// After trim() the length checks reject blank input; when the fields are empty or
				// differ, nothing is sent and no message is shown.
				if (psd != null && psd != "" && psd.length() != 0 && psd2 != null && psd2 != ""
						&& psd2.length() != 0 && psd.equals(psd2)) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							AppClient appClient = new AppClient();
							try {
								String url = "https://m.logistics.example/user/" + "forgetpwd?" + "mobile=" + phone
										+ "&password=" + URLEncoder.encode(psd, "UTF-8");
								String result = appClient.get(url);
								final JSONObject jsonObject = new JSONObject(result);
								final String message = jsonObject
										.getString("message");
								final String returnCode = jsonObject
										.getString("returnCode");
								Message msg = Message.obtain();
								// Any returnCode other than the exact string SUCCESS counts as
								// failure; a reply without message or returnCode throws in
								// getString, lands in the catch, and posts nothing, so the screen
								// stays open.
								if ("SUCCESS".equals(returnCode)) {
									msg.what = 0;

								} else {
									msg.what = 1;
								}
								mHandler.sendMessage(msg);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();

				}
			}
		});
	}

	/**
	 * Created on the main thread, so handleMessage runs there and can show toasts and start
	 * activities, which the worker thread does not do itself.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				UiUtil.makeText(UiSetPsd.this, "找回密码成功!", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(UiSetPsd.this, UiLogin.class));
				finish();
				break;
			case 1:
				UiUtil.makeText(UiSetPsd.this, "找回密码失败!", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(UiSetPsd.this, UiLogin.class));
				finish();
				break;
			}
		}
	};
}
