/*
 * Backs a list of goods-supply rows built from item_shipperminesupplyofgoods. The constructor
 * stores five parallel string lists of start addresses, destinations, contact names, phones and
 * statuses by reference. arrives alone sets the row count and supplies the item. getView inflates
 * a row only when none is recycled and caches its five TextViews and two Buttons in a ViewHolder,
 * handing back the same views on later calls.
 */
package com.sollaro.kt56info.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sollaro.app.driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的货源Adapter
 * 
 */
public class MySupplyOfGoodsAdapter extends BaseAdapter {
	private List<String> addresss = new ArrayList<String>();
	private List<String> arrives = new ArrayList<String>();
	private List<String> shipmentsNames = new ArrayList<String>();
	private List<String> shipmentsPhones = new ArrayList<String>();
	private List<String> statuss = new ArrayList<String>();
	private Context context;

	/**
	 * A null arrives list makes getCount and getItem throw NullPointerException.
	 */
	public MySupplyOfGoodsAdapter(Context context, List<String> addresss,
			List<String> arrives, List<String> shipmentsNames,
			List<String> shipmentsPhones, List<String> statuss) {
		super();
		this.context = context;
		this.addresss = addresss;
		this.arrives = arrives;
		this.shipmentsNames = shipmentsNames;
		this.shipmentsPhones = shipmentsPhones;
		this.statuss = statuss;
	}

	@Override
	public int getCount() {
		return arrives.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the destination string at the position, not a record of the whole row.
		return arrives.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// The findViewById lookups run only for a newly inflated row; later binds fetch the same
		// views from the tag.
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(context,
					R.layout.item_shipperminesupplyofgoods, null);
			holder.aci_startoff_tv = (TextView) view
					.findViewById(R.id.aci_startoff_tv);
			holder.aci_arrive_tv = (TextView) view
					.findViewById(R.id.aci_arrive_tv);
			holder.aci_status_tv = (TextView) view
					.findViewById(R.id.aci_status_tv);
			holder.aci_shipmentsName_tv = (TextView) view
					.findViewById(R.id.aci_shipmentsName_tv);
			holder.aci_shipmentsPhone_tv = (TextView) view
					.findViewById(R.id.aci_shipmentsPhone_tv);
			holder.aci_revolution_btn = (Button) view
					.findViewById(R.id.aci_revolution_btn);
			holder.aci_delete_btn = (Button) view
					.findViewById(R.id.aci_delete_btn);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		return view;
	}

	static class ViewHolder {
		TextView aci_startoff_tv;// 发货地址
		TextView aci_arrive_tv;// 抵达地址
		TextView aci_status_tv;// 状态
		TextView aci_shipmentsName_tv;// 联系人
		TextView aci_shipmentsPhone_tv;// 联系人电话
		Button aci_revolution_btn, aci_delete_btn;
	}

}
