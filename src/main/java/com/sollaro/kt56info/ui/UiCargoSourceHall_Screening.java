/*
 * Lets the user set filters for cargo listings and returns them to the screen that opened it. The
 * filters are a start place and a destination picked through popup windows, a truck length and
 * type picked from spinners filled with cached lists, and an all/light/heavy weight class.
 * onCreate finds the views, wires the click handlers, prefills the place fields from the launching
 * intent's "sof" and "arr" extras, and then loads the spinner lists. If those lists are not
 * cached, it shows a toast and closes. The popups report back through PassAddress and
 * PassDestination, and the OK handler writes every filter into the launching intent and finishes
 * with RESULT_OK.
 */
package com.sollaro.kt56info.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.Common;
import com.sollaro.kt56info.ui.custom.CitySel;
import com.sollaro.kt56info.ui.custom.MyDestinationWindow;
import com.sollaro.kt56info.ui.custom.MyCommonRoadsSelectWindow;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.AppManager;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UiCargoSourceHall_Screening extends Activity implements
		SortFindLogistics, OnItemSelectedListener {
	/** userId */
	public static final String KEY_USER_ID = "KEY_USER_ID";
	/**
	 * Bounds parsed from the chosen length label when OK is tapped; they stay null until a label
	 * with a dash is chosen, and a label without a dash leaves their last values in place.
	 */
	private String minLength;
	private String maxLength;
	private String startPlace;
	private String destination;
	private String length;
	private String type;
	private String verificationCode;
	JSONObject data;
	CitySel city = new CitySel();
	ArrayAdapter<String> typeAdapter;

	ArrayAdapter<String> lengthAdapter;
	String typeString = "";
	/**
	 * Length labels shown in the length spinner; the OK handler reads the length spinner only when
	 * this list is non-empty.
	 */
	List<String> lengths = new ArrayList<String>();
	List<String> lengthes = new ArrayList<String>();
	List<String> typeCodes = new ArrayList<String>();
	List<String> types = new ArrayList<String>();
	private AppClient appClient = new AppClient();
	private String url_type = "http://m.cargo.example/paramConfig/vehicleTypeList";
	private String url_length= "http://m.cargo.example/paramConfig/vehicleSearchLengthList";

	private EditText sofEditText;
	private EditText arrEditText;
	private TextView allTextView;
	private TextView laighTextView;
	private TextView heavyTextView;
	private TextView okTextView;
	private Spinner typeSpinner;
	private Spinner lengthSpinner;

	private Button btn_startoff_clear, btn_arriver_clear;

	// 出发地
	private MyCommonRoadsSelectWindow msw;
	// 目的地
	private MyDestinationWindow mdw;
	/**
	 * Weight class returned as the "name" extra: empty for all, otherwise the text of the light or
	 * heavy label.
	 */
	private String name = "";
	private Runnable run;

	/**
	 * On message 0, attaches the length and type adapters to their spinners, so getinfolist must
	 * already have built both adapters.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				//填充货车长度
				lengthSpinner.setAdapter(lengthAdapter);
				lengthSpinner.setOnItemSelectedListener(UiCargoSourceHall_Screening.this);
				
				//填充货车类型
				typeSpinner.setAdapter(typeAdapter);
				typeSpinner.setOnItemSelectedListener(UiCargoSourceHall_Screening.this);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_cargosourcehall_screening);
		AppManager.getAppManager().addActivity(this);

		// Order matters: init finds the views that setonClick and getinfolist then use.
		init();
		setonClick();

		getinfolist();
	}

	private void setonClick() {
		// TYPE_NULL keeps the soft keyboard away, so a tap opens the start-place popup instead of
		// starting text entry.
		sofEditText.setInputType(InputType.TYPE_NULL);
		sofEditText.setText(getIntent().getStringExtra("sof"));
		sofEditText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new popup is made on each tap; msw keeps it so PassAddress can dismiss it.
				msw = new MyCommonRoadsSelectWindow(
						UiCargoSourceHall_Screening.this);
				msw.showPopupWindow(v);
			}
		});

		arrEditText.setInputType(InputType.TYPE_NULL);
		arrEditText.setText(getIntent().getStringExtra("arr"));
		arrEditText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mdw = new MyDestinationWindow(
						UiCargoSourceHall_Screening.this);
				mdw.showPopupWindow(v);

			}
		});
		// init normally sets okTextView already; this lookup covers the case where it is still
		// null.
		if (okTextView == null) {
			okTextView = (TextView) findViewById(R.id.cshs_tv_ok);
		}
		okTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String sof = sofEditText.getText().toString().trim();
				String arr = arrEditText.getText().toString().trim();
				// A "不限" selection clears all three length values. A label such as "4.2-6.8" gives
				// length "4.2-6.8", minLength "4.2" and maxLength "6.8". A label without a dash
				// sets only length.
				if(lengths !=null && lengths.size()> 0){
					if (!StringUtil.isEmpty(lengthSpinner.getSelectedItem().toString())
							&& "不限".equals(lengthSpinner.getSelectedItem().toString())) {
						length = "";
						maxLength = "";
						minLength = "";
					} else {
						length = lengthSpinner.getSelectedItem().toString();
						if(length.indexOf("-") !=-1){
							minLength = length.split("-")[0];
							maxLength = length.split("-")[1];
						}
						
					}
				}
				
				// Type becomes empty for "不限" and the label itself otherwise; an empty label
				// leaves the previous type unchanged.
				if (!StringUtil.isEmpty(typeSpinner.getSelectedItem().toString())) {
					if ("不限".equals(typeSpinner.getSelectedItem().toString())) {
						type = "";
					} else {
						type = typeSpinner.getSelectedItem().toString();
					}

				}
				// The extras are written onto the intent that launched this screen and handed back
				// as the result, so the caller reads the same "sof" and "arr" keys it passed in.
				Intent intent = getIntent();
				intent.putExtra("sof", sof);
				intent.putExtra("arr", arr);
				intent.putExtra("length", length);
				intent.putExtra("minLength", minLength);
				intent.putExtra("maxLength", maxLength);
				intent.putExtra("type", type);
				intent.putExtra("name", name);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		allTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each weight button sets name, highlights itself with the search shape and paints
				// the other two white, so only one looks selected.
				name = "";
				allTextView
						.setBackgroundResource(R.drawable.shape_tv_search);
				laighTextView.setBackgroundColor(Color.WHITE);
				heavyTextView.setBackgroundColor(Color.WHITE);
			}
		});
		laighTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				name = laighTextView.getText().toString();
				laighTextView
						.setBackgroundResource(R.drawable.shape_tv_search);
				allTextView.setBackgroundColor(Color.WHITE);
				heavyTextView.setBackgroundColor(Color.WHITE);
			}
		});
		heavyTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				name = heavyTextView.getText().toString();
				heavyTextView
						.setBackgroundResource(R.drawable.shape_tv_search);
				laighTextView.setBackgroundColor(Color.WHITE);
				allTextView.setBackgroundColor(Color.WHITE);
			}
		});

		// Clearing only empties the field, so tapping OK afterwards returns an empty string for
		// sof.
		btn_startoff_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sofEditText.setText("");

			}
		});
		btn_arriver_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				arrEditText.setText("");
			}
		});

	}

	private void init() {
		sofEditText = (EditText) findViewById(R.id.cshs_edv_sof);
		arrEditText = (EditText) findViewById(R.id.cshs_edv_arr);
		allTextView = (TextView) findViewById(R.id.cshs_tv_all);
		laighTextView = (TextView) findViewById(R.id.cshs_tv_light);
		heavyTextView = (TextView) findViewById(R.id.cshs_tv_heavy);
		okTextView = (TextView) findViewById(R.id.cshs_tv_ok);
		typeSpinner = (Spinner) findViewById(R.id.cshs_sp_cartype);
		lengthSpinner = (Spinner) findViewById(R.id.cshs_sp_carlength);

		btn_startoff_clear = (Button) findViewById(R.id.btn_startoff_clear);
		btn_arriver_clear = (Button) findViewById(R.id.btn_arriver_clear);
	}

	/**
	 * Fills both spinners from lists cached in Common. It needs the type names and the
	 * edit-vehicle length list to be non-empty, and otherwise shows a network toast and finishes.
	 * The length labels themselves come from getVehicleLength.
	 */
	private void getinfolist() {
		if(Common.getInstance().getVehicleTypeNames_EditVehicle() !=null && !Common.getInstance().getVehicleTypeNames_EditVehicle().isEmpty()){
			types = Common.getInstance().getVehicleTypeNames_EditVehicle();
			typeCodes = Common.getInstance().getVehicleTypeCodes_EditVehicle();
			if(Common.getInstance().getVehicleLength_EditVehicle() !=null && !Common.getInstance().getVehicleLength_EditVehicle().isEmpty()){
				lengths =  Common.getInstance().getVehicleLength();
				typeAdapter= new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, types);
				typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				lengthAdapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, lengths);
				lengthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				lengthSpinner.setAdapter(lengthAdapter);
				lengthSpinner.setOnItemSelectedListener(this);
				typeSpinner.setAdapter(typeAdapter);
				typeSpinner.setOnItemSelectedListener(this);
			}else{
				UiUtil.makeText(this, "网络不给力，请稍后再试！", Toast.LENGTH_LONG).show();
				this.finish();
			}
		}else{
			UiUtil.makeText(this, "网络不给力，请稍后再试！", Toast.LENGTH_LONG).show();
			this.finish();
		}
		
	}


	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void PassValue(String which) {
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {

	}

	/**
	 * Callback from the start-place popup: it stores the address, shows it in the field and closes
	 * the popup, which relies on the field's click having created msw.
	 */
	@Override
	public void PassAddress(String address) {
		startPlace = address;
		sofEditText.setText(startPlace);
		msw.dismiss();
	}

	/**
	 * Callback from the destination popup: it stores and shows the destination, then dismisses
	 * mdw, which the destination field's click created.
	 */
	@Override
	public void PassDestination(String destination) {
		this.destination = destination;
		arrEditText.setText(destination);
		mdw.dismiss();
	}
}
