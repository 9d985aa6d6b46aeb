/*
 * A full-screen PopupWindow that lets the user pick a destination in up to three steps (province,
 * city and county) from the lists held by CitiesCache. The flags isCity and isCounty record which
 * level the shared grid shows, and each tap refills the same adapter list in place. Chosen names
 * are appended to address. The result goes to PassDestination on the hosting SortFindLogistics
 * activity from a position 0 entry, when a city has too few county entries, or after a county is
 * picked.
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

public class MyDestinationWindow extends PopupWindow {
	public Province province;
	public List<Province> provinces;
	public List<MyCity> cities;
	public MyCity city;
	public List<County> counties;
	public County county;
	/**
	 * Names are appended with no separator: province "P", city "C", county "D" give "PCD".
	 */
	public String address;
	public String addressCode;
	/**
	 * Only isCity and isCounty are read: isCity true means cities are shown, isCounty true means
	 * county entries, and both false means provinces.
	 */
	public Boolean isProvince=true;
	public Boolean isCity=false;
	public Boolean isCounty=false;
	private GridView gridView;
	private Activity mContext;
	private View conentView;
	Button ensureBtn;
	private Button selectwindow_title_btnright;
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

	public MyDestinationWindow(Activity mContext)  {
		this.mContext = mContext;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.ui_select_window,null);
		TextView title=(TextView) conentView.findViewById(R.id.selectwindow_title);
		title.setText("选择目的地");
		gridView = (GridView) conentView.findViewById(R.id.gridview);
		init();
		this.setContentView(conentView);
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.FILL_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		// A background drawable lets outside touches dismiss the popup.
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * Toggles the popup: shown centered and 50 pixels down when hidden, dismissed when already
	 * showing.
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			this.showAtLocation(parent, Gravity.CENTER, 0, 50);
		} else {
			this.dismiss();
		}
	}
	private void init(){
	    			// Copied so that clearing it later leaves the cached province list unchanged.
	    			adapterList=new ArrayList<String>(CitiesCache.getInstance().getmProvinceDatas());
	    			if(adapterList==null){

	    			}else{
	    					adapter = new ArrayAdapter<String>(mContext,android.R.layout.simple_gallery_item, adapterList);
	    					gridView.setAdapter(adapter);
		    				gridView.setOnItemClickListener(new ItemClickListener());
		    				selectwindow_title_btnright=(Button) conentView.findViewById(R.id.selectwindow_title_btnright);
		    				selectwindow_title_btnright.setOnClickListener(new View.OnClickListener() {
		    					@Override
		    					public void onClick(View v) {
		    						MyDestinationWindow.this.dismiss();
		    					}
		    				});
		    				}
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
			if (isCity) {
				// The first entry submits the address chosen so far
				if(position == 0){
					// Throws ClassCastException unless the window was built from a
					// SortFindLogistics activity.
					SortFindLogistics host=(SortFindLogistics) mContext;
					host.PassDestination(address);
				}else {
					isCity=false;
					// isCounty is set before the area check, so it is already true when the else
					// branch sends the address directly.
					isCounty=true;
					
					chosenCity = CitiesCache.getInstance().getmCitisDatasMap().get(chosenProvince).get(position);
					address+=chosenCity;
					// Only offer a county level when the city has real county entries
					if (CitiesCache.getInstance().getmAreaDatasMap().get(chosenCity) != null && CitiesCache.getInstance().getmAreaDatasMap().get(chosenCity).size() > 2) {
						// Reached only for three or more entries: a city with two area entries
						// sends "PC" at once, while one with three shows them in the grid.
						adapterList.clear();
						adapterList.addAll(CitiesCache.getInstance().getmAreaDatasMap().get(chosenCity));
						adapter.notifyDataSetChanged();
					}else {
						SortFindLogistics host=(SortFindLogistics) mContext;
						host.PassDestination(address);
					}
				}
			}else if(isCounty) {
				// At the county level, position 0 sends province plus city with no county name.
				if (position == 0) {
					SortFindLogistics host=(SortFindLogistics) mContext;
					host.PassDestination(address);
				}else {
					// position indexes the area list of chosenCity, which is what the grid shows at
					// this level.
					chosenCounty = CitiesCache.getInstance().getmAreaDatasMap().get(chosenCity).get(position);
					address+=chosenCounty;
					SortFindLogistics host=(SortFindLogistics) mContext;
					host.PassDestination(address);
				}
			}else{
				// Any tap while neither flag is set is taken as a province pick.
				isCity=true;
				chosenProvince = CitiesCache.getInstance().getmProvinceDatas().get(position);
				address=chosenProvince;
				adapterList.clear();
				// The cache must map every listed province name to a city list; a null list would
				// make addAll throw NullPointerException.
				adapterList.addAll(CitiesCache.getInstance().getmCitisDatasMap().get(chosenProvince));
				adapter.notifyDataSetChanged();
			}
		}
	}
}
