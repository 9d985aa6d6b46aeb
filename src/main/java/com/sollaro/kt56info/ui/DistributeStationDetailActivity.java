/*
 * Loads one distribution station by the "code" extra and shows its profile, its cargo list and its
 * credit icons. onCreate creates a Volley queue and calls loadData, which issues a GET request
 * carrying that code. A successful response is parsed into a DistributionStationEntity, and
 * initView then binds it to the views. The activity is the delegate of the cargo list adapter, so
 * a tap on a row calls rober with that row's position. rober either asks the user to add a vehicle
 * or opens the cargo details screen. The nested CargoInfoAdapter renders CargoLargeDetailInfo rows
 * separately from that list.
 */
package com.sollaro.kt56info.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.BaseUi;
import com.sollaro.kt56info.adapter.CargoSourceHallAdapter;
import com.sollaro.kt56info.ui.custom.MyCommonTitle;
import com.sollaro.kt56info.ui.model.CargoLargeDetailInfo;
import com.sollaro.kt56info.ui.model.CargoSourceHall;
import com.sollaro.kt56info.ui.model.DistributionStationEntity;
import com.sollaro.kt56info.util.CommonUtils;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配货站详情
 */
public class DistributeStationDetailActivity extends BaseUi implements CargoSourceHallAdapter.DataControlDelegate {

	/** 接口请求队列 */
	private RequestQueue mQueue;
	/** 配货站代码 */
	private String m_code;
	/** 数据模型对象 */
	private DistributionStationEntity m_model;
	/**
	 * Taken from the parsed model before initView runs. rober indexes this same list by adapter
	 * position, so it must stay the list handed to the adapter.
	 */
	private List<CargoSourceHall> m_cargoList;
	/**
	 * Created only when the cargo list is non-empty.
	 */
	private CargoSourceHallAdapter m_adapter;
	
