/*
 * Turns eight parallel string lists into rows, where index i of every list forms row i. The row
 * count comes from arrives alone, so every other list needs at least as many entries. Online state
 * and credit level map codes to a text or an icon.
 */
package com.sollaro.kt56info.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaro.app.driver.R;

import java.util.ArrayList;
import java.util.List;

public class CarLibraryInformationAdapter extends BaseAdapter {

	/**
	 * These empty defaults are replaced by the constructor's arguments.
	 */
	private List<String> addresss = new ArrayList<String>();
	private List<String> arrives = new ArrayList<String>();
	private List<String> credits = new ArrayList<String>();
	private List<String> licenseNumbers = new ArrayList<String>();
	private List<String> isOnlines = new ArrayList<String>();
	private List<String> masterNames = new ArrayList<String>();
	private List<String> conditionss = new ArrayList<String>();
	private List<String> lengths = new ArrayList<String>();
	private Context context;

	/**
	 * Stores the caller's lists by reference; all of them must be non-null and index-aligned.
	 */
	public CarLibraryInformationAdapter(Context context, List<String> addresss, List<String> arrives, List<String> credits,
	        List<String> licenseNumbers, List<String> isOnlines, List<String> masterNames, 
	        List<String> conditionss,List<String> lengths) {
		this.context = context;
		this.addresss = addresss;
		this.credits = credits;
		this.licenseNumbers = licenseNumbers;
		this.isOnlines = isOnlines;
		this.masterNames = masterNames;
		this.conditionss = conditionss;
		this.lengths = lengths;
		this.arrives = arrives;
	}

	@Override
	public int getCount() {
		// Only arrives sets the row count; a shorter companion list throws
		// IndexOutOfBoundsException in getView.
		return arrives.size();
	}

	@Override
	public Object getItem(int position) {
		return arrives.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and caches the views only for a new row; a recycled row reuses the holder from
		// its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_cargosourcehalllist, null);
			holder.tv_list_setout = (TextView) convertView.findViewById(R.id.tv_list_setout);
			holder.tv_list_arrive = (TextView) convertView.findViewById(R.id.tv_list_arrive);
			holder.tv_list_toreturn = (TextView) convertView.findViewById(R.id.tv_list_toreturn);
			holder.tv_list_varnumber = (TextView) convertView.findViewById(R.id.tv_list_varnumber);
			holder.tv_list_owner = (TextView) convertView.findViewById(R.id.tv_list_owner);
			holder.tv_list_distribution = (TextView) convertView.findViewById(R.id.tv_list_distribution);
			holder.tv_list_conductor = (TextView) convertView.findViewById(R.id.tv_list_conductor);
			holder.tv_list_onoffline = (TextView) convertView.findViewById(R.id.tv_list_onoffline);
			holder.iv_list_credit = (ImageView) convertView.findViewById(R.id.iv_list_credit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_list_setout.setText(addresss.get(position));
		holder.tv_list_arrive.setText(arrives.get(position));
		holder.tv_list_owner.setText(masterNames.get(position));
		// conditionss fills both the distribution view and the tv_list_toreturn view below.
		holder.tv_list_distribution.setText(conditionss.get(position));
		holder.tv_list_conductor.setText(lengths.get(position));
		// Prefixes the label "车牌号：", so "X" shows as "车牌号：X".
		holder.tv_list_varnumber.setText("车牌号："+ licenseNumbers.get(position));
		holder.tv_list_toreturn.setText(conditionss.get(position));
		// Only "1" shows "在线"; any other value shows "离线", and a null entry throws
		// NullPointerException.
		if (isOnlines.get(position).equals("1")) {
			holder.tv_list_onoffline.setText("在线");
		} else {
			holder.tv_list_onoffline.setText("离线");
		}
		// "1" to "4" pick the matching level icon; any other value, such as "0", falls back to
		// level 1. The background is set on every bind, so a recycled row never keeps a stale
		// icon.
		if (credits.get(position).equals("1")) {
			holder.iv_list_credit.setBackgroundResource(R.drawable.icon_level1);
		} else if (credits.get(position).equals("2")) {
			holder.iv_list_credit.setBackgroundResource(R.drawable.icon_level2);
		} else if (credits.get(position).equals("3")) {
			holder.iv_list_credit.setBackgroundResource(R.drawable.icon_level3);
		} else if (credits.get(position).equals("4")) {
			holder.iv_list_credit.setBackgroundResource(R.drawable.icon_level4);
		} else {
			holder.iv_list_credit.setBackgroundResource(R.drawable.icon_level1);
		}
		return convertView;
	}

	/**
	 * Holds the nine views found once per inflated row.
	 */
	static class ViewHolder {
		TextView tv_list_setout;
		TextView tv_list_arrive;
		TextView tv_list_toreturn;
		TextView tv_list_owner;
		TextView tv_list_conductor;
		TextView tv_list_onoffline;
		TextView tv_list_varnumber;
		TextView tv_list_distribution;
		ImageView iv_list_credit;
	}
}
