/*
 * Runs sign-up in two steps: a tap on the code button sends the phone to UserService for an SMS
 * code, and the submit button checks the three trimmed fields, then calls Reg on a background
 * thread and reports its answer on the UI thread.
 */
package com.sollaro.kt56info.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseUi;
import com.sollaro.kt56info.service.UserService;
import com.sollaro.kt56info.ui.model.UserInfo;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;

/**
 * 注册: phone, SMS code and password go to UserService; on success the screen closes and the
 * login screen that opened it shows again.
 */
public class UiRegister extends BaseUi {
	// The role whose login info carries a vehicle (see ui.model.UserInfo): the driver.
	private static final String ROLE_DRIVER = "46edc801ae35484c8b05b0304ebcf855";
	/**
	 * One service per screen, used by both buttons.
	 */
	private UserService userService = new UserService();
	private EditText reg_phone;
	private EditText reg_code;
	private EditText reg_password;
	private Button reg_get;
	private Button reg_submit;

	@Override
	protected void initView() {
		setContentView(R.layout.ui_register);
		// 标题
		((TextView) findViewById(R.id.aci_title_tv)).setText("注册");
		reg_phone = (EditText) findViewById(R.id.reg_phone);
		reg_code = (EditText) findViewById(R.id.reg_code);
		reg_password = (EditText) findViewById(R.id.reg_password);
		reg_get = (Button) findViewById(R.id.reg_get);
		reg_submit = (Button) findViewById(R.id.reg_submit);
	}

	@Override
	protected void initListener() {
		reg_get.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = reg_phone.getText().toString().trim();
				if (StringUtil.isEmpty(phone)) {
					UiUtil.makeText(mActivity, "请输入手机号!", Toast.LENGTH_SHORT).show();
					return;
				}
				// SendCode sends on its own thread.
				userService.SendCode(phone);
				// Shown as soon as the request is handed off; it does not wait for the server.
				UiUtil.makeText(mActivity, "验证码已发送!", Toast.LENGTH_SHORT).show();
			}
		});
		reg_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register();
			}
		});
	}

	private void register() {
		final String phone = reg_phone.getText().toString().trim();
		final String code = reg_code.getText().toString().trim();
		final String password = reg_password.getText().toString().trim();
		// Trimming first means a field of only spaces is checked as the empty string.
		if (StringUtil.isEmpty(phone) || StringUtil.isEmpty(code) || StringUtil.isEmpty(password)) {
			UiUtil.makeText(mActivity, "请填写手机号、验证码和密码!", Toast.LENGTH_SHORT).show();
			return;
		}
		// The bar is hidden on the UI thread in all three outcomes below.
		UiUtil.showProgressBar(mActivity, "正在注册，请稍等");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Reg's answer is used directly as a return value, so it runs here, off the UI
				// thread, where a slow call does not freeze the screen.
				final UserInfo info = userService.Reg(phone, code, password, ROLE_DRIVER);
				// Views and toasts may only be touched on the UI thread, hence the hop back.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						UiUtil.hideProgressBar();
						// null means no usable answer; isSuc closes this screen; otherwise the
						// server's msg is shown.
						if (info == null) {
							UiUtil.makeText(mActivity, "服务返回错误，请联系客服。", Toast.LENGTH_SHORT).show();
						} else if (info.isSuc) {
							UiUtil.makeText(mActivity, "注册成功，请登录", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							UiUtil.makeText(mActivity, info.msg, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}
}
