/*
 * Binds vehicle transaction rows for a list view: name, shipper name, turnover time, departure and
 * arrival. Empty departure or arrival shows 暂为提供, and the other empty fields show 暂无. Each row is
 * inflated from a layout whose content text view is hidden on every bind. The row's text views are
 * cached in a ViewHolder tag so that recycled views skip the lookups.
 */
package com.sollaro.kt56info.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.ui.model.VehicleTransactionsModel;
import com.sollaro.kt56info.util.StringUtil;

import java.util.List;

/**
 * 评论消息和评价消息转运详情adapter
 */
public class VehicleTransactionsAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Only the last model bound by getView is kept here, replaced on each call.
	 */
	private VehicleTransactionsModel model;
	private List<VehicleTransactionsModel> dataList;

	public VehicleTransactionsAdapter(Context context,
			List<VehicleTransactionsModel> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	public int getCount() {
		// A null data list is reported as zero rows.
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
			// This layout must contain the startoff and arrive views as well as the four shared
			// ids, or the casts below get null.
			convertView = View.inflate(context, R.layout.carevaluate_item, null);
			holder.commentName_tview = (TextView) convertView.findViewById(R.id.commentName_tview);
			holder.content_tview = (TextView) convertView.findViewById(R.id.content_tview);
			holder.sendName_tview = (TextView) convertView.findViewById(R.id.sendName_tview);
			holder.createTime_tview = (TextView) convertView.findViewById(R.id.createTime_tview);
			holder.startoff_tvew = (TextView) convertView.findViewById(R.id.startoff_tvew);
			holder.arrive_tvew = (TextView) convertView.findViewById(R.id.arrive_tvew);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//赋值
		model = dataList.get(position);
		holder.commentName_tview.setText(StringUtil.isEmpty(model.getName()) ? "暂无" : model.getName());
		// The content line is hidden every time a row is bound, so a recycled row never shows it.
		holder.content_tview.setVisibility(View.GONE);
		holder.sendName_tview.setText(StringUtil.isEmpty(model.getShipmentsName()) ? "暂无" : model.getShipmentsName());
		holder.createTime_tview.setText(StringUtil.isEmpty(model.getTurnoverTime()) ? "暂无" : model.getTurnoverTime());
		// Departure and arrival use a different placeholder text from the other fields.
		holder.startoff_tvew.setText(StringUtil.isEmpty(model.getStartOff()) ? "暂为提供" : model.getStartOff());
		holder.arrive_tvew.setText(StringUtil.isEmpty(model.getArrive()) ? "暂为提供" : model.getArrive());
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
		TextView startoff_tvew;
		TextView arrive_tvew;
		
	}

}
