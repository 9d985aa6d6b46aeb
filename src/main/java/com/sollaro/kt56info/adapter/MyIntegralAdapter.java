/*
 * Lists points transactions from four parallel string lists, one row per index. Each row shows
 * description, points, time and remark in ui_mypoint_cardetails. tradeDescs sets the row count and
 * supplies the item, so the other three lists need at least as many entries or getView throws
 * IndexOutOfBoundsException. The lists are stored by reference.
 */
package com.sollaro.kt56info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollaro.app.driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的积分Adapter
 * 
 */
public class MyIntegralAdapter extends BaseAdapter {
	private List<String> tradeDescs = new ArrayList<String>();
	private List<String> integrals = new ArrayList<String>();
	private List<String> tradeTimes = new ArrayList<String>();
	private List<String> remarks = new ArrayList<String>();
	private Context context;

	public MyIntegralAdapter(Context context, List<String> tradeDescs,
			List<String> integrals, List<String> tradeTimes, List<String> remarks) {
		super();
		this.context = context;
		this.tradeDescs = tradeDescs;
		this.integrals = integrals;
		this.tradeTimes = tradeTimes;
		this.remarks = remarks;
	}

	@Override
	public int getCount() {
		return tradeDescs.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns only the description string for the position, not the row's other values.
		return tradeDescs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflating with a null parent means the root layout parameters of the item are not
			// resolved against the list.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ui_mypoint_cardetails, null);
			holder = new ViewHolder();
			holder.tradeDesc_myintegral = (TextView) convertView
					.findViewById(R.id.tv_tradeDesc_mypoint_cardetails);

			holder.integral_myintegral = (TextView) convertView
					.findViewById(R.id.tv_integral_mypoint_cardetails);

			holder.tradeTime_myintegral = (TextView) convertView
					.findViewById(R.id.tv_tradeTime_mypoint_cardetails);

			holder.remark_myintegral = (TextView) convertView
					.findViewById(R.id.tv_remark_mypoint_cardetails);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All four texts are rewritten on each bind, which replaces whatever a recycled row was
		// showing; strings are shown exactly as given.
		holder.tradeDesc_myintegral.setText(tradeDescs.get(position));
		holder.integral_myintegral.setText(integrals.get(position));
		holder.tradeTime_myintegral.setText(tradeTimes.get(position));
		holder.remark_myintegral.setText(remarks.get(position));
		return convertView;

	}

	static class ViewHolder {
		private TextView tradeDesc_myintegral;
		private TextView integral_myintegral;
		private TextView tradeTime_myintegral;
		private TextView remark_myintegral;
	}
}
