/*
 * List adapter over OrderTrackDetail entries for an order-tracking timeline. It inflates
 * ui_ordertrackdetail_item rows and caches their views in a ViewHolder kept in each row's tag.
 * getCount and getItem read straight from the list passed to the constructor, so changes to that
 * list show only after the caller notifies the adapter.
 */
package com.sollaro.kt56info.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.ui.model.OrderTrackDetail;
import com.sollaro.kt56info.util.AppClient;

import java.util.List;

/**
 * 订单跟踪详情列表的View 适配器
 */
public class OrderTrackDetailAdapter extends BaseAdapter {
	private Context context;
	private List<OrderTrackDetail> modelList;
	protected AppClient appClient;
	protected String result;
	

	/**
	 * Keeps the caller's list by reference; it must not be null, since getCount calls size on it.
	 */
	public OrderTrackDetailAdapter(Context context, List<OrderTrackDetail> modelList) {
		this.context = context;
		this.modelList = modelList;
		
	}

	@Override
	public int getCount() {

		return modelList.size();
	}

	@Override
	public Object getItem(int position) {

		return modelList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The item id is the row position, so an entry's id changes when items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// Inflating only when convertView is null lets recycled rows skip inflation and the
		// findViewById calls; a recycled row gets its holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.ui_ordertrackdetail_item, null);
			holder.iv_greendian = (ImageView) convertView.findViewById(R.id.iv_greendian);
			holder.iv_ordertrackdetail_line=(ImageView) convertView.findViewById(R.id.iv_ordertrackdetail_line);
			holder.tv_ordertrackdetail_address=(TextView) convertView.findViewById(R.id.tv_ordertrackdetail_address);
			holder.tv_ordertrackdetail_time=(TextView) convertView.findViewById(R.id.tv_ordertrackdetail_time);
			holder.tv_ordertrackdetail_year=(TextView) convertView.findViewById(R.id.tv_ordertrackdetail_year);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		
		return convertView;
	}

	static class ViewHolder {
		private ImageView iv_greendian;//时间轴的样子
		private ImageView iv_ordertrackdetail_line;
		private TextView tv_ordertrackdetail_address;//地址
		private TextView tv_ordertrackdetail_time;//时间
		private TextView tv_ordertrackdetail_year;
		
	}
	
}
