/*
 * Displays child orders as read-only rows showing cargo name and number, consignee phone,
 * consignee area and remark. Rows are reused when a tagged holder is present. Each field passes
 * through StringUtil.emptyToString with "" as the fallback before it is shown.
 */
package com.sollaro.kt56info.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.ui.model.ChildOrderEntity;
import com.sollaro.kt56info.util.StringUtil;

import java.util.List;

/**
 * 子订单列表适配器
 */
public class ChildOrderAdapter extends BaseAdapter {
	private Context mContext;
	private List<ChildOrderEntity> dataList;

	public ChildOrderAdapter(Context context, List<ChildOrderEntity> list) {
		this.dataList = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// A recycled row without a holder tag is replaced by a freshly inflated one rather than
		// cast.
		if (convertView == null || convertView.getTag() == null) {
			convertView = View.inflate(mContext, R.layout.ui_chirldorderlist_item, null);
			mViewHolder = new ViewHolder(convertView);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// The "|" separator is always added between name and number, whatever emptyToString
		// returns for either part.
		mViewHolder.tv_attribute.setText(StringUtil.emptyToString(dataList.get(position).getCargo_name(), "") 
				+ "|"
				+ StringUtil.emptyToString(dataList.get(position).getCargo_number(), ""));
		mViewHolder.tv_phonenumber.setText(StringUtil.emptyToString(dataList.get(position).getConsignee_phone(), ""));
		mViewHolder.tv_address.setText(StringUtil.emptyToString(dataList.get(position).getConsignee_area(), ""));
		mViewHolder.tv_remark.setText(StringUtil.emptyToString(dataList.get(position).getRemark(), ""));

		return convertView;
	}

	/**
	 * Finds the four text views once per inflated row so later binds only set text.
	 */
	static class ViewHolder {

		public TextView tv_address;
		public TextView tv_phonenumber;
		public TextView tv_attribute;
		public TextView tv_remark;

		public ViewHolder(View view) {
			tv_address = (TextView) view.findViewById(R.id.tv_address);
			tv_phonenumber = (TextView) view.findViewById(R.id.tv_phonenumber);
			tv_attribute = (TextView) view.findViewById(R.id.tv_attribute);
			tv_remark = (TextView) view.findViewById(R.id.tv_remark);
		}
	}
}
