/*
 * Shows the message from the intent's "message" extra with two buttons: one closes the screen, the
 * other opens UiOrderManagerFragment with index "1" and then closes this screen. The activity
 * registers itself with AppManager on creation.
 */
package com.sollaro.kt56info.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.ui.fragment.UiOrderManagerFragment;
import com.sollaro.kt56info.util.AppManager;

public class Ui_Rob extends Activity {
	private Button continueView,   ord_checklist;
	private TextView messageView;
	private String msgString;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_orb);
		AppManager.getAppManager().addActivity(this);
		msgString = getIntent().getStringExtra("message");
		init();
		Onclick();
	}
	private void init() {
		messageView= (TextView) findViewById(R.id.orb_stof);
		messageView.setText(msgString);
		continueView = (Button) findViewById(R.id.ord_continueView);
		ord_checklist = (Button) findViewById(R.id.ord_checklist);
		
	}
	
	private void Onclick() {
		continueView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				finish();
				
			}
		});
		ord_checklist.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(Ui_Rob.this, UiOrderManagerFragment.class);
				// The index goes as the String "1", not as an int extra.
				intent.putExtra("index", "1");
		    	startActivity(intent);
		    	// finish runs after startActivity, so this screen leaves the back stack and
		    	// pressing back skips it.
		    	finish();
				
			}
		});
	}
}
