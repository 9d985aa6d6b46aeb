/*
 * Verifies a phone number by SMS code before a password reset. The get button starts a one-second
 * Timer countdown and a background request whose JSON "info" field is stored as trueCode.
 * MyTimerTask runs on the timer thread and posts its button changes through handler. When the
 * countdown ends, it restores a button that re-sends the code and restarts the countdown. Next
 * compares the typed code with trueCode and, on a match, opens UiSetPsd with the phone number.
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
import com.sollaro.kt56info.service.UserService;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.AppManager;
import com.sollaro.kt56info.util.UiUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class UiForgetPsd extends BaseUi{
	private UserService userService = new UserService();
	private String phone;
	AppClient appClient = new AppClient();
	private EditText forget_phone;
	private EditText forget_yanzhengma;
	private Button forget_get;
	private Button forget_next;
	
	/**
	 * Written by the request thread; while it is still null, any typed code fails the equals
	 * check.
	 */
	String trueCode = null;
	/**
	 * Seconds left in the countdown; MyTimerTask decrements it each tick, and a resend resets it
	 * to 60.
	 */
	int count = 60;
	Timer timer =null;
	TimerTask timerTask=null;
	TimerTask timerTaskTmp = null;
	/**
	 * Created on the main thread and used only through post, so the posted Runnables update the
	 * button on the UI thread.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {

			
		};
		
	}
	;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_forgetpsd);
		AppManager.getAppManager().addActivity(this);
		init();

	
	}
	

	private void init() {
		String phoneString = getIntent().getStringExtra("phone");
		forget_phone = (EditText) findViewById(R.id.forget_phone);
		forget_phone.setText(phoneString);
		forget_yanzhengma = (EditText) findViewById(R.id.forget_yanzhengma);
		// 标题
		((TextView) findViewById(R.id.aci_title_tv)).setText("忘记密码");
		
		forget_get =  (Button) findViewById(R.id.forget_get);
		forget_get.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phone = forget_phone.getText().toString().trim();
				// Only an empty phone is rejected; the number is trimmed but not otherwise
				// checked.
				if (phone.equals("")) {
					UiUtil.makeText(mActivity, "请输入手机号!", Toast.LENGTH_SHORT).show();
				} else {
					timer = new Timer();
					timerTask = new MyTimerTask();
					// The first tick runs at once and the rest follow every 1000 ms.
					timer.schedule(timerTask, 0, 1000);
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								String url = "http://m.freight.example/" + "common/getSmsVerifyCode" + "?" + "phone=" + phone;
								String result = appClient.get(url);
								JSONObject jObject = new JSONObject(result);
								trueCode = jObject.getString("info");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			}
		});
		
		forget_next = (Button) findViewById(R.id.forget_next);
		forget_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 输入的验证码
				String text = forget_yanzhengma.getText().toString().trim();
				if (text.equals(trueCode)) {
					Intent intent = new Intent(UiForgetPsd.this, UiSetPsd.class);
					// Passes the phone captured when the code was requested, not the field's
					// current text.
					intent.putExtra("phone", phone);
					startActivity(intent);
					finish();
				} else {
					UiUtil.makeText(UiForgetPsd.this, "验证码错误!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
		
	}
	
	/**
	 * Each tick checks count before decrementing it. While count is positive, the button shows the
	 * number and stays disabled; at zero, the task cancels itself and re-enables the button with a
	 * resend listener.
	 */
	private class MyTimerTask extends TimerTask{
		@Override
		public void run() {
			if (count>0){
				handler.post(new Runnable() {
					@Override
					public void run() {
						forget_get.setText(count+"");
						forget_get.setBackgroundResource(R.color.btn_grey);
						// Removing the listener keeps a second request from starting during the
						// countdown.
						forget_get.setOnClickListener(null);
					}
				});
			}else {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Only this task is cancelled; the timer keeps running and is reused when
						// the resend listener schedules a new task.
						timerTask.cancel();
						forget_get.setText("");
						forget_get.setBackgroundResource(R.drawable.xml_getvalidate_btn);
						forget_get.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											String url = "http://m.freight.example/" + "common/getSmsVerifyCode" + "?" + "phone=" + phone;

											String result = appClient.get(url);
											JSONObject jObject = new JSONObject(result);
											trueCode = jObject.getString("info");
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}).start();
								UiUtil.makeText(mActivity, "验证码已发送!", Toast.LENGTH_SHORT).show();
								// count is reset before the new task is scheduled, so its
								// immediate first tick sees 60.
								count=60;
								timerTask = new MyTimerTask();
								timer.schedule(timerTask,0,1000);
							}
						});
					}
				});
			}
			count--;
		}
		
	}
}
