/*
 * A full-screen PopupWindow that lets the user pick a departure place in two steps, from the
 * province and city lists held by CitiesCache. One ArrayAdapter and its backing list are reused
 * for both steps. A province tap sets isCity, stores the province name in address and refills the
 * grid with that province's cities. A city tap either sends the province name alone (first entry)
 * or appends the city name and sends the result through PassAddress. The receiver is the hosting
 * SortFindLogistics activity, so the window must be built with that activity.
 */
package com.sollaro.kt56info.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.CitiesCache;
import com.sollaro.kt56info.ui.SortFindLogistics;
import com.sollaro.kt56info.ui.model.County;
import com.sollaro.kt56info.ui.model.MyCity;
import com.sollaro.kt56info.ui.model.Province;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyCommonRoadsSelectWindow extends PopupWindow {
	public Province province;
	public List<MyCity> cities;
	public MyCity city;
	public List<County> counties;
	public County county;
	/**
	 * Built by concatenation with no separator: province "P" then city "C" gives "PC".
	 */
	public String address;
	public String addressCode;
	/**
	 * Only isCity is read by the listener here; false means the grid shows provinces, true means
	 * it shows the cities of chosenProvince.
	 */
	public Boolean isProvince=true;
	public Boolean isCity=false;
	public Boolean isCounty=false;
	private GridView gridView;
	private Activity mContext;
	private View conentView;
	Button ensureBtn;
	private Button selectwindow_title_btnright;
	/**
	 * The same list object the adapter displays, so it is changed in place and each change is
	 * followed by notifyDataSetChanged.
	 */
	private List<String> adapterList;
	ArrayAdapter<String> adapter;
	String url;
	Runnable run;
	HashMap<String,String> requestMap=new HashMap<String,String>();
	List<String> list= new ArrayList<String>();
	public String Name="CHINA";
	private String chosenCity;
	private String chosenCounty;
	private String chosenProvince;

	public MyCommonRoadsSelectWindow(Activity mContext)  {
		this.mContext = mContext;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.ui_select_window,null);
		TextView title=(TextView) conentView.findViewById(R.id.selectwindow_title);
		title.setText("选择出发地");
		gridView = (GridView) conentView.findViewById(R.id.gridview);
		init();
		this.setContentView(conentView);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.FILL_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		// PopupWindow needs a background drawable before an outside touch can dismiss it.
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * Toggles the popup: a call while it is showing dismisses it; otherwise it is centered on the
	 * parent's window and shifted 50 pixels down.
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			this.showAtLocation(parent, Gravity.CENTER, 0, 50);
		} else {
			this.dismiss();
		}
	}
	private void init(){
				// A copy, so clearing it for the city level leaves the cached province list itself
				// intact.
				adapterList=new ArrayList<String>(CitiesCache.getInstance().getmProvinceDatas());
				if(adapterList==null){

				}else{
						adapter = new ArrayAdapter<String>(mContext,android.R.layout.simple_gallery_item, adapterList);
						gridView.setAdapter(adapter);
				gridView.setOnItemClickListener(new ItemClickListener());
				// The title's right button only dismisses the popup; nothing is passed to the
				// host.
				selectwindow_title_btnright=(Button) conentView.findViewById(R.id.selectwindow_title_btnright);
				selectwindow_title_btnright.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyCommonRoadsSelectWindow.this.dismiss();
					}
				});
				}
	}
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
			if(isCity){
				// The first entry submits the address chosen so far
				if (position == 0) {
					// Throws ClassCastException if the window was created from any other Activity
					// type.
					SortFindLogistics host=(SortFindLogistics) mContext;
					host.PassAddress(address);
				}else {
					isCity=false;
					// position indexes the cached city list of chosenProvince, which is the same list
					// the grid shows, so both must keep one order.
					chosenCity = CitiesCache.getInstance().getmCitisDatasMap().get(chosenProvince).get(position);
					address+=chosenCity;
					SortFindLogistics host=(SortFindLogistics) mContext;
					host.PassAddress(address);
				}
			}
			else{
				isCity=true;
				// Read from the cache rather than from adapterList; both hold the same order while
				// the grid shows provinces.
				chosenProvince = CitiesCache.getInstance().getmProvinceDatas().get(position);
				address = chosenProvince;
				// Cleared and refilled rather than replaced, because the adapter keeps a reference
				// to this same list.
				adapterList.clear();
				adapterList.addAll(CitiesCache.getInstance().getmCitisDatasMap().get(chosenProvince));
				adapter.notifyDataSetChanged();
			}
		}
	}
}
