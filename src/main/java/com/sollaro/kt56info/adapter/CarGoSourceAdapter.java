/*
 * Shows VehicleGoodsInfo items as rows with send time, start and arrival places, price,
 * configuration, licence number and creation time. A price that is empty, "0" or "0.00" is shown
 * as "面议".
 */
package com.sollaro.kt56info.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.ui.model.VehicleGoodsInfo;
import com.sollaro.kt56info.util.StringUtil;

import java.util.List;

/**
 * 我的货源适配器
 * 
 */
public class CarGoSourceAdapter extends BaseAdapter {

	private List<VehicleGoodsInfo> dataList;

	private Context mContext;
	/**
	 * Holds the item of the most recent getView call; it is overwritten on every call.
	 */
	private VehicleGoodsInfo mGoodsInfo;

	public CarGoSourceAdapter(Context context, List<VehicleGoodsInfo> dataList) {

		this.dataList = dataList;
		mContext = context;
	}
 
	@Override
	public int getCount() {
		// A null list gives zero rows.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {

		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hodler = null;
		// 每次都重新加载布局，不复用convertView
		if (true) {
			// A fresh holder and inflated layout are made on every call, and the tag is set for
			// getTag readers.
			hodler = new ViewHold();
			convertView = View.inflate(mContext, R.layout.ui_mycargosource_item, null);

			hodler.cargo_type_tview = (TextView) convertView.findViewById(R.id.cargo_type_tview);
			hodler.startoff_tview = (TextView) convertView.findViewById(R.id.startoff_tview);
			hodler.endoff_tview = (TextView) convertView.findViewById(R.id.endoff_tview);
			hodler.price_tview = (TextView) convertView.findViewById(R.id.price_tview);
			hodler.cargo_configure_tview = (TextView) convertView.findViewById(R.id.cargo_configure_tview);
			hodler.carnumber_tview = (TextView) convertView.findViewById(R.id.carnumber_tview);
			hodler.car_time_tivew = (TextView) convertView.findViewById(R.id.car_time_tivew);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHold) convertView.getTag();
		}

		mGoodsInfo = dataList.get(position);
		// This view receives the send time.
		hodler.cargo_type_tview.setText(mGoodsInfo.getSendTime());

		hodler.startoff_tview.setText(mGoodsInfo.getStartOff());
		hodler.endoff_tview.setText(mGoodsInfo.getArrive());
		// "0.00" shows "面议", while "120" shows as is; other zero spellings such as "0.0" fail the
		// equals checks and are shown literally.
		if (StringUtil.isEmpty(mGoodsInfo.getLoadPrice()) || mGoodsInfo.getLoadPrice().equals("0") || mGoodsInfo.getLoadPrice().equals("0.00")) {
			hodler.price_tview.setText("面议");
		} else {
			hodler.price_tview.setText(mGoodsInfo.getLoadPrice());
		}
		hodler.cargo_configure_tview.setText(mGoodsInfo.getConfigure());
		hodler.carnumber_tview.setText(mGoodsInfo.getLicenseNumber());
		hodler.car_time_tivew.setText(mGoodsInfo.getCreateTime());

		return convertView;
	}

	/**
	 * Holds the seven text views filled in getView.
	 */
	static class ViewHold {

		TextView cargo_type_tview;
		TextView startoff_tview;
		TextView endoff_tview;
		TextView price_tview;
		TextView cargo_configure_tview;
		TextView carnumber_tview;
		TextView car_time_tivew;

	}

}
