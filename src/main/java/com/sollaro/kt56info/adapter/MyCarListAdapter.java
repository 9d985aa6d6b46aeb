/*
 * Presents MyCarListItem entries as rows of ui_carinfo_item, showing route, vehicle details and a
 * credit rating. The list given to the constructor is kept by reference and drives getCount and
 * getItem. getView reuses a recycled row's ViewHolder when one is offered. It then writes every
 * shown field from the item at that position, so an index beyond the list throws
 * IndexOutOfBoundsException.
 */
package com.sollaro.kt56info.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.ui.model.MyCarListItem;
import com.sollaro.kt56info.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线车辆
 */
public class MyCarListAdapter extends BaseAdapter {

	private Context context;
	private List<MyCarListItem> carInfos = new ArrayList<MyCarListItem>();
	private List<String> masterNames = new ArrayList<String>();
	/**
	 * Holds the item bound by the latest getView call; each call overwrites it.
	 */
	private MyCarListItem carInfo;

	public MyCarListAdapter(Context context, List<MyCarListItem> carInfos) {
		super();
		this.context = context;
		this.carInfos = carInfos;
	}

	@Override
	public int getCount() {
		return carInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return carInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so it changes when items are inserted or removed.
		return position;
	}

	@SuppressWarnings("null")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are looked up only for a freshly inflated row; recycled rows get the same views
		// back from their tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.ui_carinfo_item, null);
			viewHolder.startPlace = (TextView) convertView
					.findViewById(R.id.tv_list_setout);
			viewHolder.destination = (TextView) convertView
					.findViewById(R.id.tv_list_arrive);
			viewHolder.config = (TextView) convertView
					.findViewById(R.id.tv_list_distribution);
			viewHolder.vehType = (TextView) convertView
					.findViewById(R.id.tv_list_vehType);
			viewHolder.vehLicenseNo = (TextView) convertView
					.findViewById(R.id.tv_list_varnumber);
			viewHolder.vehLength = (TextView) convertView
					.findViewById(R.id.tv_list_conductor);
			viewHolder.Ratingbar = (RatingBar) convertView
					.findViewById(R.id.iv_list_ratingbar);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (carInfos != null || masterNames != null) {
			carInfo = carInfos.get(position);
			// Every text is set on each bind so that a recycled row does not keep another
			// vehicle's values.
			viewHolder.vehType.setText(carInfo.getVehicleType());
			viewHolder.vehLength.setText(carInfo.getLength());
			viewHolder.startPlace.setText(carInfo.getStartOff());
			viewHolder.destination.setText(carInfo.getArrive());
			viewHolder.vehLicenseNo.setText(carInfo.getLicenseNumber());
			viewHolder.vehLength.setText(carInfo.getLength());
			viewHolder.config.setText(carInfo.getConfigure());
			// getCredit is a numeric string: "4.5" shows 4.5 stars, a missing or empty one none.
			// Other text throws NumberFormatException, so the whole row fails.
			viewHolder.Ratingbar.setRating(StringUtil.isEmpty(carInfo.getCredit()) ? 0 : Float.parseFloat(carInfo.getCredit()));
		}

		return convertView;
	}

	static class ViewHolder {
		TextView createTime;
		TextView startPlace;
		TextView destination;
		TextView config;
		TextView vehType;
		TextView vehLength;
		TextView vehLicenseNo;
		TextView phone;
		RatingBar Ratingbar;
	}

}
