/*
 * Lists small delivery entries, each showing cargo name, piece count, consignee name and area,
 * with a delete button. Pressing delete opens a confirmation dialog, and only its confirm button
 * hands the row position to the registered DataControlDelegate, which owns the actual removal. The
 * adapter never changes its list itself, so a removal shows only after the owner edits the data
 * and refreshes the view.
 */
package com.sollaro.kt56info.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.ui.model.CargoLittleDeliveryEntity;
import com.sollaro.kt56info.ui.view.CustomDialog;

import java.util.List;

/**
 * 配送列表适配器
 */
public class CargoLittleDeliveryAdapter extends BaseAdapter {

	private DataControlDelegate mDelegate;

	private Context mContext;
	private List<CargoLittleDeliveryEntity> deliveries;

	public CargoLittleDeliveryAdapter(Context context, List<CargoLittleDeliveryEntity> data) {
		this.mContext = context;
		this.deliveries = data;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the view shows no rows instead of failing.
		return deliveries == null ? 0 : deliveries.size();
	}

	@Override
	public Object getItem(int position) {
		return deliveries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// Reuses a recycled row only when it carries a holder; a row with no tag is inflated anew.
		if (convertView == null || convertView.getTag() == null) {
			convertView = View.inflate(mContext, R.layout.ui_trackdelivery_new_1_item, null);
			mViewHolder = new ViewHolder(convertView);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		CargoLittleDeliveryEntity delivery = deliveries.get(position);
		mViewHolder.tv_goodsname.setText(delivery.getCargoName());
		// The count is shown with the "件" suffix, e.g. 5 becomes "5件".
		mViewHolder.tv_goodscount.setText( delivery.getCargoNumber()+"件");

		mViewHolder.tv_consignee_name.setText("收货人:"+delivery.getConsigneeName());
		mViewHolder.tv_consignee_address.setText("到货地区:"+delivery.getConsigneeArea());
		// Rebinding a recycled row replaces this listener, so the dialog always refers to the
		// position most recently bound to that row.
		mViewHolder.btn_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
				builder.setMessage("您确定要删除此项吗");
				builder.setTitle("提示");
				builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming without a delegate just closes the dialog and removes
						// nothing.
						if (mDelegate != null) {
							mDelegate.removeItem(position);
						}
						dialog.dismiss();
					}
				});

				builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
	
		return convertView;
	}

	static class ViewHolder {
		public TextView tv_goodsname;
		public TextView tv_goodscount;
		public TextView tv_consignee_address;
		public TextView tv_consignee_name;
		public Button btn_delete;
		public ViewHolder(View view) {
			tv_goodsname = (TextView) view.findViewById(R.id.tv_goodsname);
			tv_goodscount = (TextView) view.findViewById(R.id.tv_goodscount);
			tv_consignee_address = (TextView) view.findViewById(R.id.tv_consignee_address);
			tv_consignee_name = (TextView) view.findViewById(R.id.tv_consignee_name);
			btn_delete = (Button) view.findViewById(R.id.btn_delete);
		}
	}

	/**
	 * Implemented by the list's owner to delete the entry at the given position when the user
	 * confirms.
	 */
	public interface DataControlDelegate {
		//删除小件配货
		void removeItem(int position);
	}

	/**
	 * 底层事件委托
	 */
	public void setDataControlDelegate(DataControlDelegate _delegate) {
		mDelegate = _delegate;
	}
}
