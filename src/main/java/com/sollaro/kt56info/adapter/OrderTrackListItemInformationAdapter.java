/*
 * Shows vehicle entries from eight parallel string lists, where index i across all lists describes
 * one row: departure, destination, credit level, plate number, online flag, owner name, conditions
 * and length. getCount takes its size from arrives, and getView reads every other list at the same
 * position, so the lists must stay aligned. Rows are recycled through a ViewHolder in the view
 * tag. Each bind resets all five credit stars before dimming the missing ones.
 */
package com.sollaro.kt56info.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaro.app.driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 货源列表的View 适配器
 */
public class OrderTrackListItemInformationAdapter extends BaseAdapter {
	/**
	 * Used only to inflate rows.
	 */
	private Context context;
	
	/**
	 * All eight empty defaults are replaced by the constructor's arguments, so they never hold the
	 * displayed data.
	 */
	private  List<String> addresss=new ArrayList<String>();
	private  List<String> arrives=new ArrayList<String>();
	private  List<String> credits=new ArrayList<String>();
	private  List<String> licenseNumbers=new ArrayList<String>();
	private  List<String> isOnlines=new ArrayList<String>();
	private  List<String> masterNames=new ArrayList<String>();
	private  List<String> conditionss=new ArrayList<String>();
	private  List<String> lengths=new ArrayList<String>();
	
	

	/**
	 * Stores the caller's lists by reference. Each must hold at least arrives.size() entries, or
	 * getView throws IndexOutOfBoundsException for positions past its end.
	 */
	public OrderTrackListItemInformationAdapter(  Context context,
			List<String> addresss, List<String> arrives,
			List<String> credits, List<String> licenseNumbers,
			List<String> isOnlines, List<String> masterNames,
			List<String> conditionss, List<String> lengths) {
		super();
		this.context = context;
		this.addresss = addresss;
		this.credits = credits;
		this.licenseNumbers = licenseNumbers;
		this.isOnlines = isOnlines;
		this.masterNames = masterNames;
		this.conditionss = conditionss;
		this.lengths = lengths;
		this.arrives = arrives;
	}

	@Override
	public int getCount() {

		// The row count comes from arrives alone; the other seven lists are not checked against
		// it.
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
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_cargosourcehalllist, null);
			holder.tv_list_setout = (TextView) convertView.findViewById(R.id.tv_list_setout);
			holder.tv_list_arrive=(TextView) convertView.findViewById(R.id.tv_list_arrive);
			holder.tv_list_toreturn = (TextView) convertView.findViewById(R.id.tv_list_toreturn);
			holder.tv_list_varnumber=(TextView) convertView.findViewById(R.id.tv_list_varnumber);
			holder.tv_list_owner = (TextView) convertView.findViewById(R.id.tv_list_owner);
			holder.tv_list_distribution=(TextView) convertView.findViewById(R.id.tv_list_distribution);
			
			holder.tv_list_conductor = (TextView) convertView.findViewById(R.id.tv_list_conductor);
			holder.tv_list_onoffline=(TextView) convertView.findViewById(R.id.tv_list_onoffline);
			holder.iv_list_credit1 = (ImageView) convertView.findViewById(R.id.iv_list_credit1);
			holder.iv_list_credit2=(ImageView) convertView.findViewById(R.id.iv_list_credit2);
			holder.iv_list_credit3 = (ImageView) convertView.findViewById(R.id.iv_list_credit3);
			holder.iv_list_credit4=(ImageView) convertView.findViewById(R.id.iv_list_credit4);
			holder.iv_list_credit5 = (ImageView) convertView.findViewById(R.id.iv_list_credit5);
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_list_setout.setText(addresss.get(position));
		holder.tv_list_arrive.setText(arrives.get(position));
		
		holder.tv_list_owner.setText(masterNames.get(position));
		holder.tv_list_distribution.setText(conditionss.get(position));
		holder.tv_list_conductor.setText(lengths.get(position));
		
		// Prefixes the stored plate with its label, e.g. a stored "X123" shows as "车牌号：X123".
		holder.tv_list_varnumber.setText("车牌号："+licenseNumbers.get(position));
		
		// Only the exact string "1" counts as online. Any other value, such as "0" or "", shows
		// offline, and a null entry would throw on equals.
		if (isOnlines.get(position).equals("1")) {
			holder.tv_list_onoffline.setText("在线");
		}else {
			holder.tv_list_onoffline.setText("离线");
		}
		// 信用等级不足 5 时，缺少的星级显示为空星（先恢复布局中的五颗实星，复用的行才不留上一行的空星）
		holder.iv_list_credit1.setBackgroundResource(R.color.yellow);
		holder.iv_list_credit2.setBackgroundResource(R.color.yellow);
		holder.iv_list_credit3.setBackgroundResource(R.color.yellow);
		holder.iv_list_credit4.setBackgroundResource(R.color.yellow);
		holder.iv_list_credit5.setBackgroundResource(R.color.yellow);
		 // The credit level maps to filled stars from the left. "5" keeps all five, "4" dims star
		 // 5, "3" dims stars 4 and 5, and so on down to "1", which leaves only star 1. Any other
		 // string, e.g. "0" or "4.5", falls to the last branch and dims all five.
		 if (credits.get(position).equals("5")) {
			

			 } else if(credits.get(position).equals("4")){
				 holder.iv_list_credit5.setBackgroundResource(R.drawable.icon_xinng_03);	
			}else if(credits.get(position).equals("3")){
				 holder.iv_list_credit5.setBackgroundResource(R.drawable.icon_xinng_03);	
				 holder.iv_list_credit4.setBackgroundResource(R.drawable.icon_xinng_03);	
				
			}else if(credits.get(position).equals("2")){
				 holder.iv_list_credit5.setBackgroundResource(R.drawable.icon_xinng_03);	
				 holder.iv_list_credit4.setBackgroundResource(R.drawable.icon_xinng_03);	
				 holder.iv_list_credit3.setBackgroundResource(R.drawable.icon_xinng_03);	
				 
			}else if(credits.get(position).equals("1")){
				 holder.iv_list_credit5.setBackgroundResource(R.drawable.icon_xinng_03);	
				 holder.iv_list_credit4.setBackgroundResource(R.drawable.icon_xinng_03);	
				 holder.iv_list_credit3.setBackgroundResource(R.drawable.icon_xinng_03);	
				 holder.iv_list_credit2.setBackgroundResource(R.drawable.icon_xinng_03);	
				
			}else {
				 holder.iv_list_credit5.setBackgroundResource(R.drawable.icon_xinng_03);	
				 holder.iv_list_credit4.setBackgroundResource(R.drawable.icon_xinng_03);	
				 holder.iv_list_credit3.setBackgroundResource(R.drawable.icon_xinng_03);	
				 holder.iv_list_credit2.setBackgroundResource(R.drawable.icon_xinng_03);	
				 holder.iv_list_credit1.setBackgroundResource(R.drawable.icon_xinng_03);	
				}
		return convertView;
	}

	/**
	 * Filled once when a row is inflated and reused on every later bind of that row.
	 */
	static class ViewHolder {
		TextView tv_list_setout;
		TextView tv_list_arrive;
		TextView tv_list_toreturn;
		TextView tv_list_varnumber;
		
		TextView tv_list_owner;
		TextView tv_list_distribution;
		TextView tv_list_conductor;
		TextView tv_list_onoffline;
		
		ImageView iv_list_credit1;
		ImageView iv_list_credit2;
		ImageView iv_list_credit3;
		ImageView iv_list_credit4;
		ImageView iv_list_credit5;
		
		
	}
	
}
