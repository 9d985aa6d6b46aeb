/*
 * Shows a full-screen popup with a grid of the current user's vehicle license numbers, loaded on a
 * background thread, plus an entry that opens UiCarinfoEdit to add a car. The constructor wires
 * that entry, builds the request from the logged-in user's phone, and starts a thread that parses
 * the "list" array into CarInfo objects and fills licenseList. After a successful parse, the
 * thread posts a message and the handler binds licenseList to the grid. Callers attach the grid's
 * item click with setGridListener and toggle the popup with showPopupWindow.
 */
package com.sollaro.kt56info.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.ui.UiCarinfoEdit;
import com.sollaro.kt56info.ui.model.CarInfo;
import com.sollaro.kt56info.ui.model.County;
import com.sollaro.kt56info.ui.model.MyCity;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自定义popupwindow
 */

public class MyCarWindow extends PopupWindow {

	private View conentView;
	private Context mContext;
	private String result;
	Button ensureBtn;
	ArrayAdapter<String> adapter;
	/**
	 * mContext is final because the "no car" click listener uses it to start the edit activity.
	 */
	public MyCarWindow(final Activity mContext) {
		this.mContext = mContext;
		// 用来加载弹出窗的布局
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.ui_select_window, null);
		TextView title = (TextView) conentView.findViewById(R.id.selectwindow_title);
		title.setText("选择车辆");
		gridView = (GridView) conentView.findViewById(R.id.gridview);
		LinearLayout nullcar_linear = (LinearLayout) conentView.findViewById(R.id.nullcar_linear);
		nullcar_linear.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Opens UiCarinfoEdit with extra "from"="addcar" so that screen can tell it was
				// opened to add a car.
				Intent intent = new Intent();
				intent.setClass(mContext,UiCarinfoEdit.class);
				intent.putExtra("from", "addcar");
				mContext.startActivity(intent);	
			}
			
		});
		
		// The logged-in user's phone is appended as the userPhone query parameter.
		customerPhone = BaseApp.getContext().getUserInfo().getPhone();
		url = "http://m.freight.example/publishVehicleGoodsApi/getCar?userPhone=" + customerPhone;
		run=new Runnable(){
			  public void run(){
				 
				  try {
					  AppClient appClient= new AppClient(url);
					    
					    result = appClient.get(url);
					    JSONObject jsonOBJ = new JSONObject(result);
						JSONArray jsonObjs = jsonOBJ.getJSONArray("list");
						carInfos = new ArrayList<CarInfo>();
						// carInfos and licenseList are filled together, so grid position i
						// corresponds to carInfos.get(i) for a window whose list started empty.
						for (int i = 0; i < jsonObjs.length(); i++) {
							JSONObject jsonObj = jsonObjs.getJSONObject(i);
							carInfo = new CarInfo();
							JsonHelper.toJavaBean(carInfo,jsonObj.toString());
							carInfos.add(carInfo);
							licenseList.add(carInfo.getLicenseNumber());
						}
					    // Only reached when the whole request and parse succeed; on any exception
					    // no message is sent and the grid keeps no adapter.
					    Message message = new Message();
			            handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}  
			  }           
		};
		new Thread(run).start();
		
		WindowManager windowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// With the transparent background set below, a touch outside the popup dismisses it.
		this.setOutsideTouchable(true);
		// 刷新状态
		this.update();
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0000000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

	}

	public List<CarInfo> carInfos;
	public CarInfo carInfo;
	private List<MyCity> cities;
	private MyCity city;
	private List<County> counties;
	private County county;
	public String address;
	public String addressCode;
	/**
	 * License numbers shown in the grid; appended by the fetch thread and handed to the adapter in
	 * handleMessage.
	 */
	public List<String> licenseList = new ArrayList<String>();
	private Boolean isProvince = true;
	private Boolean isCity = false;
	private Boolean isCounty = false;
	HashMap<String, String> requestMap = new HashMap<String, String>();
	private GridView gridView;
	private String customerPhone="";
	String url;
	Runnable run;
	List<String> list = new ArrayList<String>();
	

	/**
	 * The listener gets the grid position, which indexes carInfos; a null listener is ignored.
	 */
	public void setGridListener(AdapterView.OnItemClickListener backListener) {
		// 设置按钮监听

		if (backListener != null) {
			gridView.setOnItemClickListener(backListener);
		}
	}

	// Handler
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// 初始化控件显示内容 	
			adapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_gallery_item, licenseList);
			gridView.setAdapter(adapter);
		};
	};
	
	

	/**
	 * 显示popupWindow
	 * 
	 * @param parent
	 */
	public void showPopupWindow(View parent) {
		// Toggles: when hidden it is shown centered over parent's window; when showing it is
		// dismissed.
		if (!this.isShowing()) {
			this.showAtLocation(parent, Gravity.CENTER, 0, 0);
		} else {
			this.dismiss();
		}
	}
}
