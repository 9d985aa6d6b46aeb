/*
 * Renders orders from eight parallel string lists, matched by index, as rows of
 * item_logisticsmanager. arrives sets the row count and supplies the item. Each list that getView
 * reads must therefore hold at least as many entries, or getView throws IndexOutOfBoundsException.
 * Each bind shows the route, the cargo name in parentheses, the contact name and phone, the date
 * part of the creation time, and a status label chosen from the status code.
 */
package com.sollaro.kt56info.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollaro.app.driver.R;

import java.util.List;

/**
 * 订单Adapter
 * 
 */
public class OrderFragmentAdapter extends BaseAdapter {
	/**
	 * All lists are kept by reference and read on each getView call, so edits by the caller show
	 * on the next redraw.
	 */
	private List<String> cargoNames;
	private List<String> startOffs;
	private List<String> arrives;
	private List<String> CreateTimes;
	private List<String> ShipmentsCodes;
	private List<String> ShipmentsNames;
	private List<String> ShipmentsPhones;
	private List<String> statuss;
	private Context context;

	public OrderFragmentAdapter(Context context, List<String> cargoNames,
			List<String> startOffs, List<String> arrives,
			List<String> CreateTimes, List<String> ShipmentsCodes,
			List<String> ShipmentsNames, List<String> ShipmentsPhones,
			List<String> statuss) {
		super();
		this.context = context;
		this.cargoNames = cargoNames;
		this.startOffs = startOffs;
		this.arrives = arrives;
		this.ShipmentsCodes = ShipmentsCodes;
		this.ShipmentsNames = ShipmentsNames;
		this.ShipmentsPhones = ShipmentsPhones;
		this.CreateTimes = CreateTimes;
		this.statuss = statuss;

	}

	@Override
	public int getCount() {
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

		ViewHolder holder;
		// Row views are looked up once per inflated row and then reused through the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_logisticsmanager,
					null);
			holder = new ViewHolder();
			holder.startOff = (TextView) convertView
					.findViewById(R.id.order_item_startOff);
			holder.cargoName = (TextView) convertView
					.findViewById(R.id.order_item_cargoName);
			holder.ShipmentsName = (TextView) convertView
					.findViewById(R.id.order_item_name);
			holder.ShipmentsPhone = (TextView) convertView
					.findViewById(R.id.order_item_phone);
			holder.CreateTime = (TextView) convertView
					.findViewById(R.id.order_item_CreateTime);

			holder.status = (TextView) convertView
					.findViewById(R.id.order_item_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Keep only the date part of the creation time
		String createTime = CreateTimes.get(position);
		// A value such as "A B" becomes "A". With no space, indexOf gives -1 and the whole string
		// is kept. A null entry throws NullPointerException.
		int spaceIndex = createTime.indexOf(" ");
		String date = spaceIndex >= 0 ? createTime.substring(0, spaceIndex) : createTime;

		// For start "X" and destination "Y" the label reads "X——Y".
		holder.startOff.setText(startOffs.get(position) + "——" + arrives.get(position));
		
		
		// The cargo name "C" is shown as "(C)".
		holder.cargoName.setText("(" + cargoNames.get(position) + ")");
		holder.ShipmentsName.setText(ShipmentsNames.get(position));
		holder.ShipmentsPhone.setText(ShipmentsPhones.get(position));
		holder.CreateTime.setText(date);
		/* 0:已成交(待发货),1:已发货,2:已运抵,3:已完成,5:已撤销,6:申请变更中,
		 * 7:延迟支付,8:变更运费成功,9:申请仲裁中,10:确认支付,11:不可用状态
		 */
		String statu = statuss.get(position);

		// Codes are matched as exact strings, so " 1" or "01" fall through to the error label, and
		// a null code throws NullPointerException.
		if (statu.equals("0")) {
			holder.status.setText("已成交（待发货）");
		} else if (statu.equals("1")) {
			holder.status.setText("已发货");

		} else if (statu.equals("2")) {
			holder.status.setText("已运抵");

		} else if (statu.equals("3")) {
			// The label carries a trailing space, as does the one for code 8.
			holder.status.setText("已完成 ");

		}
		else if (statu.equals("4")) {
			// Code 4 is not in the list above; setText with null clears the view to empty text.
			holder.status.setText((CharSequence) null);

		}
		else if (statu.equals("5")) {
			holder.status.setText("已撤销");

		}
		else if (statu.equals("6")) {
			holder.status.setText("申请变更中");

		}
		else if (statu.equals("7")) {
			holder.status.setText("延迟支付");

		}
		else if (statu.equals("8")) {
			holder.status.setText("变更运费成功 ");
				
		}
		else if (statu.equals("9")) {
			holder.status.setText("申请仲裁中");

		}
		else if (statu.equals("10")) {
			holder.status.setText("确认支付");

		}
		else if (statu.equals("11")) {
			holder.status.setText("不可用状态");

		}
		else{
			// Any code not matched above, including an empty string, shows the error label.
			holder.status.setText("状态错误");
		}

		return convertView;
	}

	static class ViewHolder {
		TextView startOff;
		TextView cargoName;
		TextView ShipmentsName;
		TextView ShipmentsPhone;
		TextView CreateTime;
		TextView status;
	}
}
