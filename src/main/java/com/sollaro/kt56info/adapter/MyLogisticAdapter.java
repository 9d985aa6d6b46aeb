/*
 * Shows MyPoint records as points-history rows in ui_mypoint_cardetails. The list is kept by
 * reference and sets the row count, so a null list makes getCount throw. getView reuses the
 * ViewHolder of a recycled row and writes the points with a sign prefix, plus the description and
 * the time.
 */
package com.sollaro.kt56info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.ui.model.MyPoint;
import com.sollaro.kt56info.util.StringUtil;

import java.util.List;

/**
 * 我的物流
 */
public class MyLogisticAdapter extends BaseAdapter {
	private Context context;
	private List<MyPoint> myPoints;

	public MyLogisticAdapter(Context context, List<MyPoint> myPoints) {
		super();
		this.context = context;
		this.myPoints = myPoints;
	}

	@Override
	public int getCount() {
		return myPoints.size();
	}

	@Override
	public Object getItem(int position) {
		return myPoints.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ui_mypoint_cardetails, null);
			holder = new ViewHolder();
			// The trade description is shown in the remark view; the tradeDesc view is not set
			// here.
			holder.remark_logistic = (TextView) convertView
					.findViewById(R.id.tv_remark_mypoint_cardetails);

			holder.integral_logistic = (TextView) convertView
					.findViewById(R.id.tv_integral_mypoint_cardetails);

			holder.tradeDesc_logistic = (TextView) convertView
					.findViewById(R.id.tv_tradeDesc_mypoint_cardetails);

			holder.tradeTime_logistic = (TextView) convertView
					.findViewById(R.id.tv_tradeTime_mypoint_cardetails);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyPoint myPoint = myPoints.get(position);
		// Non-empty points are parsed as an int. "15" shows as "+15", while "0" and "-3" are shown
		// unchanged. Text that is not a whole number throws NumberFormatException. An empty or
		// null value skips parsing and goes straight to setText.
		if (!StringUtil.isEmpty(myPoint.getIntegral())) {
			int points = Integer.parseInt(myPoint.getIntegral());
			if (points > 0) {
				// The original string is appended rather than the parsed number, so "007" shows as
				// "+007".
				holder.integral_logistic.setText("+" + myPoint.getIntegral());
			} else {
				holder.integral_logistic.setText(myPoint.getIntegral());
			}
		} else {
			holder.integral_logistic.setText(myPoint.getIntegral());
		}

		holder.remark_logistic.setText(myPoint.getTradeDesc());
		holder.tradeTime_logistic.setText(myPoint.getTradeTime());
		return convertView;
	}

	static class ViewHolder {
		private TextView tradeDesc_logistic;
		private TextView remark_logistic;
		private TextView integral_logistic;
		private TextView tradeTime_logistic;

	}
}
