/*
 * Binds a list of CargoInformation records to rows inflated from item_carload for an AdapterView.
 * getView reuses a row when one is passed in, reading its cached ViewHolder from the tag;
 * otherwise it inflates a row and caches the view lookups. It then copies eight text fields of the
 * record at that position into the row. Ids are plain positions. The adapter reads the caller's
 * list directly, so later changes to that list show once the view is told to redraw.
 */
package com.sollaro.kt56info.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.ui.model.CargoInformation;

import java.util.ArrayList;

public class CarLoadAdapter extends BaseAdapter {
	/**
	 * Caches the row's child views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	static class ViewHolder {
		TextView carfocus_address;
		TextView carfocus_arrive;
		TextView carfocus_cargotype;
		TextView carfocus_weight;
		TextView carfocus_cartype;
		TextView carfocus_carlenth;
		TextView carfocus_company;
		TextView carfocus_time;
		CheckBox Spinner_cars;
		CheckBox Spinner_sites;
	}
	private Context context;
	/**
	 * This is the same list object the caller passed, not a copy, so the caller's edits change
	 * what getCount and getView see.
	 */
	private ArrayList<CargoInformation> CargoInformations;
	public CarLoadAdapter(Context context, ArrayList<CargoInformation> CargoInformations){
		this.context=context;
		this.CargoInformations=CargoInformations;
	}
	@Override
	public int getCount() {
		return CargoInformations.size();
	}

	@Override
	public Object getItem(int position) {
		return CargoInformations.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available. The new row gets its holder
		// attached with setTag so the else branch can fetch it on reuse.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_carload, null);
			holder.carfocus_address=(TextView)convertView.findViewById(R.id.carfocus_address);
			holder.carfocus_arrive=(TextView)convertView.findViewById(R.id.carfocus_arrive);
			holder.carfocus_cargotype=(TextView)convertView.findViewById(R.id.carfocus_cargotype);
			holder.carfocus_weight=(TextView)convertView.findViewById(R.id.carfocus_weight);
			holder.carfocus_cartype=(TextView)convertView.findViewById(R.id.carfocus_cartype);
			holder.carfocus_carlenth=(TextView)convertView.findViewById(R.id.carfocus_carlenth);
			holder.carfocus_company=(TextView)convertView.findViewById(R.id.carfocus_company);
			holder.carfocus_time=(TextView)convertView.findViewById(R.id.carfocus_time);
			holder.Spinner_cars=(CheckBox)convertView.findViewById(R.id.Spinner_cars);
			holder.Spinner_sites=(CheckBox)convertView.findViewById(R.id.Spinner_sites);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		holder.carfocus_address.setText(CargoInformations.get(position).getAddress());
		holder.carfocus_arrive.setText(CargoInformations.get(position).getArrive());
		holder.carfocus_cargotype.setText(CargoInformations.get(position).getCargotype());
		holder.carfocus_weight.setText(CargoInformations.get(position).getWeight());
		holder.carfocus_cartype.setText(CargoInformations.get(position).getCartype());
		holder.carfocus_carlenth.setText(CargoInformations.get(position).getCarlenth());
		holder.carfocus_company.setText(CargoInformations.get(position).getCompany());
		holder.carfocus_time.setText(CargoInformations.get(position).getTime());
		return convertView;
	}

}
