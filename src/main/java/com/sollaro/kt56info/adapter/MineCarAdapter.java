/*
 * Shows one row per licence plate, pairing carNumbers and masterNames by index, each with a button
 * that opens UiDriveCar. Both lists are held by reference. Row count and items come from
 * carNumbers alone, so masterNames needs at least as many entries or getView throws
 * IndexOutOfBoundsException.
 */
package com.sollaro.kt56info.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.ui.UiDriveCar;

import java.util.ArrayList;
import java.util.List;

public class MineCarAdapter extends BaseAdapter {

	private List<String> carNumbers = new ArrayList<String>();
	private List<String> masterNames = new ArrayList<String>();
	private Context context;

	public MineCarAdapter(Context context, List<String> carNumbers,
			List<String> masterNames) {
		super();
		this.context = context;
		this.carNumbers = carNumbers;
		this.masterNames = masterNames;
	}

	@Override
	public int getCount() {
		return carNumbers.size();
	}

	@Override
	public Object getItem(int position) {
		return carNumbers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// ui_mycar_item is inflated only when no recycled row is passed in; its three views
			// are then cached in the ViewHolder tag.
			convertView = View.inflate(context, R.layout.ui_mycar_item, null);
			viewHolder.chaxun_mycar = (Button) convertView
					.findViewById(R.id.chaxun_mycar);
			viewHolder.licenseNumber_mycar = (TextView) convertView
					.findViewById(R.id.licenseNumber_mycar);
			viewHolder.masterName_mycar = (TextView) convertView
					.findViewById(R.id.masterName_mycar);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (carNumbers != null || masterNames != null) {
			viewHolder.licenseNumber_mycar.setText(carNumbers.get(position));
			viewHolder.masterName_mycar.setText(masterNames.get(position));
			// A new listener is attached on each bind, replacing the one a recycled row carried.
			// It starts UiDriveCar with no extras, so the button on every row opens the same
			// screen regardless of position.
			viewHolder.chaxun_mycar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context,UiDriveCar.class);
					context.startActivity(intent);
				}
			});

		}

		return convertView;
	}

	static class ViewHolder {
		TextView licenseNumber_mycar;
		TextView masterName_mycar;
		Button chaxun_mycar;
	}
}
