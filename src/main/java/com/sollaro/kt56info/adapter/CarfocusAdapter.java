/*
 * Shows cargo-hall goods as rows built from item_cargofocus_new and routes taps on a row back to
 * whoever registered a DataControlDelegate. Each getView inflates a new row and fills in the name,
 * quantity with unit, configuration, start, destination and creation time. It then picks one of
 * three states from status and already_rober: grabbable, already grabbed, or closed. The delegate
 * receives only the row's position; the adapter itself starts no grab. The constructor also
 * prepares a dialog that, when confirmed, opens UiCarinfoEdit in add-car mode.
 */
package com.sollaro.kt56info.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.ui.UiCarinfoEdit;
import com.sollaro.kt56info.ui.model.CargoSourceHallgoods;
import com.sollaro.kt56info.util.UiUtil;

import java.util.List;

public class CarfocusAdapter extends BaseAdapter {
	static class ViewHolder {
		TextView carfocus_address;
		TextView cargoname;
		TextView carfocus_arrive;
		TextView carfocus_cargotype;
		TextView carfocus_time;
		TextView carg_configureTypeName;
		RelativeLayout ord;
		TextView ord_rl;
		Button carfocus_grab;// 立即抢
		LinearLayout item_linearyLayout;// 货单信息
	}
	//底层事件委托
	public interface DataControlDelegate{
		void rober(int position);
	}
	private DataControlDelegate mDelegate;
	public void setDataControlDelegate(DataControlDelegate _delegate){
	mDelegate=_delegate;
	}
	int num=100;
	private Context context;
	private List<CargoSourceHallgoods> cargoSourceHallgoods;
	public CarfocusAdapter(Context context,List<CargoSourceHallgoods> cargoSourceHallgoods){
		this.context=context;
		this.cargoSourceHallgoods=cargoSourceHallgoods;
		//无车辆
		dialog_nocar=UiUtil.showTwoBtnDialog(this.context, "您还没有添加车辆，点击确定进入添加。", new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Confirming opens the vehicle editor with from=addcar and isfirst=y, then cancels
				// the dialog held in dialog_nocar, which is read when the click happens.
				Intent intAdd=new Intent(CarfocusAdapter.this.context, UiCarinfoEdit.class);
				intAdd.putExtra("from","addcar");
				intAdd.putExtra("isfirst", "y");
				CarfocusAdapter.this.context.startActivity(intAdd);
				dialog_nocar.cancel();
			}
		});
	}
	@Override
	public int getCount() {
		return cargoSourceHallgoods.size();
	}

	@Override
	public Object getItem(int position) {
		return cargoSourceHallgoods.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// Inflates a new row on every call instead of reusing convertView, so the listeners and
		// colors set below start from the layout's defaults each time.
		convertView = View.inflate(context, R.layout.item_cargofocus_new, null);
		holder.carfocus_address = (TextView) convertView
				.findViewById(R.id.carfocus_address);
		holder.cargoname = (TextView) convertView
				.findViewById(R.id.cargoname);
		holder.carfocus_arrive = (TextView) convertView
				.findViewById(R.id.carfocus_arrive);
		holder.carfocus_cargotype = (TextView) convertView
				.findViewById(R.id.carfocus_cargotype);
		holder.carfocus_time = (TextView) convertView
				.findViewById(R.id.carfocus_time);
		holder.carg_configureTypeName=(TextView)convertView.findViewById(R.id.carg_configureTypeName);
		holder.item_linearyLayout=(LinearLayout)convertView.findViewById(R.id.item_linearyLayout);
		holder.ord_rl=(TextView)convertView.findViewById(R.id.ord_rl);
		convertView.setTag(holder);
		holder.cargoname.setText(cargoSourceHallgoods.get(position).getName());
		String str_type=cargoSourceHallgoods.get(position).getCargo_type_name();
		// The unit follows the cargo type: exactly "重货" gives "吨", and any other value, including
		// null, gives "方". For example, type 重货 with quantity 12 shows "重货 12吨".
		String str_unit="吨";
		if(!"重货".equals(str_type)){
			str_unit="方";
		}
		holder.carfocus_cargotype
				.setText(cargoSourceHallgoods.get(position).getCargo_type_name()+" "+
						cargoSourceHallgoods.get(position).getQuantity()+str_unit);
		holder.carg_configureTypeName.setText(cargoSourceHallgoods.get(position).getConfigure_type_name());
		
		holder.carfocus_address.setText(cargoSourceHallgoods.get(position)
				.getStart_off());
		holder.carfocus_arrive.setText(cargoSourceHallgoods.get(position)
				.getArrive());
		holder.carfocus_time.setText(cargoSourceHallgoods.get(position)
				.getCreate_time());
		//控制当前车源抢单时状态，若拦货已经被抢走，不可进行抢单，将按钮变灰，显示已抢
			if(cargoSourceHallgoods.get(position).getStatus().equals("2")){//待接单
			
		// Status "2" is the only state that still allows grabbing; every other value falls to the
		// closed branch, where both click targets are cleared. In this already-grabbed case the
		// button turns grey and stops responding, but tapping the whole row still reports the
		// position to the delegate.
		if(cargoSourceHallgoods.get(position).isAlready_rober()){
				holder.ord_rl.setText("已抢");
				holder.ord_rl.setOnClickListener(null);
				holder.item_linearyLayout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						mDelegate.rober(position);
					}
				});
				holder.ord_rl.setBackgroundColor(context.getResources().getColor(R.color.grey));
			}else{
				holder.ord_rl.setText("抢");
				holder.ord_rl.setBackground(context.getResources().getDrawable(R.drawable.xml_blue_btn));
			// The button and the row body forward the same position, captured as a final parameter
			// when the row is bound.
			holder.ord_rl.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mDelegate.rober(position);
				}
			});
			holder.item_linearyLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mDelegate.rober(position);
				}
			});
			}
			}else{//其他状态，显示已成交
				holder.ord_rl.setText("已成交");
				holder.ord_rl.setBackgroundColor(context.getResources().getColor(R.color.grey));
				holder.ord_rl.setOnClickListener(null);
				holder.item_linearyLayout.setOnClickListener(null);
			}

		
		return convertView;
	}
	private Dialog dialog_nocar,dialog_unau;
	private String licenseNumber;
	private String length;
	private String typeName;
	private String code;
}
