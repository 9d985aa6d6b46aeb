/*
 * Message screen that registers itself with AppManager and finishes when its back image is tapped.
 */
package com.sollaro.kt56info.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseUi;
import com.sollaro.kt56info.util.AppManager;

public class Ui_Message extends BaseUi {
	private ImageView iv_message_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_message);
		AppManager.getAppManager().addActivity(this);
		init();
	}

	private void init() {
		iv_message_back = (ImageView) findViewById(R.id.iv_message_back);
		// The activity itself is passed as the listener, so taps arrive in onClick below.
		iv_message_back.setOnClickListener(this);
		Intent intent = getIntent();
		String userId =intent.getStringExtra("userId");
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_message_back:
				finish();
				break;
			default:
				break;
		}
	}

}
