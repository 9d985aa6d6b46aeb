/*
 * Filter screen where the user picks a vehicle age range, type, length and status, and the choices
 * are returned to the calling activity. onCreate seeds each name list with "不限" (no limit) and
 * each code list with an empty code, so index i in a name list lines up with index i in its code
 * list. A background thread then appends the server's entries and posts message 0 to mHandler,
 * which attaches the spinner adapters. Confirming reads the spinner positions back through those
 * lists and finishes with RESULT_OK; the back key finishes with RESULT_CANCELED.
 */
package com.sollaro.kt56info.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.ui.custom.MyCommonTitle;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.AppManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UiCarSelete extends Activity implements SortFindLogistics {
	private MyCommonTitle mTitle;
	private EditText car_age_min;
	private EditText car_age_max;
	private TextView car_ok;
	private ArrayAdapter<String> typeAdapter;
	private ArrayAdapter<String> lengthAdapter;
	private ArrayAdapter<String> stateAdapter;
	private Spinner car_cartype;
	private Spinner car_carlength;
	private Spinner car_carstate;

	private Spinner car_peihuo;
	private EditText car_startoff;
	private EditText car_arriver;
	private String name = "";
	private int page = 1;
	private Runnable run;
	public static final String KEY_USER_ID = "KEY_USER_ID";

	private AppClient appClient = new AppClient();
	private String url_type = "http://m.freight.example/paramConfig/vehicleTypeList";
	private String url_length = "http://m.freight.example/paramConfig/vehicleLengthList";
	private String url_state = "http://m.freight.example/paramConfig/vehicleStatusTypeList";
	/**
	 * Display names for the three spinners; the matching code lists below are filled in the same
	 * order.
	 */
	List<String> types = new ArrayList<String>();
	List<String> lengths = new ArrayList<String>();
	List<String> states = new ArrayList<String>();

	List<String> typeCodes = new ArrayList<String>();
	List<String> lengthCodes = new ArrayList<String>();
	List<String> stateCodes = new ArrayList<String>();

	JSONObject data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_carselete);
		AppManager.getAppManager().addActivity(this);
		mTitle = (MyCommonTitle) findViewById(R.id.aci_mytitle);
		mTitle.setTitle("筛选");
		// Index 0 is the no-limit choice in every list, and its code is empty.
		types.add("不限");
		lengths.add("不限");
		states.add("不限");
		typeCodes.add("");
		lengthCodes.add("");
		stateCodes.add("");
		init();
		setonClick();
		getinfolist(); 
	}

	private void setonClick() {
		car_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				int typePos = car_cartype.getSelectedItemPosition();
				int lengthPos = car_carlength.getSelectedItemPosition();
				int statePos = car_carstate.getSelectedItemPosition();

				try {
					String age_min = car_age_min.getText().toString().trim();
					String age_max = car_age_max.getText().toString().trim();
					// Type is returned as a code; position 0 gives the empty code.
					String cartype = typeCodes.get(typePos);
					String minlength = lengths.get(lengthPos);
					String carlength;
					if ("不限".equals(minlength)) {
						carlength = "";
					} else {
						// Length is sent as the text before "米" (metres) in its display name, so
						// "4.2米" gives "4.2"; the length codes are not used here.
						carlength = minlength.split("米")[0];
					}

					String state = states.get(statePos);
					String carstate;
					// State is returned as its code, or as an empty string for the no-limit entry.
					if ("不限".equals(state)) {
						carstate = "";
					} else {
						carstate = stateCodes.get(statePos);
					}

					// The launching intent is reused as the result, so any extras it already
					// carried travel back with the new ones.
					Intent intent = getIntent();
					intent.putExtra("age_min", age_min);
					intent.putExtra("age_max", age_max);
					intent.putExtra("cartype", cartype);
					intent.putExtra("carlength1", carlength);
					intent.putExtra("carstate1", carstate);
					setResult(Activity.RESULT_OK, intent);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		

	}

	/**
	 * Type and length spinners start disabled and stay so until the option lists arrive; the
	 * adapters are built over the live lists but attached only in mHandler.
	 */
	private void init() {
		car_age_min = (EditText) findViewById(R.id.car_age_min);
		car_age_max = (EditText) findViewById(R.id.car_age_max);
		car_ok = (TextView) findViewById(R.id.car_ok);

		car_cartype = (Spinner) findViewById(R.id.car_cartype);
		car_cartype.setEnabled(false);
		car_carlength = (Spinner) findViewById(R.id.car_carlength);
		car_carlength.setEnabled(false);
		car_carstate = (Spinner) findViewById(R.id.car_carstate);

		typeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, types);

		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 

		lengthAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, lengths);
		lengthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		stateAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, states);
		stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

	}

	/**
	 * All three lists are requested before any is parsed, so a failed request leaves every list at
	 * its single placeholder and no message reaches mHandler.
	 */
	private void getinfolist() {

		run = new Runnable() {
			@Override
			public void run() {
				try { 
					String typejson = appClient.get(url_type);
					String lengthjson = appClient.get(url_length); 
					String statejson = appClient.get(url_state);
					addNamesAndCodes(typejson, types, typeCodes);
					addNamesAndCodes(lengthjson, lengths, lengthCodes);
					addNamesAndCodes(statejson, states, stateCodes);
					// Posting to mHandler moves the adapter binding back onto the main thread.
					Message msg = Message.obtain();
					msg.what = 0;
					mHandler.sendMessage(msg);

				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		};
		new Thread(run).start();

	}

	/**
	 * Expects a JSON object whose "list" array holds objects with "name" and "code"; each pair is
	 * appended to names and codes together so their positions stay aligned, and a missing key
	 * throws JSONException.
	 */
	private void addNamesAndCodes(String result, List<String> names,
			List<String> codes) throws JSONException {

		JSONArray jsonObjs = new JSONObject(result).getJSONArray("list");
		for (int i = 0; i < jsonObjs.length(); i++) {
			data = jsonObjs.getJSONObject(i);

			names.add(data.getString("name"));
			codes.add(data.getString("code"));
		}

	}

	/**
	 * Handles message 0 by attaching all three adapters and enabling the two spinners that init
	 * disabled.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				car_cartype.setAdapter(typeAdapter);
				car_cartype.setEnabled(true);
				car_carlength.setAdapter(lengthAdapter);
				car_carlength.setEnabled(true);
				car_carstate.setAdapter(stateAdapter);
				break;
			}

		}
	};

	private class TypeAdapter extends BaseAdapter {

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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			TextView tvTextView = new TextView(UiCarSelete.this);
			String textString = types.get(position);

			tvTextView.setText(textString);
			return tvTextView;
		}
	}

	private class LengthAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return lengths.size();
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

			TextView tvTextView = new TextView(UiCarSelete.this);
			String textString = lengths.get(position);

			tvTextView.setText(textString);
			return tvTextView;
		}
	}

	private class StateAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return states.size();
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

			TextView tvTextView = new TextView(UiCarSelete.this);
			String textString = states.get(position);

			tvTextView.setText(textString);
			return tvTextView;
		}
	}

	/**
	 * The SortFindLogistics callbacks are left empty; this screen does nothing with them.
	 */
	@Override
	public void PassDestination(String destination) {

	}

	@Override
	public void PassAddress(String address) {

	}

	@Override
	public void PassValue(String which) {

	}

	/**
	 * Back sends RESULT_CANCELED with the launching intent. The method returns true for every key
	 * code, so all key presses are consumed here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = getIntent();
			setResult(Activity.RESULT_CANCELED, intent);
			finish();
		}
		return true;

	}
}
