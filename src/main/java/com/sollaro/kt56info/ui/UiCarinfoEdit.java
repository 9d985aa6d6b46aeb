/*
 * Runs the form for adding or editing the current user's vehicle: a plate split into a picked
 * prefix and a typed five-character body, plus vehicle type, length, load weight and driver phone.
 * onCreate creates the Volley queue, binds the views, wires the pickers and then fills the lists
 * and prefills the form. Prefilling comes from the stored user's vehicle unless the launching
 * intent's "from" extra is "addcar". The three picker labels share one popup, which each click
 * reconfigures. submit stops at the first invalid field with a toast, then posts the fields; on
 * "SUCCESS" it stores the returned vehicle on the user info and closes.
 */
package com.sollaro.kt56info.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.Common;
import com.sollaro.kt56info.entity.VehicleEntity;
import com.sollaro.kt56info.ui.custom.MyCommonTitle;
import com.sollaro.kt56info.ui.custom.SelectWindow;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;
import com.pickerview.OptionsPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UiCarinfoEdit extends Activity {

	private MyCommonTitle title;
	private TextView tv_proshot;
	private TextView tv_cartype;
	private TextView tv_carlength;
	private EditText et_carload;
	private EditText et_carno;
	private EditText et_phone;
	private Button btn_submit;
	private OptionsPopupWindow pwOptions;
	private SelectWindow sw;
	/**
	 * Both adding and editing post to this one endpoint; an edit is marked only by the extra
	 * "code" parameter that getParams adds.
	 */
	private String url_submit = "https://m.logistics.example/vehicle/vehicleAdd";
	/**
	 * submit writes these five values before queuing the request, and getParams reads them later
	 * when Volley builds the body, so they must not be changed between the two.
	 */
	private String cartype;
	private String carlength;
	private String carload;
	private String carno;
	private String phone;
	
	private RequestQueue mRequestQueue;
	
	/**
	 * Filled once in bundDatas from the shared Common lists, minus each source list's first
	 * element; the picker callbacks index straight into them.
	 */
	private ArrayList<String> carTypeList = new ArrayList<String>();
	private ArrayList<String> carLengthList = new ArrayList<String>();
	private ArrayList<String> carLoadList = new ArrayList<String>();
	
	/**
	 * Its cancel listener calls finish, and both buttons cancel it, so either choice closes this
	 * screen; the first button opens UiCarApproval before cancelling.
	 */
	private Dialog dialog_attestation;
	
	/**
	 * Stays null in add mode; when set, its code goes into the request so the server edits that
	 * vehicle instead of adding one.
	 */
	private VehicleEntity vehicleEntity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_carinfo_edit);
		
		mRequestQueue = Volley.newRequestQueue(this);
		// Views must be bound before initListener attaches to them and before bundDatas writes
		// into them.
		initView();
		initListener();
		bundDatas();
	}
	
	private void initView(){
		title = (MyCommonTitle)findViewById(R.id.title);
		pwOptions = new OptionsPopupWindow(this);
		tv_proshot = (TextView)findViewById(R.id.tv_proshot);
		tv_cartype = (TextView)findViewById(R.id.tv_cartype);
		tv_carlength = (TextView)findViewById(R.id.tv_carlength);
		et_carload  = (EditText)findViewById(R.id.et_carload);
		et_carno = (EditText)findViewById(R.id.et_carno);
		et_phone = (EditText)findViewById(R.id.et_phone);
		btn_submit = (Button)findViewById(R.id.btn_submit);
		
		dialog_attestation = UiUtil.showTwoBtnCusDialog(this, "温馨提醒", "是否进入认证页面（认证后配货更快）", "立即认证", "以后再说", 
				new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(UiCarinfoEdit.this, UiCarApproval.class);
					startActivity(intent);
					dialog_attestation.cancel();
		}}, new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {
			dialog_attestation.cancel();
		}});
        // Any cancel, including a button press or back while the dialog shows, ends this activity.
        dialog_attestation.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
	}
	
	private void initListener(){
		tv_proshot.setOnClickListener(new View.OnClickListener() {//车牌省
			
			@Override
			public void onClick(View v) {
				// Two-column picker with preselected indexes 14 and 16; the label becomes the
				// first column's item at options1 followed by the second column's item at option2,
				// which submit later puts in front of the typed plate body.
				pwOptions.setPicker_new(Common.getInstance().getProShot_List(), Common.getInstance().getABC_List(), true);
				pwOptions.setSelectOptions(14, 16);
				pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2, int options3) {
						tv_proshot.setText(new StringBuilder().append(Common.getInstance().getProShot_List().get(options1)).append(Common.getInstance().getABC_List().get(option2)).toString());
					}
				});
				pwOptions.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
		});
		tv_cartype.setOnClickListener(new View.OnClickListener() {//车型
			
			@Override
			public void onClick(View v) {
				// The shared popup gets new data and a new listener on every click, so only the
				// field opened last receives the selection.
				pwOptions.setPicker(carTypeList);
				pwOptions.setSelectOptions(0);
				pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2, int options3) {
						tv_cartype.setText(carTypeList.get(options1));
					}
				});
				pwOptions.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
		});
		tv_carlength.setOnClickListener(new View.OnClickListener() {//车长
			
			@Override
			public void onClick(View v) {
				pwOptions.setPicker(carLengthList);
				pwOptions.setSelectOptions(0);
				pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2, int options3) {
						tv_carlength.setText(carLengthList.get(options1));
					}
				});
				pwOptions.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {//提交
			
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}
	
	private void bundDatas(){
		carTypeList.addAll(Common.getInstance().getVehicleTypeNames_EditVehicle());
		// remove(0) drops only the first entry of the local copy, and the list in Common is left
		// as it was; an empty source list would make this throw.
		carTypeList.remove(0);
		
		carLengthList.addAll(Common.getInstance().getVehicleLength_EditVehicle());
		carLengthList.remove(0);
		
		// Edit mode needs a logged-in user who already has a vehicle and a launch that did not
		// pass "from"="addcar"; anything else falls to add mode.
		if(BaseApp.getContext().getUserInfo() != null && BaseApp.getContext().getUserInfo().getVehicle() != null && !"addcar".equals(getIntent().getStringExtra("from"))){//修改车辆
			vehicleEntity = BaseApp.getContext().getUserInfo().getVehicle();
			
			title.setTitle("修改信息");
			
			if(!StringUtil.isEmpty(vehicleEntity.getLicenseNumber())){
				// The stored plate is split at index 2: for "AB12345" the label gets "AB" and the
				// text field "12345", the same split that submit joins back together.
				tv_proshot.setText(vehicleEntity.getLicenseNumber().substring(0, 2));
				et_carno.setText(vehicleEntity.getLicenseNumber().substring(2, vehicleEntity.getLicenseNumber().length()));
			}
			if(!StringUtil.isEmpty(vehicleEntity.getTypeName())){
				tv_cartype.setText(vehicleEntity.getTypeName());
			}
			if(!StringUtil.isEmpty(vehicleEntity.getLength())){
				tv_carlength.setText(vehicleEntity.getLength());
			}
			if(!StringUtil.isEmpty(vehicleEntity.getLoadWeight())){
				et_carload.setText(vehicleEntity.getLoadWeight());
			}
			// With no stored driver phone, the account's own phone is prefilled instead.
			if(!StringUtil.isEmpty(vehicleEntity.getDriverPhone())){
				et_phone.setText(vehicleEntity.getDriverPhone());
			}else{
				et_phone.setText(BaseApp.getContext().getUserInfo().getPhone());
			}
		}else{
			title.setTitle("新增车辆");
		}
	}
	
	private void submit(){
		String proshot = tv_proshot.getText().toString();
		carno = et_carno.getText().toString();
		
		// Only the typed body is checked, and it must be exactly five characters; then the prefix
		// label is prepended, for example "AB" + "12345" gives "AB12345".
		if( StringUtil.isEmpty(carno) || carno.length() != 5){
			UiUtil.makeText(getApplicationContext(), "请输入正确的车牌号！", Toast.LENGTH_SHORT).show();
			return;
		}
		carno = proshot + carno;
		
		cartype = tv_cartype.getText().toString();
		// The type is rejected while the label still equals the prompt text it is compared
		// against; the length check below works the same way.
		if("请选择车型".equals(cartype)){
			UiUtil.makeText(getApplicationContext(), "请选择车型！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		carlength = tv_carlength.getText().toString();
		if("请选择车长".equals(carlength)){
			UiUtil.makeText(getApplicationContext(), "请选择车长！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		carload = et_carload.getText().toString();
		if(StringUtil.isEmpty(carload)){
			UiUtil.makeText(getApplicationContext(), "请选择载重！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		phone = et_phone.getText().toString();
		if(StringUtil.isEmpty(phone)){
			UiUtil.makeText(getApplicationContext(), "请输入随车电话！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The progress bar is hidden at the start of both listeners, so it also closes when the
		// response turns out not to be valid JSON.
		UiUtil.showProgressBar(this, "");
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url_submit, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i("response", response);
				UiUtil.hideProgressBar();
				try {
					JSONObject jsonObject = new JSONObject(response);
					// getString throws JSONException when a key is missing; the catch below only
					// logs it, so no toast appears and the screen stays open.
					String returnCode = jsonObject.getString("returnCode");
					String message = jsonObject.getString("message");

					if (!StringUtil.isEmpty(returnCode) && returnCode.equals("SUCCESS")) {
						UiUtil.makeText(UiCarinfoEdit.this, "保存成功", Toast.LENGTH_SHORT).show();
						String vehicleJson = jsonObject.getString("obj");
						Log.e("fdasfe", vehicleJson);
						// This local shadows the field; the parsed server copy replaces the user's
						// stored vehicle, so a later edit prefills from it.
						VehicleEntity vehicleEntity = JSON.parseObject(vehicleJson, VehicleEntity.class);

						BaseApp.getContext().getUserInfo().setVehicle(vehicleEntity);
						finish();
					} else {
						// A failure with an empty message shows the same text as a network error.
						if (StringUtil.isEmpty(message)) {
							UiUtil.makeText(UiCarinfoEdit.this, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
						} else {
							UiUtil.makeText(UiCarinfoEdit.this, message, Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.i("error", e.toString());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				UiUtil.hideProgressBar();
				UiUtil.makeText(UiCarinfoEdit.this, "网络不给力，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				if(vehicleEntity != null ){
					map.put("code", vehicleEntity.getCode());
				}
				map.put("licenseNumber", carno);
				map.put("userCode", BaseApp.getContext().getUserInfo().getCode());
				map.put("typeName", cartype);
				map.put("length", carlength);
				map.put("loadWeight", carload);
				map.put("driverPhone", phone);
				return map;
			}
		};
		// Zero timeout, zero retries and zero backoff multiplier, so a failed POST is not sent
		// again by Volley.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 0));
		mRequestQueue.add(stringRequest);
	}
}
