/*
 * Shows points-history rows from four parallel string lists of descriptions, points, times and
 * remarks, matched by index and drawn into ui_mypoint_cardetails. tradeDescs decides the row
 * count, so each other list must hold at least that many entries or getView throws
 * IndexOutOfBoundsException. Views of a new row are cached in a ViewHolder tag and reused when the
 * list recycles that row.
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

public class MyPointAdapter extends BaseAdapter {
	private List<String> tradeDescs = new ArrayList<String>();
	private List<String> integrals = new ArrayList<String>();
	private List<String> tradeTimes = new ArrayList<String>();
	private List<String> remarks = new ArrayList<String>();
	private Context context;

	public MyPointAdapter(Context context, List<String> tradeDescs,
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

		return null;
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a newly inflated row runs the four findViewById lookups; a recycled one gets them
		// from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ui_mypoint_cardetails, null);
			holder = new ViewHolder();
			holder.remark_logistic = (TextView) convertView
					.findViewById(R.id.tv_remark_mypoint_cardetails);

			holder.tradeDesc_logistic = (TextView) convertView
					.findViewById(R.id.tv_tradeDesc_mypoint_cardetails);

			holder.integral_logistic = (TextView) convertView
					.findViewById(R.id.tv_integral_mypoint_cardetails);

			holder.tradeTime_logistic = (TextView) convertView
					.findViewById(R.id.tv_tradeTime_mypoint_cardetails);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each bind overwrites all four texts, so a recycled row never keeps earlier values. The
		// points string is shown as given, with no sign added.
		holder.tradeDesc_logistic.setText(tradeDescs.get(position));
		holder.integral_logistic.setText(integrals.get(position));
		holder.tradeTime_logistic.setText(tradeTimes.get(position));
		holder.remark_logistic.setText(remarks.get(position));
		return convertView;

	}

	static class ViewHolder {
		private TextView tradeDesc_logistic;
		private TextView remark_logistic;
		private TextView integral_logistic;
		private TextView tradeTime_logistic;
	}
}
