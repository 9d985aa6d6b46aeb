/*
 * Lists the user's vehicles and lets them add a car, open a car's details, assign a driver, or
 * view its location. loadDatas checks the network and the logged-in user, then runs an AsyncTask
 * that fetches one page of up to 100 vehicles keyed by the user's phone, parses the "list" field
 * with fastjson into Car objects, and on the main thread replaces mineCars and installs a new
 * MyAdapter. mineCars is shared: the add button sends "isfirst" as "y" or "n" depending on whether
 * it is empty, and the adapter and its row listeners read cars from it by position. Screens
 * started with request code 501 cause a reload when they return.
 */
package com.sollaro.kt56info.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.BaseUi;
import com.sollaro.kt56info.entity.Car;
import com.sollaro.kt56info.entity.Mycar;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.AppManager;
import com.sollaro.kt56info.util.NetUtil;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UIMineCar extends BaseUi
{

	private Button aci_left_btn;
	private Button add_btn;
	private ListView lv_show;
	/**
	 * Shown in place of the rows, as the list's empty view, when the loaded list has no cars.
	 */
	private LinearLayout nocar_linear;
	private ImageView nocar_image;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_mycar);
		AppManager.getAppManager().addActivity(this);

		init();
	}

	private void init()
	{
		aci_left_btn = (Button) findViewById(R.id.aci_left_btn);
		lv_show = (ListView) findViewById(R.id.ll_mycar);
		nocar_linear = (LinearLayout) findViewById(R.id.nocar_linear);
		nocar_image = (ImageView) findViewById(R.id.nocar_image);
		nocar_image.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(UIMineCar.this, UiCarinfoEdit.class);
				intent.putExtra("from", "addcar");
				intent.putExtra("isfirst", "y");
				// Request code 501 makes onActivityResult reload the list once the add-car screen
				// returns.
				startActivityForResult(intent, 501);
			}
		});
		add_btn = (Button) findViewById(R.id.add_btn);
		aci_left_btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		add_btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(UIMineCar.this, UiCarinfoEdit.class);
				intent.putExtra("from", "addcar");
				// mineCars starts as an empty list, so a tap before the first load finishes sends
				// "y".
				if (mineCars.isEmpty())
				{
					intent.putExtra("isfirst", "y");
				}
				else
				{
					intent.putExtra("isfirst", "n");
				}
				startActivityForResult(intent, 501);
			}
		});
		// 加载数据
		loadDatas();
	}

	/** 联网获取数据，更新页面 */
	private void loadDatas()
	{
		// 1.检查网络连接
		if (!NetUtil.isConnected())
		{
			// Returns before starting the task, so the list keeps whatever adapter it already had.
			UiUtil.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
			return;
		}
		// 2.检查登录用户
		if (BaseApp.getContext().getUserInfo() == null)
		{
			// Without a logged-in user there is no phone number for the request URL, so it returns
			// without any message.
			return;
		}

		// This progress bar is hidden in onPostExecute, which runs even if the request failed
		// (then it says so and keeps the current list).
		UiUtil.showProgressBar(this, "正在加载，请稍等");
		// doInBackground runs off the main thread and only returns the parsed list; all view and
		// field updates happen in onPostExecute on the main thread.
		new AsyncTask<Integer, Void, List<Car>>()
		{
			@Override
			protected void onPostExecute(List<Car> result)
			{
				UiUtil.hideProgressBar();
				// A null result covers a network error, an empty body and an empty "list" string;
				// in each case the previous mineCars is kept.
				if (result != null)
				{
					mineCars = result;
				}
				else
				{
					UiUtil.makeText(UIMineCar.this, "请检查网络连接", Toast.LENGTH_LONG).show();
				}
				// Registered only when there are no cars, so nocar_linear shows instead of an
				// empty list.
				if (mineCars == null || mineCars.isEmpty())
				{
					lv_show.setEmptyView(nocar_linear);
				}
				// A fresh adapter is set on every load; it holds no copy of its own and reads
				// mineCars on each call.
				lv_show.setAdapter(new MyAdapter());

			}

			@Override
			protected List<Car> doInBackground(Integer... params)
			{
				// pageNo=1 with pageSize=100 fetches only the first 100 vehicles; the phone number
				// is appended as it is.
				String url = "http://m.app.example/vehicle/vehiclePage?pageNo=1&pageSize=100&masterPhone=" + BaseApp.getContext().getUserInfo().getPhone();
				AppClient client = new AppClient();
				try
				{
					String res = client.get(url);
					if (!StringUtil.isEmpty(res))
					{
						JSONObject json = new JSONObject(res);
						// getString throws if "list" is absent, and the catch below turns that
						// into a null result.
						String carStr = json.getString("list");
						if (!StringUtil.isEmpty(carStr))
						{
							// Handed to onPostExecute, which sets it on the main thread with the new
							// adapter.
							return JSON.parseArray(carStr, Car.class);
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// null tells onPostExecute the load failed, so it shows the network message and
				// keeps the old list.
				return null;
			}
		}.execute(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any result code for request 501 reloads, including a cancelled add or a details screen
		// closed with back.
		if (requestCode == 501)
		{
			loadDatas();
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	private void showPopWindow(Context context, View parent)
	{
		View conentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ui_binddriver_car, null);
		PopupWindow popWindow = new PopupWindow(conentView, conentView.getWidth(), conentView.getHeight(), true);
		popWindow.setFocusable(true);
		popWindow.setOutsideTouchable(true);
		popWindow.update();
		ColorDrawable dw = new ColorDrawable(0);
		popWindow.setBackgroundDrawable(dw);
		if (!popWindow.isShowing())
		{
			popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
		else
		{
			popWindow.dismiss();
		}
	}

	/**
	 * Starts empty and is replaced only in onPostExecute on the main thread; row listeners look up
	 * their car here when tapped, not when bound.
	 */
	private List<Car> mineCars = new ArrayList<Car>();
	Mycar mycar = new Mycar();
	public View.OnClickListener ocl;

	private class MyAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return mineCars.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mineCars.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			View view;
			view = convertView;
			// Rows are reused, so every text and listener below is set again on each bind;
			// otherwise a recycled row would keep the previous car's data.
			if (convertView == null)
			{
				view = LayoutInflater.from(UIMineCar.this).inflate(R.layout.ui_mycar_item, null);
			}
			Button location_btn = (Button) view.findViewById(R.id.location_btn);
			LinearLayout linear_item = (LinearLayout) view.findViewById(R.id.linear_item);
			TextView masterPhone_mycar = (TextView) view.findViewById(R.id.masterPhone_mycar);
			TextView driverPhone_mycar = (TextView) view.findViewById(R.id.driverPhone_mycar);
			TextView driverName_mycar = (TextView) view.findViewById(R.id.driverName_mycar);
			TextView licenseNumber_mycar = (TextView) view.findViewById(R.id.licenseNumber_mycar);
			TextView masterName_mycar = (TextView) view.findViewById(R.id.masterName_mycar);
			TextView chaxun_mycar = (TextView) view.findViewById(R.id.chaxun_mycar);

			// An empty driver phone means no driver yet, so the button reads "分配司机"; otherwise it
			// reads "重新分配".
			if (StringUtil.isEmpty(mineCars.get(position).getDriverPhone()))
			{
				chaxun_mycar.setText("分配司机");
			}
			else
			{
				chaxun_mycar.setText("重新分配");
			}

			licenseNumber_mycar.setText(mineCars.get(position).getLicenseNumber());
			// masterName_mycar shows the length with a "米" suffix and masterPhone_mycar shows the
			// vehicle type name.
			masterName_mycar.setText(mineCars.get(position).getLength() + "米");
			masterPhone_mycar.setText(mineCars.get(position).getTypeName());

			driverPhone_mycar.setText("手机:  " + StringUtil.toString(mineCars.get(position).getDriverPhone(), "未分配"));
			driverName_mycar.setText("司机:  " + StringUtil.toString(mineCars.get(position).getDriverName(), "未分配"));

			// position is captured per bind, so each listener reads mineCars.get(position) at tap
			// time from whatever list is current then.
			chaxun_mycar.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent();
					intent.setClass(mActivity, Ui_BindDriver_Car.class);
					// This screen finishes after starting the driver-binding screen, so the list
					// is only reloaded when it is opened again.
					intent.putExtra("code", mineCars.get(position).getCode());
					startActivity(intent);
					finish();
				}
			});

			linear_item.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), Ui_Vehicle_Details.class);
					intent.putExtra("carcode", mineCars.get(position).getCode());
					// Started with 501, so returning from the details screen reloads the list.
					startActivityForResult(intent, 501);
				}
			});

			location_btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(UIMineCar.this, DingweiActivity.class);
					// Longitude is passed as "X" and latitude as "Y".
					intent.putExtra("X", mineCars.get(position).getLongitude());
					intent.putExtra("Y", mineCars.get(position).getLatitude());
					startActivity(intent);
				}
			});
			return view;
		}
	}
}
