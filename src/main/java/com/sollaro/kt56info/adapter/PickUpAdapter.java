/*
 * Lists grab orders (QiangDan), with a button on each row to accept the order and another to
 * cancel it. Each button opens a confirmation dialog. On confirm, acceptOrder or setDelete sends
 * the request on a new thread and posts a Message to mHandler. The handler shows a toast on the
 * thread that created the adapter and, after a successful accept, removes that order from the
 * list. The delete result reaches the handler through the shared fahuojieguo field that
 * analysisData overwrites, while acceptOrder passes its order in msg.obj along with an outcome
 * code.
 */
package com.sollaro.kt56info.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.entity.Fahuojieguo;
import com.sollaro.kt56info.ui.model.QiangDan;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 抢单列表的View 适配器(抢单列表)
 */
public class PickUpAdapter extends BaseAdapter {
	 /**
	  * The caller's list, held by reference; mHandler removes accepted orders from it, so the
	  * caller sees those removals too.
	  */
	 private List<QiangDan> dataList;
	private Context context;
	private int layout;
	/**
	 * Starts as an empty object so the handler can read message before any reply is parsed;
	 * analysisData replaces it with each parsed delete reply.
	 */
	Fahuojieguo fahuojieguo=new Fahuojieguo();
	private QiangDan mQiangDan;
	
	
	/**
	 * layout is the row resource to inflate; it must contain every id looked up in getView, or the
	 * casts and later setText calls fail.
	 */
	public PickUpAdapter(int layout,final Context context, List<QiangDan> data) {
		super();
		this.context = context;
		this.layout = layout;
		this.dataList = data;
	}

