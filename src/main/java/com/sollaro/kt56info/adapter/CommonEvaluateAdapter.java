/*
 * Binds a list of CommonEvaluateModel records to rows of the commonevaluate_item layout for a list
 * widget. getView reuses a recycled row when one is passed in, caching its four TextViews in a
 * ViewHolder stored as the view's tag. It then fills each TextView from the record at that
 * position, showing the placeholder "暂无" for any empty field.
 */
package com.sollaro.kt56info.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.ui.model.CommonEvaluateModel;
import com.sollaro.kt56info.util.StringUtil;

import java.util.List;

/**
 * 常用评价
 */
public class CommonEvaluateAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Overwritten on every getView call with the record being bound, so it carries no state from
	 * one call to the next.
	 */
	private CommonEvaluateModel model;
	private List<CommonEvaluateModel> dataList;

	public CommonEvaluateAdapter(Context context, List<CommonEvaluateModel> data) {

		this.context = context;
		this.dataList = data;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the widget shows no rows instead of failing.
		return this.dataList == null ? 0 : this.dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A new row is inflated only when no recycled view is given, so the four findViewById
		// lookups run once per inflated row.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.commonevaluate_item,
					null);

			holder.commentName_tview = (TextView) convertView
					.findViewById(R.id.commentName_tview);

			holder.content_tview = (TextView) convertView
					.findViewById(R.id.content_tview);

			holder.sendName_tview = (TextView) convertView
					.findViewById(R.id.sendName_tview);

			holder.createTime_tview = (TextView) convertView
					.findViewById(R.id.createTime_tview);

			convertView.setTag(holder);
		} else {
			// A recycled view already carries the ViewHolder set as its tag when it was first
			// inflated.
			holder = (ViewHolder) convertView.getTag();

		}

		model = dataList.get(position);

		holder.commentName_tview.setText(StringUtil.isEmpty(model
				.getCommentName()) ? "暂无" : model.getCommentName());

		holder.content_tview.setText(StringUtil.isEmpty(model
				.getContent()) ? "暂无" : model.getContent());

		holder.sendName_tview.setText(StringUtil.isEmpty(model
				.getSendName()) ? "暂无" : model.getSendName());

		holder.createTime_tview.setText(StringUtil.isEmpty(model
				.getCreateTime()) ? "暂无" : model.getCreateTime());

		return convertView;
	}

	static class ViewHolder {
		TextView commentName_tview;
		TextView content_tview;
		TextView sendName_tview;
		TextView createTime_tview;
	}
}
