/*
 * Lets the user change the display name. The button listener trims the input and shows a toast
 * when it is empty; otherwise it builds a GET URL with the user code and URL-encoded name and
 * calls load. load runs the request on a new thread and posts 0 for a SUCCESS returnCode or 1
 * otherwise. On 0, mHandler updates UiMessage's static name label and the cached UserInfo, then
 * finishes; on 1 it only shows a toast and leaves the screen open for another try.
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

import java.net.URLEncoder;

import org.json.JSONObject;

public class UiUsername extends Activity {
	private TextView oldusername_tv;
	private Button button_username;
	private TextView newusername;
	private Runnable run;
	private String result;
	/**
	 * Written by the click handler and read later by mHandler, so the name applied on success is
	 * the one from the most recent click.
	 */
	private String newName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_updatausername);
		AppManager.getAppManager().addActivity(this);
		TextView barTitle = (TextView) findViewById(R.id.aci_title_tv);
		barTitle.setText("修改名称");
		newusername = (TextView) findViewById(R.id.newusername);
		button_username = (Button) findViewById(R.id.button_username);
		oldusername_tv = (TextView) findViewById(R.id.oldusername_tv);
		oldusername_tv.setText("原始用户名:"
				+ BaseApp.getContext().getUserInfo().getName());
		listener();
	}

	private void listener() {
		button_username.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				newName = newusername.getText().toString().trim();
				// trim() never returns null, so only the length test decides; input made only of
				// spaces counts as empty.
				if (newName == null || newName.length() == 0) {
					UiUtil.makeText(UiUsername.this, "请输入完整信息!",
							Toast.LENGTH_SHORT).show();
				} else {

					try {
						String url = "http://m.logistics.example/user/"
								+ "updateNameAndPhone?userCode="
								+ BaseApp.getContext().getUserInfo().getCode()
								+ "&userName="
								+ URLEncoder.encode(newName, "UTF-8");
						load(url);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

	}

	/** 请求 */
	protected void load(final String url) {
		// run and result are overwritten on each call, and every click starts its own thread.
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
				UiUtil.makeText(UiUsername.this, "修改成功!", Toast.LENGTH_SHORT)
						.show();
				// Writes straight into UiMessage's static view so that screen shows the new name
				// when the user returns to it.
				UiMessage.textView_name.setText("用户名："
						+ newName);
				BaseApp.getContext().getUserInfo().setName(newName);
				finish();
				break;
			case 1:
				UiUtil.makeText(UiUsername.this, "修改失败!", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};
}