	@Override
	public int getCount() {

		return dataList.size();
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
		ViewHolder holder = null;
		if(convertView==null){
			convertView=View.inflate(context, layout, null);
			holder=new ViewHolder();
			
			holder.startOff = (TextView)convertView.findViewById(R.id.order_item_startOff);
			holder.order_item_arriver= (TextView) convertView.findViewById(R.id.order_item_arriver);
			holder.ShipmentsName= (TextView) convertView.findViewById(R.id.order_item_name);
			holder.send = (Button) convertView.findViewById(R.id.order_item_send);
			holder.delete= (TextView) convertView.findViewById(R.id.order_item_delete);
			holder.ShipmentsPhone= (TextView) convertView.findViewById(R.id.order_item_phone);
			holder.status= (TextView) convertView.findViewById(R.id.order_item_status);
			holder.CreateTime= (TextView) convertView.findViewById(R.id.order_item_CreateTime);
			holder.order_item_cargoName= (TextView) convertView.findViewById(R.id.order_item_cargoName);	
			holder.order_item_layout=(LinearLayout) convertView.findViewById(R.id.order_item_layout);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// This field is overwritten on every bind. The click handlers capture this row's order
		// (qiangDan) instead.
		mQiangDan=dataList.get(position);
		final QiangDan qiangDan = mQiangDan;
		holder.startOff.setText(mQiangDan.getLeave());
		holder.order_item_arriver.setText(mQiangDan.getArrive());
		try {
			mQiangDan.getStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.status.setText(mQiangDan.getStatusStr());
		holder.ShipmentsName.setText(mQiangDan.getLinkMan());
		holder.ShipmentsPhone.setText(mQiangDan.getLinkManPhone());
		holder.CreateTime.setText(mQiangDan.getCreateTime());
		holder.order_item_cargoName.setText(mQiangDan.getName());
		
		// Listeners are set again on every bind, so a recycled row acts on the order it
		// currently shows.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
					// 只有状态 2 或 5 的运单可以撤销
					if (!dataList.get(position).getStatus().equals("2")&&!dataList.get(position).getStatus().equals("5")) 
					{
						Toast.makeText(context, "亲，当前状态不能撤销！", Toast.LENGTH_SHORT).show();
					}else
					{
						AlertDialog.Builder builder =new AlertDialog.Builder(context);
						builder.setIcon(R.drawable.icon_warning_03);
						builder.setTitle("提示");
						builder.setMessage("亲，确定撤销这个运单吗");
						builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						});
						builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Uses the order captured at bind time, so the request targets the
								// order the row displayed.
								setDelete(qiangDan);
							}
						});
						builder.create();
						builder.show();
					}
				
			}
		});
		
		holder.send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
					AlertDialog.Builder builder =new AlertDialog.Builder(context);
					builder.setIcon(R.drawable.icon_warning_03);
					builder.setTitle("提示");
					builder.setMessage("亲，确定接单吗?");
					builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});
					builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// acceptOrder runs for this row only after the user confirms.
							acceptOrder(qiangDan);
						}
					});
					builder.create();
					builder.show();
				
			}
		});
		
		return convertView;
	}
	
	/**
	 * Builds a GET query from the order's code, goods code, vehicle code and status, plus the
	 * signed-in user's code. It sends the query on a new thread, since appClient.get returns the
	 * reply directly.
	 */
	private void acceptOrder(final QiangDan qiangDan)
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuilder sBuilder = new StringBuilder();
				sBuilder.append("http://m.logistics.example/myReceiveOrder/receiveOrder");
				sBuilder.append("?code="+qiangDan.getCode());
				sBuilder.append("&goodsCode="+qiangDan.getCargoLargeCode());
				sBuilder.append("&userCode="+BaseApp.getContext().getUserInfo().getCode());
				sBuilder.append("&vehicleCode="+qiangDan.getVehicleCode());
				sBuilder.append("&status="+qiangDan.getStatus());
				AppClient appClient = new AppClient();
				String result = null;
				// outcome stays 1001 unless the reply's message equals one of the two known texts. A
				// failed request or a reply that is not JSON also leaves it at 1001.
				int outcome=1001;
				try {
					result = appClient.get(sBuilder.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					JSONObject jsonObject = new JSONObject(result);
					String messageString = jsonObject.getString("message");
					if(StringUtil.isEmpty(messageString)){
						outcome=1001;
					}else{
						if(messageString.equals("接单成功")){
							outcome=1002;
						}else if(messageString.equals("当前状态不是【等待接单】，不能接单")){
							outcome=1003;
						}else{
							outcome=1001;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// msg.obj carries the order, so case 1002 can remove exactly that object from
				// dataList.
				Message msg = Message.obtain();
				msg.what=outcome;
				msg.obj=qiangDan;
				mHandler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * Handler() binds to the looper of the thread that creates the adapter, which must have one.
	 * Codes 1001, 1002 and 1003 come from acceptOrder, and codes 1 and 2 come from setDelete.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			// Runs on the handler's thread, so list changes and toasts happen there and not on the
			// worker threads.
			switch (msg.what) {
			case 3:
				if (fahuojieguo.message!=null) 
				{
					if (fahuojieguo.message.equals("接单成功")) {
						 UiUtil.makeText(context, "接单成功!", 3).show();
					}else 
					{
						 UiUtil.makeText(context, "接单失败!", 3).show();
					}
				}else {
					UiUtil.makeText(context, "网络不给力，请稍后再试", 3).show();
				}
				break;
			case 2:
			// Code 2 comes from setDelete when analysisData found no message; it shares the
			// network-failure toast with 1001.
			case 1001:
				UiUtil.makeText(context, "网络不给力，请稍后再试", 3).show();
				break;
			case 1002:
				UiUtil.makeText(context, "接单成功!", 3).show();
				// remove matches msg.obj through QiangDan.equals. notifyDataSetChanged makes the
				// list rebind, so each row's listeners capture the new positions.
				dataList.remove(msg.obj);
				notifyDataSetChanged();
				break;
			case 1003:
				UiUtil.makeText(context, "当前状态不是【等待接单】，不能接单!", 3).show();
				break;
			// setDelete sends 1 only when analysisData parsed a non-null message, so fahuojieguo
			// is non-null here. The text still decides the toast: "删除成功" means success, and any
			// other message means failure. A successful delete leaves dataList unchanged.
			case 1:
				if (fahuojieguo.message!=null) 
				{
					if (fahuojieguo.message.equals("删除成功")) {
						UiUtil.makeText(context, "删除成功!", 3).show();
					}else 
					{
						UiUtil.makeText(context, "删除失败!", 3).show();
					}
				}else {
					UiUtil.makeText(context, "网络不给力，请稍后再试", 3).show();
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Posts the order code as form data on a new thread. AppClient.getDataPost returns the reply,
	 * which analysisData parses before the code is set to 1 or 2.
	 */
	private void setDelete(final QiangDan qiangDan) {
		new Thread(new Runnable() {

			
			@Override
			public void run() {
				Map<String, String> map=new HashMap<>();
				map.put("code", qiangDan.getCode());
			String	result = AppClient.getDataPost("http://m.logistics.example/myGrabOrder/myGrabOrderDel",map);
				
			Message msg=Message.obtain();
			if (analysisData(result)>0) {
				msg.what=1;
			}else {
				msg.what=2;
			}
			mHandler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * Parses the reply with Gson into the shared fahuojieguo field. It returns 2 when the result
	 * has a message, e.g. a reply carrying "删除成功". It returns 0 when the message is missing, or
	 * when the result is null, since Gson then yields null.
	 */
	private int analysisData(String result) {
		int count = 0;
		Gson gson=new Gson();
		 fahuojieguo =gson.fromJson(result, Fahuojieguo.class);
		if (fahuojieguo != null && fahuojieguo.message != null) count = 2;
		return count;
	}
		
		/**
		 * Filled once when a row is inflated; send is the accept button and delete is the cancel
		 * control.
		 */
		static class ViewHolder{
			TextView startOff;
			TextView order_item_arriver;
			TextView ShipmentsName;
			TextView ShipmentsPhone;
			TextView status;
			TextView delete;
			TextView CreateTime;
			TextView order_item_cargoName;
			LinearLayout ll_orderitem1;
			private Button send;
			LinearLayout order_item_layout;
		}
	
	
	
}