	/** 配货站名称 */
	private TextView tv_name;
	/** 所在城市 */
	private TextView tv_localCity;
	/** 直航城市 */
	private TextView tv_directCity;
	/** 公司展示 */
	private TextView tv_companyIntro;
	/** 成交单数 */
	private TextView tv_orderCount;
	/** 成立时间 */
	private TextView tv_setupTime;
	/** 注册资金 */
	private TextView tv_registeredCapital;
	/** 联系电话 */
	private TextView tv_contactPhone;
	/** 联系人 */
	private TextView tv_contactMan;
	/** 用户认证 */
	private TextView tv_authStatus;
	/** 用户评论 */
	private TextView tv_comment;
	/** 货源列表 */
	private ListView lv_cargoInfo;
	/** 用户信用 */
	private LinearLayout ll_credit;
	/**
	 * Shows the favorable rate followed by a "%" sign.
	 */
	private TextView tv_favorableRate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.distribute_station_detail_activity);
		
		MyCommonTitle mMyCommonTitle = (MyCommonTitle) findViewById(R.id.custom_mytitle);
		mMyCommonTitle.setTitle("配货站信息");
		
		// Each activity instance gets its own request queue.
		mQueue = Volley.newRequestQueue(this);
		// If the extra is absent, m_code is null, and string concatenation then puts the text
		// "null" into the query.
		m_code = getIntent().getStringExtra("code");
		loadData();
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// The progress bar is hidden on both the success and error paths, including when the body
		// is empty or cannot be parsed.
		UiUtil.showProgressBar(this, "数据加载中...");
		String params = "?code=" + m_code;
		String getUrl = "http://m.freight-app.example/bori/shipment/site/distributionStation/detail" + params;
		StringRequest request = new StringRequest(Request.Method.GET, getUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (!StringUtil.isEmpty(response)) {
					String info = null;
					try {
						// A body that is not a JSON object, or that has no "info" key, throws a
						// JSONException here. info then stays null and nothing is bound.
						info = new JSONObject(response).getString("info");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					if (!StringUtil.isEmpty(info)) {
						// fastjson maps the "info" object onto the entity's properties.
						m_model = JSON.parseObject(info, DistributionStationEntity.class);
						if (m_model != null) {
							// Stored first because initView reads the field m_cargoList, not the
							// model's list.
							m_cargoList = m_model.getCargoList();
							initView(m_model);
						}
					}
				}
				UiUtil.hideProgressBar();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				UiUtil.hideProgressBar();
			}
		});
		
		mQueue.add(request);
	}
	
	/**
	 * 初始化视图
	 * 
	 * @param model
	 */
	private void initView(DistributionStationEntity model) {
		// Views are looked up here and not in onCreate, so every view field stays null until a
		// response has been parsed into a model.
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_localCity = (TextView) findViewById(R.id.tv_localCity);
		tv_directCity = (TextView) findViewById(R.id.tv_directCity);
		tv_companyIntro = (TextView) findViewById(R.id.tv_companyIntro);
		tv_orderCount = (TextView) findViewById(R.id.tv_orderCount);
		tv_setupTime = (TextView) findViewById(R.id.tv_setupTime);
		tv_registeredCapital = (TextView) findViewById(R.id.tv_registeredCapital);
		tv_contactPhone = (TextView) findViewById(R.id.tv_contactPhone);
		tv_contactMan = (TextView) findViewById(R.id.tv_contactMan);
		tv_authStatus = (TextView) findViewById(R.id.tv_authStatus);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		lv_cargoInfo = (ListView) findViewById(R.id.lv_cargoInfo);
		ll_credit = (LinearLayout) findViewById(R.id.ll_credit);
		
		tv_favorableRate =  (TextView) findViewById(R.id.tv_favorableRate);
		tv_favorableRate.setText(String.valueOf(model.getFavorableRate()) + "%");
		
		model.getAlbum();
		
		tv_name.setText(model.getName());
		tv_localCity.setText(model.getLocalCity());
		tv_directCity.setText(model.getDirectCity());
		tv_companyIntro.setText(model.getCompanyIntro());
		tv_orderCount.setText(model.getOrderCount());
		tv_setupTime.setText(model.getSetupTime());
		tv_registeredCapital.setText(model.getRegisteredCapital());
		tv_contactPhone.setText(model.getContactUs());
		tv_contactMan.setText(model.getContactMan());
		// Only status 1 shows as authenticated; every other value shows as not authenticated.
		if (model.getAuthStatus() == 1) {
			tv_authStatus.setText("已认证");
		} else {
			tv_authStatus.setText("未认证");
		}
		tv_comment.setText(model.getComment());
		
		// With a null or empty list no adapter is set, and the ListView stays empty.
		if (m_cargoList != null && !m_cargoList.isEmpty()) {
			m_adapter = new CargoSourceHallAdapter(this, m_cargoList);
			m_adapter.setDataControlDelegate(this);
			lv_cargoInfo.setAdapter(m_adapter);
			// Runs after setAdapter, since the height is taken from the list the adapter has just
			// supplied.
			UiUtil.setListViewHeight(lv_cargoInfo);
		}
		
		// The credit pic name picks the drawable and creditPicNum sets how many copies to add.
		// Empty or unknown names keep the horse icon. For example, "crown" with a count of 3 adds
		// three icon_level4 images, and a count of 0 or less adds none.
		int levelNum = model.getCreditPicNum();
		String level = model.getCreditPic();
		int resid = R.drawable.horse;
		if (!StringUtil.isEmpty(level)) {
			if ("horse".equals(level)) {
				resid = R.drawable.horse;
			} else if ("diamond".equals(level)) {
				resid = R.drawable.icon_level2;
			} else if ("diadema".equals(level)) {
				resid = R.drawable.icon_level3;
			} else if ("crown".equals(level)) {
				resid = R.drawable.icon_level4;
			}
		}
		
		for (int i = 1; i <= levelNum; i++) {
			ImageView iv = new ImageView(mActivity);
			// Each icon is a 20dp square, converted to pixels for the current screen.
			ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(CommonUtils.dip2px(mActivity, 20), CommonUtils.dip2px(mActivity, 20));
			iv.setLayoutParams(mParams);
			iv.setBackgroundResource(resid);
			// Icons are appended after whatever children ll_credit already holds.
			ll_credit.addView(iv);
		}
	}

	/**
	 * 抢单
	 */
	@Override
	public void rober(int position) {
		// With no vehicle on the user's profile, a two-button dialog is shown. Its confirm button
		// opens UiCarinfoEdit, and the cargo is not opened.
		if (BaseApp.getContext().getUserInfo().getVehicle() == null) {
			UiUtil.showTwoBtnCusDialog(this, "温馨提示",
					"您还没有添加车辆，点击确定进入添加。", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(DistributeStationDetailActivity.this, UiCarinfoEdit.class);
							startActivity(intent);
						}
					}).show();
		} else {
			// Opens the cargo at this position with its code, status and already-robbed flag, the
			// vehicle's code and license number, and the position as "index". It is started for
			// result with request code 10003.
			Intent intent = new Intent(this, UiCargoDetails.class);
			intent.putExtra("carcode", m_cargoList.get(position).getCode());
			intent.putExtra("orderCode", m_cargoList.get(position).getCode());
			intent.putExtra("status", m_cargoList.get(position).getStatus());
			intent.putExtra("vehicleCode", BaseApp.getContext().getUserInfo().getVehicle().getCode());
			intent.putExtra("alreadyRober", m_cargoList.get(position).isAlreadyRober());
			intent.putExtra("licenseNumber", BaseApp.getContext().getUserInfo().getVehicle().getLicenseNumber());
			intent.putExtra("index", position);
			startActivityForResult(intent, 10003);
		}
	}
	
	/**
	 * A plain adapter over CargoLargeDetailInfo items. Each row is inflated from cargo_info_item
	 * and shows the name, route, order time, quantity, cargo type and freight.
	 */
	public static class CargoInfoAdapter extends BaseAdapter {
		private LayoutInflater m_inflater;
		private List<CargoLargeDetailInfo> m_cargoList;
		
		CargoInfoAdapter(Context context, List<CargoLargeDetailInfo> cargoList) {
			m_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			m_cargoList = cargoList;
		}
		
		@Override
		public int getCount() {
			// The list given to the constructor must be non-null; a null list throws here.
			return m_cargoList.size();
		}
		
		@Override
		public Object getItem(int position) {
			return m_cargoList.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			// The row id is simply its position.
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is ignored. A ViewHolder is
			// therefore built per call instead of being kept on the view.
			View view = m_inflater.inflate(R.layout.cargo_info_item, null);
			ViewHolder holder = new ViewHolder(view);
			CargoLargeDetailInfo model = m_cargoList.get(position);
			
			holder.tv_name.setText(model.getName());
			holder.tv_leave.setText(model.getLeave());
			holder.tv_arrive.setText(model.getArrive());
			holder.tv_orderTime.setText(model.getOrderTime());
			holder.tv_quantity.setText(model.getQuantity());
			holder.tv_cargoTypeName.setText(model.getCargoTypeName());
			holder.tv_freight.setText(model.getFreight());
			
			return view;
		}
		
		private class ViewHolder {
			private TextView tv_name;
			private TextView tv_leave;
			private TextView tv_arrive;
			private TextView tv_orderTime;
			private TextView tv_quantity;
			private TextView tv_cargoTypeName;
			private TextView tv_freight;
			
			public ViewHolder(View convertView) {
				tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				tv_leave = (TextView) convertView.findViewById(R.id.tv_leave);
				tv_arrive = (TextView) convertView.findViewById(R.id.tv_arrive);
				tv_orderTime = (TextView) convertView.findViewById(R.id.tv_orderTime);
				tv_quantity = (TextView) convertView.findViewById(R.id.tv_quantity);
				tv_cargoTypeName = (TextView) convertView.findViewById(R.id.tv_cargoTypeName);
				tv_freight = (TextView) convertView.findViewById(R.id.tv_freight);
			}
		}
	}
}
