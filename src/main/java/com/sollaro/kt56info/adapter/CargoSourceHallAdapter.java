/*
 * Binds cargo-hall listings to rows from item_cargosourcehall_new, reusing recycled rows through a
 * tagged ViewHolder. Each bind fills in the destination, type with a ton or cubic unit,
 * configuration, name, start and a relative posting time. It then sets the grab control from three
 * flags: canRober false hides it, a status other than "2" marks the deal closed, and alreadyRober
 * marks it taken. Taps are passed as positions to a DataControlDelegate. The constructor builds
 * two dialogs, one opening the add-vehicle screen and one opening the vehicle-approval screen.
 */
package com.sollaro.kt56info.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.ui.UiCarApproval;
import com.sollaro.kt56info.ui.UiCarinfoEdit;
import com.sollaro.kt56info.ui.model.CargoSourceHall;
import com.sollaro.kt56info.util.UiUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CargoSourceHallAdapter extends BaseAdapter {
	static class ViewHolder {
		LinearLayout ItemLinearLayout;// 货单信息
		TextView arrive;
		TextView cargoTypeName;
		TextView configureTypeName;
		TextView vehicleLength;
		TextView createTime;
		TextView startOff;
		TextView updateTime;
		TextView ord;
		TextView name_tview;
	}

	int num = 100;
	private Context context;
	private List<CargoSourceHall> list;

	public CargoSourceHallAdapter(Context context, List<CargoSourceHall> list) {
		this.context = context;
		this.list = list;
		// 无车辆
		dialog_nocar = UiUtil.showTwoBtnCusDialog(this.context, "温馨提示",
				"您还没有添加车辆，点击确定进入添加。",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Intent intAdd = new Intent(
								CargoSourceHallAdapter.this.context,
								UiCarinfoEdit.class);
						intAdd.putExtra("from", "addcar");
						intAdd.putExtra("isfirst", "y");
						CargoSourceHallAdapter.this.context
								.startActivity(intAdd);
						dialog_nocar.cancel();
					}
				});
		// 车辆未认证，弹出Dialog
		dialog_unau = UiUtil.showTwoBtnCusDialog(this.context, "温馨提示",
				"您的车辆还没有认证，点击确定进行认证。（认证后配货更快！）",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						Intent intAuth = new Intent(
								CargoSourceHallAdapter.this.context,
								UiCarApproval.class);
						// These extras are read from the fields when the dialog is clicked, not
						// when it is built.
						intAuth.putExtra("num", licenseNumber);
						intAuth.putExtra("len", length);
						intAuth.putExtra("type", typeName);
						intAuth.putExtra("code", code);
						CargoSourceHallAdapter.this.context
								.startActivity(intAuth);
						dialog_unau.cancel();
					}
				});
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_cargosourcehall_new, null);
			holder = new ViewHolder();
			holder.arrive = (TextView) convertView.findViewById(R.id.carg_arrive);
			holder.cargoTypeName = (TextView) convertView.findViewById(R.id.carg_cargoTypeName);
			holder.configureTypeName = (TextView) convertView.findViewById(R.id.carg_configureTypeName);
			holder.createTime = (TextView) convertView.findViewById(R.id.carg_createTime);
			holder.startOff = (TextView) convertView.findViewById(R.id.carg_startOff);
			holder.ord = (TextView) convertView.findViewById(R.id.ord_rl);
			holder.ItemLinearLayout = (LinearLayout) convertView.findViewById(R.id.itemLinearLayout);
			holder.name_tview = (TextView) convertView.findViewById(R.id.name_tview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.arrive.setText(list.get(position).getArrive());

		String str_type = list.get(position).getCargoTypeName();
		String str_unit = "吨";
		// Only "重货" is measured in tons; every other type, null included, uses cubic units, so
		// quantity 8 of any other type shows "<type> 8方".
		if (!"重货".equals(str_type)) {
			str_unit = "方";
		}
		holder.cargoTypeName.setText(list.get(position).getCargoTypeName() + " "
				+ list.get(position).getQuantity() + str_unit);

		holder.configureTypeName.setText(list.get(position)
				.getConfigureTypeName());
		holder.name_tview.setText(list.get(position).getName());

		String createTimeStr = list.get(position).getCreateTime();
		// 日期转换
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Compares the parsed posting time with now: under one hour it shows minutes, under 24
		// hours whole hours, and otherwise the date before the first space. If parsing throws, the
		// exception is ignored and createTime is left as it was.
		try {
			Date fabuDate = df.parse(createTimeStr);
			Date curDate = new Date(System.currentTimeMillis());
			long diff = curDate.getTime() - fabuDate.getTime();
			String returnDate = "";
			if (diff < 60 * 60 * 1000) {
				String minString = diff / 1000 / 60 + "分前";
				// A posting time in the future gives a negative diff, which also lands in this
				// branch. The sign is stripped, so three minutes ahead shows "3分前", the same as
				// three minutes ago.
				if (minString.contains("-")) {
					minString = minString.replace("-", "");
				}
				holder.createTime.setText(minString);
			} else if (diff < 60 * 60 * 1000 * 24) {
				// Integer division truncates, so 150 minutes (9,000,000 ms) shows "2小时前".
				returnDate = diff / 1000 / 60 / 60 + "小时前";
				holder.createTime.setText(returnDate);
			} else {
				// Older than a day, the text keeps only the yyyy-MM-dd part that precedes the
				// space in the pattern.
				returnDate = createTimeStr.substring(0,
						createTimeStr.indexOf(" "));
				holder.createTime.setText(returnDate);
			}
		} catch (Exception e) {
		}

		holder.startOff.setText(list.get(position).getStartOff());

		// Every branch sets or clears the text, background and listeners on both the button and
		// the row, because a recycled row otherwise keeps the previous item's handlers.
		if (list.get(position).isCanRober()) {
			holder.ord.setVisibility(View.VISIBLE);
			if (list.get(position).getStatus().equals("2")) {// 待接单
				// Already grabbed: the button greys out and ignores taps, while the row body still
				// reports the position.
				if (list.get(position).isAlreadyRober()) {
					holder.ord.setText("已抢");
					holder.ord.setOnClickListener(null);
					holder.ItemLinearLayout
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									mDelegate.rober(position);
								}
							});
					holder.ord.setBackgroundColor(context.getResources()
							.getColor(R.color.grey));
				} else {
					holder.ord.setText("抢");
					holder.ord.setBackground(context.getResources().getDrawable(
							R.drawable.xml_blue_btn));
					holder.ord.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							mDelegate.rober(position);
						}
					});
					holder.ItemLinearLayout
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									mDelegate.rober(position);
								}
							});
				}
			} else {// 其他状态，显示已成交
				holder.ord.setText("已成交");
				holder.ord.setBackgroundColor(context.getResources().getColor(
						R.color.grey));
				holder.ord.setOnClickListener(null);
				holder.ItemLinearLayout.setOnClickListener(null);
			}
		} else {
			// INVISIBLE hides the button but keeps its layout space. Hidden views get no touch
			// events, so only the row listener is cleared.
			holder.ord.setVisibility(View.INVISIBLE);
			holder.ItemLinearLayout.setOnClickListener(null);
		}
		return convertView;
	}

	private Dialog dialog_nocar, dialog_unau;

	private String licenseNumber;
	private String length;
	private String typeName;
	private String code;
	private boolean isEable;

	// 底层事件委托
	public interface DataControlDelegate {
		void rober(int position);
	}

	/**
	 * Must be set before a grab control or row is tapped, because the listeners call it without a
	 * null check.
	 */
	private DataControlDelegate mDelegate;

	public void setDataControlDelegate(DataControlDelegate _delegate) {
		mDelegate = _delegate;
	}
}
