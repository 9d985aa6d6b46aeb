/*
 * Shows a list of goods entries, each with cargo name, code, sender name and phone, time, service
 * type and a release-cargo button. Tapping the button builds a GET request carrying the row's
 * URL-encoded code and passes it to load. load runs the request on a new thread and parses the
 * JSON reply. It then posts the outcome back through mHandler, which shows a toast and, on
 * success, disables and greys the tapped button. The result field keeps the last reply text and is
 * written only from those worker threads.
 */
package com.sollaro.kt56info.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.ui.model.GoodsManagement2;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.UiUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsManagementAdapter2 extends BaseAdapter { // GoodsManagementAdapter2(ListView的适配器)
	private Context context;
	private String result;
	/**
	 * Created together with the adapter, so the adapter must be built on a thread that has a
	 * Looper; every post from load runs on that thread.
	 */
	private Handler mHandler = new Handler();
	private List<GoodsManagement2> list;
	private ListView listView;

	public GoodsManagementAdapter2(Context context,
			List<GoodsManagement2> list, ListView listView) {
		this.context = context;
		this.list = list;
		this.listView = listView;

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
		ViewHolder holder = null;
		// A new row is inflated only when no recycled view is offered; the holder is stored as the
		// view's tag so later binds can skip the findViewById lookups.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.ittem_yes_goodsmanager,
					null);
			holder = new ViewHolder();
			holder.cargoName = (TextView) convertView
					.findViewById(R.id.item_y_tv1);// 货物名称
			holder.orderCode = (TextView) convertView
					.findViewById(R.id.item_y_tv3);// 编号
			holder.shipmentsName = (TextView) convertView
					.findViewById(R.id.item_y_tv4);// 发件人姓名
			holder.shipmentsPhone = (TextView) convertView
					.findViewById(R.id.item_y_tv6);// 发件人电话

			holder.createTime = (TextView) convertView
					.findViewById(R.id.item_y_tv10);
			holder.addedServicesName = (TextView) convertView
					.findViewById(R.id.item_y_tv12);// 服务类型名称
			holder.textView_fahuo = (TextView) convertView.findViewById(R.id.textView_fanghuo);// 放货
			
			holder.textView_fahuo.setText("放货");
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every bind reads all fields again from the item at this position, so a recycled row
		// never shows the previous item's text.
		String str = list.get(position).getCreateTime();
		holder.cargoName.setText(list.get(position).getCargoName());// ·货物名称
		holder.orderCode.setText("编号："+list.get(position).getCode());// 编号
		holder.shipmentsName.setText("发件人："+list.get(position).getShipmentsName());// 发件人姓名
		holder.shipmentsPhone.setText("手机："+list.get(position).getShipmentsPhone());// 发件人手机
		holder.createTime.setText("时间:"+str);// 时间
		holder.addedServicesName.setText(list.get(position)
				.getAddedServicesName());

		
		// The listener is replaced on each bind, so a recycled button always refers to the
		// position it currently shows.
		holder.textView_fahuo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// The code is URL-encoded as UTF-8 so that characters such as & or spaces
					// cannot split the query string; UTF-8 is supported on every Java platform, so
					// the catch below is not expected to run.
					String urlString = "http://203.0.113.10:8080/freight-api/takeDelivery/releaseCargo?code="
							+ URLEncoder.encode(list.get(position).getCode(), "UTF-8") + "&verifyCode=0x09ab38";
				
					// v is the tapped view, cast so that load can change its text and state after
					// the reply arrives.
					load(urlString, (TextView) v);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});


		return convertView;
	}

	/**
	 * Blocks only the new thread; the UI is updated by posting Runnables to mHandler, because
	 * views may only be touched from the thread that owns them.
	 */
	protected void load(final String url, final TextView textView_fahuo) {
		new Thread() {

			@Override
			public void run() {
				try {
					AppClient appClient = new AppClient(url);
					result = appClient.get(url);
					// If the reply has no "message" key, getString throws JSONException; it is
					// caught below and no toast is shown.
					JSONObject json = new JSONObject(result);
					String message = json.getString("message");
					// Only an exact match with this success text counts as success; any other
					// message shows the failure toast.
					if(message.equals("处理成功")){
						mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								
								UiUtil.makeText(context, "放货成功", Toast.LENGTH_SHORT).show();
								textView_fahuo.setText("已放货");
								textView_fahuo.setEnabled(false);
								textView_fahuo.setBackgroundColor(Color.GRAY);
							
								
							}
						});
						
						
					}else{
						mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								UiUtil.makeText(context, "放货失败", Toast.LENGTH_SHORT).show();
								
							}
						});
						
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.start();
	}



	class ViewHolder {

		TextView cargoName, status, orderCode, shipmentsName,
				shipmentsPhone, createTime, addedServicesName, textView_fahuo;

	}

}
