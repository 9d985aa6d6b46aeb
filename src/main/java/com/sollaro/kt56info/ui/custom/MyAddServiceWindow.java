/*
 * Shows a popup that lists added-value services fetched over HTTP, with a checkbox on each row,
 * and keeps the codes of checked rows in public fields for the caller. The constructor inflates
 * the layout, starts a background thread that downloads and parses the JSON into services, and
 * sizes the popup. The thread always posts a message, and the handler calls initList to build the
 * list adapter, or returns early if nothing was parsed. Callers attach the confirm action with
 * setLisener, read checkbox_1 to checkbox_5, and open or close the popup with showPopupWindow.
 */
package com.sollaro.kt56info.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.ui.model.Service;
import com.sollaro.kt56info.util.AppClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义popupwindow
 */

public class MyAddServiceWindow extends PopupWindow {

	/**
	 * Root of the inflated layout, kept so setLisener can look up the confirm button later.
	 */
	private View conentView;
	private Context mContext;
	/**
	 * Raw response body, written by the fetch thread and parsed by getServiceItem.
	 */
	private String result;
	Button ensureBtn;

	ListView mListView;
	private Service service;
	/**
	 * Null until parsing succeeds; stays null if the request or the parse throws, and initList
	 * checks for that.
	 */
	private List<Service> services;
	public List<String> serviceList = new ArrayList<String>();
	/**
	 * checkbox_n holds the code of the service in row n-1 while its box is checked and ""
	 * otherwise; only the first five rows are tracked.
	 */
	public String checkbox_1="", checkbox_2="", checkbox_3="", checkbox_4="", checkbox_5="";
	public MyAddServiceWindow(Activity mContext) {
		this.mContext = mContext;
		// 用来加载弹出窗的布局
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.ui_addservice_window, null);
		mListView = (ListView) conentView.findViewById(R.id.serviceList);
		// The network request runs off the constructing thread; results reach the UI through
		// handler.
		Runnable run=new Runnable(){
			  public void run(){
				  String url = "http://203.0.113.10:8080/freight-api/addedServices";
			        try {
			            AppClient appClient= new AppClient(url);
			            result = appClient.get(url);
			            services=getServiceItem();
			        }catch (Exception e) {
			                e.printStackTrace();
			            }
			        // Sent even after an exception, so the handler always runs and initList
			        // decides from services whether there is anything to show.
			        Message message = new Message();
		            handler.sendMessage(message);
			  }           
		};
		new Thread(run).start(); 
		 
		// Display size in pixels; the width becomes w / 2 - 50, e.g. a 1080 px wide screen gives
		// 490 px.
		int h = mContext.getWindowManager().getDefaultDisplay().getHeight();
		int w = mContext.getWindowManager().getDefaultDisplay().getWidth();
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(w / 2 - 50);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Focusable plus outside-touchable, with the background drawable set below, lets a touch
		// outside the popup dismiss it.
		this.setOutsideTouchable(true);
		// 刷新状态
		this.update();
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0000000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

	}
	/**
	 * Looks up the confirm button on each call and attaches the listener; a null listener leaves
	 * the button as it was.
	 */
	public void setLisener(View.OnClickListener backListener) {
		// 设置按钮监听
		ensureBtn = (Button) conentView.findViewById(R.id.ensure);
		if (backListener != null) {
			ensureBtn.setOnClickListener(backListener);
		}
	}

	/**
	 * Expects an object with a "list" array whose elements each carry checked, code, description,
	 * id and name; a missing key throws JSONException, which aborts the whole parse.
	 */
	private List<Service> getServiceItem() throws JSONException {
			JSONObject jsonOBJ = new JSONObject(result);
			JSONArray jsonObjs = jsonOBJ.getJSONArray("list");

			List<Service> _services = new ArrayList<Service>();
			for (int i = 0; i < jsonObjs.length(); i++) {
				JSONObject jsonObj = jsonObjs.getJSONObject(i);
				Service _service = new Service();

				_service.setChecked(jsonObj.getString("checked"));
				_service.setCode(jsonObj.getString("code"));
				_service.setDescription(jsonObj.getString("description"));
				_service.setId(jsonObj.getString("id"));
				_service.setName(jsonObj.getString("name"));
				

				_services.add(_service);
			}
			return _services;

	}
	/**
	 * Created without a looper argument, so it is bound to the thread that builds the window and
	 * initList runs there.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// 初始化控件显示内容 
			initList();
		};
	};
	// 填充增值服务列表显示
	private void initList() {
		// 请求失败时没有数据
		if (services == null) {
			return;
		}
		SimpleAdapter listItemAdapter;
		// One map per service, keyed "name", which the adapter binds to R.id.textView in each row.
		ArrayList<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < services.size(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			service = services.get(i);
			map.put("name", service.getName());
			listItem.add(map);
		}
		// 生成适配器的item和动态数组对应的元素
		listItemAdapter = new SimpleAdapter(mContext, listItem,// 数据源

				R.layout.ui_addservice_list_item,//Item的XML实现
				// 动态数组与Item对应的子项
				new String[] { "name" },
				// Item的view的id
				new int[] { R.id.textView

				}) {

			// Reuses the SimpleAdapter row and attaches a checkbox listener that captures this
			// row's position; the listener is replaced every time the row is bound.
			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				CheckBox checkBtn = (CheckBox) row.findViewById(R.id.checkbox);
				checkBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Position picks the field: rows 0 to 4 map to checkbox_1 to checkbox_5,
						// and later rows have no case, so they are not recorded.
						switch (position) {    
		                    case 0:     
		                      if (isChecked) {
		                        checkbox_1 = services.get(position).getCode();
		                    }else {
		                    	checkbox_1 = "";
		                    }
		                      break;     
		                    case 1:     
		                      if (isChecked) {
		                        checkbox_2 = services.get(position).getCode();
		                    }else {
		                    	checkbox_2 = "";
		                    }
		                      break;     
		                    case 2:     
		                      if (isChecked) {
		                        checkbox_3 = services.get(position).getCode();
		                    }else {
		                    	checkbox_3 = "";
		                    }
		                      break;     
		                    case 3:     
		                      if (isChecked) {
		                        checkbox_4 = services.get(position).getCode();
		                    }else {
		                    	checkbox_4 = "";
		                    }
		                      break;     
		                    case 4:     
		                      if (isChecked) {
		                        checkbox_5 = services.get(position).getCode();
		                    }else {
		                    	checkbox_5 = "";
		                    }
		                      break;     
		                   }
					}
				});
				
				// Blocking focus for descendants keeps the checkboxes from taking focus away from
				// the list rows; this and the empty click listener are reapplied on every getView
				// call.
				mListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						 
							 
					}
				});
				return row;
			}
		};
		mListView.setAdapter(listItemAdapter);
	}

	/**
	 * 显示popupWindow
	 * 
	 * @param parent
	 */
	public void showPopupWindow(View parent) {
		// Toggles: when hidden it is shown at the top right of parent's window, 50 px down; when
		// showing it is dismissed.
		if (!this.isShowing()) {
			this.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, 0, 50);
		} else {
			this.dismiss();
		}
	}
}
