/*
 * Binds transport detail rows for a list view: cargo count, cargo name, masked shipper phone and
 * creation time. Every empty field shows the placeholder 暂无. Rows are inflated once, and their
 * text views are cached in a ViewHolder tag that is reused when a view is recycled.
 */
package com.sollaro.kt56info.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.ui.model.SiteTransactionModel;
import com.sollaro.kt56info.util.StringUtil;

import java.util.List;

/**
 * 评论消息和评价消息转运详情adapter
 */
public class SiteTransactionAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Holds whichever model getView bound last, overwritten on every call.
	 */
	private SiteTransactionModel model;
	private List<SiteTransactionModel> dataList;

	public SiteTransactionAdapter(Context context,
			List<SiteTransactionModel> data) {
		this.context = context;
		this.dataList = data;
	}

	public int getCount() {
		// A null list yields zero rows, so getView is not reached with a null list.
		return dataList == null ? 0 : dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.commonevaluate_item, null);
			holder.commentName_tview = (TextView) convertView.findViewById(R.id.commentName_tview);
			holder.content_tview = (TextView) convertView.findViewById(R.id.content_tview);
			holder.sendName_tview = (TextView) convertView.findViewById(R.id.sendName_tview);
			holder.createTime_tview = (TextView) convertView.findViewById(R.id.createTime_tview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//赋值
		model = dataList.get(position);
		// A non-empty cargo number gets the 件 suffix, for example 3 becomes 3件.
		holder.commentName_tview.setText(StringUtil.isEmpty(model.getCargo_number()) ? "暂无" : model.getCargo_number() + "件");
		holder.content_tview.setText(StringUtil.isEmpty(model.getCargo_name()) ? "暂无" : model.getCargo_name());
		// An 11-character phone keeps its first 4 and last 2 characters, so 13812345678 becomes
		// 1381****78. Any other non-empty length is shown unmasked.
		holder.sendName_tview.setText(StringUtil.isEmpty(model.getShipments_phone()) ? "暂无" : (model.getShipments_phone().length() == 11 ? model.getShipments_phone().substring(0, 4) + "****" + model.getShipments_phone().substring(9, 11) : model.getShipments_phone()));
		// The creation time is shown as the model's string, with no date parsing.
		holder.createTime_tview.setText(StringUtil.isEmpty(model.getCreate_time()) ? "暂无" : model.getCreate_time());
		return convertView;
	}

	/**
	 * 取得所需的控件
	 */
	static class ViewHolder {
		TextView commentName_tview;
		TextView content_tview;
		TextView sendName_tview;
		TextView createTime_tview;
	}

}
