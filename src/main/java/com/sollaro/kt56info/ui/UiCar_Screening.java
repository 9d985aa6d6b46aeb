/*
 * Collects vehicle search filters (start place, destination, vehicle age range, vehicle type and
 * length) and returns them to the calling activity as intent extras. onCreate binds the views in
 * init, wires the confirm button in setonClick, then fills the type and length spinners from lists
 * held in Common in getinfolist; init must run first because the other two use the views it finds.
 * The start and destination fields open popup pickers instead of taking typed text, and
 * PassAddress and PassDestination write the picked text and dismiss the open popup. onItemSelected
 * records the chosen type code and length label, which the confirm handler copies into the result.
 */
package com.sollaro.kt56info.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.Common;
import com.sollaro.kt56info.ui.custom.MyDestinationWindow;
import com.sollaro.kt56info.ui.custom.MyCommonRoadsSelectWindow;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.AppManager;
import com.sollaro.kt56info.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UiCar_Screening extends Activity implements AdapterView.OnItemSelectedListener,
		SortFindLogistics {
	// 默认ID
	public static final String KEY_USER_ID = "KEY_USER_ID";
	/**
	 * Replaced by a new popup on each tap of the start field; PassAddress dismisses it, so that
	 * callback relies on a tap having created it.
	 */
	private MyCommonRoadsSelectWindow msw;
	private MyDestinationWindow mdw;
	// 出发地，目的地
	private EditText car_startoff, car_arriver;
	// 最小车龄，最大车龄
	private EditText car_age_min, car_age_max;
	/**
	 * Set only in the confirm handler, from the trimmed field text, just before it is returned.
	 */
	private String arr;
	private String sof;
	private String startPlace;
	
	// 发货类型, 车型，车长， 车况
	private String peihuo;
	private String cartype;
	private String carlength1;
	private String carlength2;
	private String carstate1;
	private String carstate12;
	private String age_min;
	private String age_max;
	// 确定
	private TextView car_ok,car_peihuo;
	// 配货异步请求
	private AppClient appClient = new AppClient();
	private String url_peihuo = "http://m.logistics.example/paramConfig/configureList";
	private String url_type = "http://m.logistics.example/paramConfig/vehicleTypeList";
	private String url_length = "http://m.logistics.example/paramConfig/vehicleLengthList";
	private String url_load = "http://m.logistics.example/paramConfig/vehicleLoadList";
	// 选择数组
	List<String> peihuos = new ArrayList<String>();
	/**
	 * Replaced in getinfolist by the lists Common returns, so the spinners show those lists rather
	 * than these initial empty ones.
	 */
	List<String> types = new ArrayList<String>();
	List<String> lengths = new ArrayList<String>();
	List<String> states = new ArrayList<String>();
	List<String> peihuoCodes = new ArrayList<String>();
	List<String> typeCodes = new ArrayList<String>();
	List<String> lengthCodes = new ArrayList<String>();
	List<String> stateCodes = new ArrayList<String>();
	List<String> remarks = new ArrayList<String>();
	ArrayAdapter<String> peihuoAdapter, typeAdapter, lengthAdapter, stateAdapter;
	private Spinner car_cartype, car_carlength, car_carstate;
	// 默认选择
	private String selectedCartype, selectedCarlength, selectedCarstate;
	JSONObject data;
	private Runnable run;
	private Button btn_arriver_clear;
	private Button btn_startoff_clear;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_car_screening);
		AppManager.getAppManager().addActivity(this);
		((TextView) findViewById(R.id.aci_title_tv)).setText("查询车辆");
		init();
		setonClick();
		getinfolist();

		// Built over states, which nothing here fills; it is attached to car_carstate only in
		// mHandler's case 0.
		stateAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, states);
		stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		car_startoff = (EditText) findViewById(R.id.car_startoff);
		// TYPE_NULL keeps the soft keyboard closed, so a tap goes to the click listener that opens
		// the picker.
		car_startoff.setInputType(InputType.TYPE_NULL);
		car_startoff.setText(getIntent().getStringExtra("arr"));		
		car_startoff.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				msw = new MyCommonRoadsSelectWindow(UiCar_Screening.this);
				msw.showPopupWindow(v);
			}
		});
		car_arriver = (EditText) findViewById(R.id.car_arriver);
		car_arriver.setInputType(InputType.TYPE_NULL);
		// Runs after the earlier setText, so the start field ends up showing the "sof" extra,
		// while "arr" goes to the destination.
		car_startoff.setText(getIntent().getStringExtra("sof"));
		car_arriver.setText(getIntent().getStringExtra("arr"));
		btn_startoff_clear = (android.widget.Button) findViewById(R.id.btn_startoff_clear);
		btn_arriver_clear = (android.widget.Button) findViewById(R.id.btn_arriver_clear);
		car_arriver.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mdw = new MyDestinationWindow(UiCar_Screening.this);
				mdw.showPopupWindow(v);
			}
		});
		btn_startoff_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A cleared field is returned as an empty string once confirmed.
				car_startoff.setText("");
			}
		});
		btn_arriver_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				car_arriver.setText("");
			}
		});
	}

	private void setonClick() {
		car_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Trimmed text is returned even when empty, so the caller receives "" rather
					// than a missing extra.
					sof = car_startoff.getText().toString().trim();
					arr = car_arriver.getText().toString().trim();

					age_min = car_age_min.getText().toString().trim();
					age_max = car_age_max.getText().toString().trim();

					// cartype holds the code from typeCodes, not the name shown in the spinner.
					cartype = selectedCartype;
					// Reuses the launching intent, so every extra it arrived with (such as
					// typeString) goes back too, with these keys overwritten.
					Intent backdata =  getIntent();
					backdata.putExtra("sof", sof);
					backdata.putExtra("arr", arr);
					backdata.putExtra("age_min", age_min);
					backdata.putExtra("age_max", age_max);
					backdata.putExtra("peihuo",peihuo);
					backdata.putExtra("cartype", cartype);
					backdata.putExtra("carlength1", carlength1);
					backdata.putExtra("carlength2", carlength2);
					// Unlike cartype, this is the length label shown in the spinner, because
					// onItemSelected reads it from lengths rather than from a code list.
					backdata.putExtra("carlength", selectedCarlength);
					setResult(RESULT_OK, backdata);
	                finish();
	                

				} catch (Exception e) {
					e.printStackTrace();
					UiUtil.makeText(UiCar_Screening.this, e.toString(), Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	private void init() {

		car_age_min = (EditText) findViewById(R.id.car_age_min);
		car_age_max = (EditText) findViewById(R.id.car_age_max);
		car_ok = (TextView) findViewById(R.id.car_ok);
		//携带过来的配货方式
		car_peihuo = (TextView) findViewById(R.id.car_peihuo);
		// Shown as received; a missing extra leaves the view empty.
		car_peihuo.setText(getIntent().getStringExtra("typeString"));		
		car_cartype = (Spinner) findViewById(R.id.car_cartype);
		car_carlength = (Spinner) findViewById(R.id.car_carlength);
		car_carstate = (Spinner) findViewById(R.id.car_carstate);

	}

	// 下拉框数据加载
	private void getinfolist() {
		// Both the type names and the lengths must be non-null and non-empty. Otherwise a toast is
		// shown and finish is called, though onCreate still runs its remaining setup before the
		// activity closes.
		if (Common.getInstance().getVehicleTypeNames_EditVehicle() != null && !Common.getInstance().getVehicleTypeNames_EditVehicle().isEmpty()) {
			types=Common.getInstance().getVehicleTypeNames_EditVehicle();
			typeCodes=Common.getInstance().getVehicleTypeCodes_EditVehicle();
			if (Common.getInstance().getVehicleLength_EditVehicle() != null && !Common.getInstance().getVehicleLength_EditVehicle().isEmpty()) {
				lengths = Common.getInstance().getVehicleLength_EditVehicle();
				// types (the names shown) and typeCodes (the codes) must stay index-aligned, because
				// onItemSelected maps a spinner position in one to the code in the other.
				typeAdapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, types);
				typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				lengthAdapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_spinner_item, lengths);
				lengthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				car_cartype.setAdapter(typeAdapter);
				car_cartype.setOnItemSelectedListener(this);
				car_carlength.setAdapter(lengthAdapter);
				car_carlength.setOnItemSelectedListener(this);
			} else {
				UiUtil.makeText(UiCar_Screening.this, "网络不给力，请稍后再试！",
						Toast.LENGTH_LONG).show();
				UiCar_Screening.this.finish();		
				}
		} else {
			UiUtil.makeText(UiCar_Screening.this, "网络不给力，请稍后再试！",
					Toast.LENGTH_LONG).show();
			UiCar_Screening.this.finish();		
		}
	}

	/**
	 * A message with what 0 attaches all three adapters and their listeners; any other value does
	 * nothing.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				car_cartype.setAdapter(typeAdapter);
				car_cartype.setOnItemSelectedListener(UiCar_Screening.this);

				car_carlength.setAdapter(lengthAdapter);
				car_carlength.setOnItemSelectedListener(UiCar_Screening.this);

				car_carstate.setAdapter(stateAdapter);
				car_carstate.setOnItemSelectedListener(UiCar_Screening.this);

			default:
				break;
			}
		}
	};

	/**
	 * Parses the "list" array of result into parallel name and code lists. The first entry is "不限"
	 * with code "", so position 0 means no filter, and each JSON entry then adds its name and code
	 * at the same index. For example, two entries give names ["不限", n1, n2] and codes ["", c1,
	 * c2]. A missing "list", name or code throws JSONException after partial adds. Afterwards
	 * selectedCartype is reset to the first code, "".
	 */
	private void addNamesAndCodes(String result, List<String> arraylist,
			List<String> arraylistr) throws JSONException {
		JSONArray arry = new JSONObject(result).getJSONArray("list");
		arraylist.add("不限");
		arraylistr.add("");
		for (int i = 0; i < arry.length(); i++) {
			data = arry.getJSONObject(i);
			arraylist.add(data.getString("name"));
			arraylistr.add(data.getString("code"));
		}
		selectedCartype = arraylistr.get(0);
	}

	@Override
	public void PassValue(String which) {
	    
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with RESULT_CANCELED and the unchanged launching intent. Returning
		// true marks every key as handled here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			 Intent it = getIntent();
			 setResult(RESULT_CANCELED,it);
			finish();
		}
		return true;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The spinners are told apart by view id; a position from one spinner is used only on that
		// spinner's own list.
		switch (parent.getId()) {
		case R.id.car_cartype:
			// The spinner position indexes straight into the aligned code list.
			selectedCartype = typeCodes.get(position);
			break;

		case R.id.car_carlength:
			selectedCarlength = lengths.get(position);
			break;
		case R.id.car_carstate:
			selectedCarstate = states.get(position);
			break;
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Keeps the picked start place in startPlace as well as showing it; msw must be non-null here.
	 */
	@Override
	public void PassAddress(String address) {
		startPlace = address;
		car_startoff.setText(startPlace);
		msw.dismiss();
	}

	@Override
	public void PassDestination(String destination) {
		car_arriver.setText(destination);
		mdw.dismiss();
	}

}
