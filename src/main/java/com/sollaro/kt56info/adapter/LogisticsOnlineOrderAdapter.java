/*
 * Backs a ListView with LogisticsOrder objects, one row per order. getCount and getItem read the
 * list passed to the constructor. That list is kept by reference, so the caller's later edits show
 * on the next redraw. getView inflates ui_logistics_ordermanager_item only when no recycled row is
 * offered and caches its TextViews in a ViewHolder tag. It then writes the order at that position
 * into them.
 */
package com.sollaro.kt56info.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.ui.model.LogisticsOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线运单适配
 */
public class LogisticsOnlineOrderAdapter extends BaseAdapter {

	/**
	 * Holds the order bound by the most recent getView call; each call replaces it.
	 */
	private LogisticsOrder order;
	private Activity context;
	private List<LogisticsOrder> orders = new ArrayList<LogisticsOrder>();

	public LogisticsOnlineOrderAdapter(Activity context,
			List<LogisticsOrder> orders) {
		super();
		this.context = context;
		// The constructor's list replaces the empty default; a null list here makes getCount throw
		// NullPointerException.
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids follow list order rather than the order
		// itself.
		return position;
	}

	@SuppressWarnings("null")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row already carries its ViewHolder as tag, so the findViewById lookups run
		// once per inflated row rather than on every bind.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.ui_logistics_ordermanager_item, null);
			viewHolder.consigneePhone = (TextView) convertView
					.findViewById(R.id.aci_order_consigneePhone);
			viewHolder.orderTypeStr = (TextView) convertView
					.findViewById(R.id.aci_order_typeStr);
			viewHolder.shortOrderCode = (TextView) convertView
					.findViewById(R.id.aci_order_code);
			viewHolder.cargoName = (TextView) convertView
					.findViewById(R.id.aci_order_cargoName);
			viewHolder.cargoNumber = (TextView) convertView
					.findViewById(R.id.aci_order_cargoNumber);
			viewHolder.shipmentsName = (TextView) convertView
					.findViewById(R.id.aci_order_consigneeName);
			viewHolder.consigneeSites = (TextView) convertView
					.findViewById(R.id.aci_order_consigneeSites);
			viewHolder.createTime = (TextView) convertView
					.findViewById(R.id.aci_order_createTime);
			viewHolder.statusStr = (TextView) convertView
					.findViewById(R.id.aci_order_statusStr);
			viewHolder.paymentStr = (TextView) convertView
					.findViewById(R.id.aci_order_paymentStr);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (orders != null) {
			// Texts are written on every bind, because a recycled row still shows the previous
			// order's values until overwritten.
			order = orders.get(position);

			viewHolder.consigneePhone.setText(order.getConsigneePhone());
			viewHolder.orderTypeStr.setText(order.getOrderTypeStr());
			viewHolder.shortOrderCode.setText(order.getShortOrderCode());// 运单编号
			viewHolder.cargoName.setText(order.getCargoName());// 品名
			viewHolder.cargoNumber.setText(order.getCargoNumber());// 数量
			// The view found by aci_order_consigneeName receives the value of getshipmentsname.
			viewHolder.shipmentsName.setText(order.getshipmentsname());
			viewHolder.consigneeSites.setText(order.getConsigneeSites());
			viewHolder.createTime.setText(order.getCreateTime());
			
			viewHolder.paymentStr.setText(order.getPaymentStr());
		}

		return convertView;
	}

	static class ViewHolder {
		TextView consigneePhone;
		TextView orderTypeStr;
		TextView shortOrderCode;
		TextView cargoName;
		TextView cargoNumber;
		TextView shipmentsName;
		TextView consigneeSites;
		TextView createTime;
		TextView statusStr;
		TextView paymentStr;
	}

}
