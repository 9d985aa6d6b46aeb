/*
 * Lets the user file a complaint about an order against another party. initView picks the
 * complaint-type URL from the "who" extra, fetches that list on a worker thread into the parallel
 * lists types and typeCodes, and posts message 0 so mHandler attaches ComplaintTypeAdapter to the
 * spinner. On submit, initListener's thread looks up the code at the spinner's selected position
 * and sends it with the complaint text and the user, accused and order codes in a GET request. It
 * posts 1 for a SUCCESS reply and 2 for any other reply or exception, and both paths show a toast
 * and finish the screen.
 */
package com.sollaro.kt56info.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.BaseUi;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.AppManager;
import com.sollaro.kt56info.util.UiUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UiTousu extends BaseUi {
	private AppClient appClient;
	private TextView tousuText;
	private Button tousu_OK;
	private Spinner tousuType;

	private String orderCode = "";
	/**
	 * Evaluated while the activity object is being constructed, before initView, so BaseApp's user
	 * info has to be set by then.
	 */
	private String userCode = BaseApp.getContext().getUserInfo().getCode();
	private String accusedCode = "";
	private String who = "";
	private String typeUrl = "";
	List<String> types = new ArrayList<String>();
	List<String> typeCodes = new ArrayList<String>();

	@Override
	protected void initView() {
		setContentView(R.layout.ui_tousu);
		AppManager.getAppManager().addActivity(this);
		Intent intent = getIntent();
		orderCode = intent.getStringExtra("orderCode");
		accusedCode = intent.getStringExtra("accusedCode");
		who = intent.getStringExtra("who");
		// Any other value of who, including null, matches none of these branches and typeUrl stays
		// empty.
		if ("发货人".equals(who)) {
			typeUrl = "http://m.logistics.example/paramConfig/shiComplaintType";
		} else if ("车主".equals(who)) {
			typeUrl = "http://m.logistics.example/paramConfig/ownerComplaintType";
		} else if ("物流".equals(who)) {
			typeUrl = "http://m.logistics.example/paramConfig/locComplaintType";
		}

		tousuType = (Spinner) findViewById(R.id.tousuType);
		tousuText = (TextView) findViewById(R.id.tousuText);
		tousu_OK = (Button) findViewById(R.id.tousu_OK);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// appClient is created only here and is reused by the submit thread, so a
				// submission relies on this thread having already assigned it.
				appClient = new AppClient();
				try {
					String res = appClient.get(typeUrl);
					JSONObject json = new JSONObject(res);
					JSONArray jArray = json.getJSONArray("list");
					// name and code are appended at the same index, so spinner position i maps to
					// typeCodes.get(i); a missing key throws partway through and no message is
					// posted.
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jo = jArray.getJSONObject(i);
						String name = jo.getString("name");
						types.add(name);
						String code = jo.getString("code");
						typeCodes.add(code);
					}
					Message msg = Message.obtain();
					msg.what = 0;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * Reads types directly; getItem and getItemId return placeholders, so a selection is resolved
	 * by its position alone.
	 */
	private class ComplaintTypeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return types.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a fresh TextView on each call instead of reusing convertView.
			TextView tvTextView = new TextView(UiTousu.this);

			String textString = types.get(position);
			tvTextView.setText(textString);
			return tvTextView;
		}
	}

	@Override
	protected void initListener() {
		tousu_OK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The spinner reports -1 when nothing is selected, for example before the types
				// arrive; typeCodes.get(-1) then throws and the catch posts 2.
				final int typePosition = tousuType.getSelectedItemPosition();
				final String touText = tousuText.getText().toString();

				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = Message.obtain();
						try {
							String touType = typeCodes.get(typePosition);
							String tousu_url = "http://203.0.113.10:8080/kt56-api/api/complaint/complaint?userCode=" + userCode
									+ "&accusedCode=" + accusedCode + "&orderCode=" + orderCode + "&complainReason="
									+ URLEncoder.encode(touText, "UTF-8") + "&type=" + touType
									+ "&verifyCode=YOUR_VERIFY_CODE";
							String jsonString = appClient.get(tousu_url);
							JSONObject jsonObject = new JSONObject(jsonString);
							String returnCode = jsonObject.getString("returnCode");
							if ("SUCCESS".equals(returnCode)) {
								msg.what = 1;
							} else {
								msg.what = 2;
							}
						} catch (Exception e) {
							// Any exception, whether from the code lookup, the encoding, the
							// network or the parsing, is reported as a failed complaint.
							msg.what = 2;
							e.printStackTrace();
						}
						mHandler.sendMessage(msg);
					}
				}).start();
			}
		});
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The adapter is attached on the main thread only after the whole list is filled,
				// so getCount sees the final size.
				tousuType.setAdapter(new ComplaintTypeAdapter());
				break;
			case 1:
				UiUtil.makeText(UiTousu.this, "投诉成功!", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 2:
				UiUtil.makeText(UiTousu.this, "投诉失败!", Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
		}
	};
}
