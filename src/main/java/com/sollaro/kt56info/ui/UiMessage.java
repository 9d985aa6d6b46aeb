/*
 * Shows the signed-in user's basic profile and links to the screens that change the password, name
 * and phone number. The phone number comes straight from the cached user info. The name is fetched
 * from the server on a background thread, which reports back through a Handler so that only the
 * main thread updates the label.
 */
package com.sollaro.kt56info.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.AppManager;

import org.json.JSONObject;

public class UiMessage extends Activity {
	private String result;
	private String nameString;// 查自于服务器的用户的姓名
	private String phonenumber;// 查询自于服务器的用户的手机号码
	private ImageView ImageView_passwords;
	public static TextView textView_name;// 显示真是姓名
	public static TextView phonenumberTextView;// 显示真是手机号码
	private RelativeLayout relativelayout;// 修改密码
	private ImageView imageView_back;
	private RelativeLayout username_rl;// 修改名字
	private RelativeLayout nserphone_rl;// 修改手机号

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and can safely set the label the worker thread must not touch.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				textView_name.setText("用  户  名:  " + nameString);
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Fetches the name using the stored user code; the reply must hold an info object with a name
	 * string.
	 */
	private Runnable run;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_basicmessage);
		AppManager.getAppManager().addActivity(this);

		TextView textTitle = (TextView) findViewById(R.id.aci_title_tv);
		textTitle.setText("基本信息");

		// 获得用户姓名在连接服务器的情况下
		textView_name = (TextView) findViewById(R.id.textView_username);
		run = new Runnable() {

			@Override
			public void run() {
				try {
					AppClient client = new AppClient();
					String url = "http://m.freight.example/account/goToUserInfo?userCode="
							+ BaseApp.getContext().getUserInfo().getCode();
					result = client.get(url);
					JSONObject jsonObj = new JSONObject(result)
							.getJSONObject("info");
					nameString = jsonObj.getString("name");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent whether or not the fetch succeeded; on failure nameString stays null and
				// the label shows the word null after the prefix.
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);

			}

		};
		new Thread(run).start();
		// 获得用户电话号码的页面信息
		phonenumberTextView = (TextView) findViewById(R.id.textView_phonenumber);
		// Taken from the session stored at login rather than from the server, so it shows at once.
		phonenumber = BaseApp.getContext().getUserInfo().getPhone();
		phonenumberTextView.setText("手机号码:  " + phonenumber);

		// 进入关于更改密码页面
		relativelayout = (RelativeLayout) findViewById(R.id.relativelayout);
		// Password changes reuse the password-recovery screen.
		relativelayout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(UiMessage.this, UiForgetPsd.class);
				startActivity(intent);
			}
		});
		// 进入关于更改用户姓名的页面
		username_rl = (RelativeLayout) findViewById(R.id.username_rl);
		username_rl.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(UiMessage.this, UiUsername.class);
				startActivity(intent);
			}
		});

		// 进入关于更改用户手机号的页面
		nserphone_rl = (RelativeLayout) findViewById(R.id.nserphone_rl);
		nserphone_rl.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(UiMessage.this, UiUserphone.class);
				startActivity(intent);
			}
		});
	}
}
