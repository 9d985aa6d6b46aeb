/*
 * Lists grabbed orders, showing departure, destination, cargo name, contact, phone and status in
 * the layout passed in. Each row has two cancel controls, a delete control and a tap target that
 * opens UiMineGrabOrderDetails. Cancel and delete first confirm with an AlertDialog. They then
 * start a thread that posts the order code, parses the reply with Gson into the shared fahuojieguo
 * field and sends mHandler a message code, on which mHandler picks a toast. The shared mQiangDan
 * field is set to the clicked row's item before each request, because the worker threads read the
 * code from it.
 */
package com.sollaro.kt56info.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.sollaro.kt56info.entity.Fahuojieguo;
import com.sollaro.kt56info.ui.UiMineGrabOrderDetails;
import com.sollaro.kt56info.ui.model.QiangDan;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.UiUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrabSingleViewAdapter extends BaseAdapter {

	private Context context;
	private List<QiangDan> dataList;
	/**
	 * Layout resource inflated for every row; only item_grabsingle also supplies the CreateTime
	 * view.
	 */
	private int layout;
	/**
	 * Item most recently bound or clicked; setchexiao and setDelete read its code on their
	 * threads.
	 */
	private QiangDan mQiangDan;

	public GrabSingleViewAdapter(int layout, Context context,
			List<QiangDan> dataList) {
		this.layout = layout;
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty list rather than failing.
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, layout, null);
			holder = new ViewHolder();
			holder.startOff = (TextView) convertView
					.findViewById(R.id.order_item_startOff);
			holder.cargoName = (TextView) convertView.findViewById(R.id.order_item_cargoName);
			holder.ShipmentsName = (TextView) convertView
					.findViewById(R.id.order_item_name);
			holder.send = (TextView) convertView
					.findViewById(R.id.order_item_send);
			holder.ShipmentsPhone = (TextView) convertView
					.findViewById(R.id.order_item_phone);

			holder.status = (TextView) convertView
					.findViewById(R.id.order_item_status);
			holder.order_item_arriver = (TextView) convertView
					.findViewById(R.id.order_item_arriver);

			holder.order_item_canel = (Button) convertView
					.findViewById(R.id.order_item_canel);
			holder.order_item_layout = (LinearLayout) convertView
					.findViewById(R.id.order_item_layout);

			// For any other layout CreateTime stays null in the holder.
			if (layout == R.layout.item_grabsingle) {
				holder.CreateTime = (TextView) convertView
						.findViewById(R.id.order_item_CreateTime);
			}

			holder.delete = (TextView) convertView
					.findViewById(R.id.order_item_delete);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Binding overwrites the shared field, so every click handler below reloads the item from
		// dataList by position before using it.
		mQiangDan = dataList.get(position);

		holder.startOff.setText(mQiangDan.getLeave());// 出发地
		
		String statuText = mQiangDan.getStatusStr();

		holder.status
				.setText(statuText);// 状态
		holder.order_item_arriver.setText(mQiangDan.getArrive());// 目的地
		

		holder.cargoName.setText(mQiangDan.getName());
		holder.ShipmentsName.setText(mQiangDan.getLinkMan());

		holder.ShipmentsPhone.setText(mQiangDan.getLinkManPhone());

		// 撤销
		holder.order_item_canel.setOnClickListener(new View.OnClickListener() {

			// This cancel button always asks for confirmation, whatever the status; the send
			// control below checks the status first.
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setIcon(R.drawable.icon_warning_03);
				builder.setTitle("提示");
				builder.setMessage("亲，确定撤销吗?");
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								return;
							}
						});
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								// Reloaded because other rows may have been bound since the dialog
								// opened, replacing mQiangDan.
								mQiangDan = dataList.get(position);
								setchexiao();
								
							}
						});

				builder.create();
				builder.show();

			}
		});

		// 删除
			holder.delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					mQiangDan = dataList.get(position);
					// Delete is offered only for status "2" or "5"; for any other status only a
					// toast is shown.
					if (mQiangDan.getStatus().equals("2")
							|| mQiangDan.getStatus().equals("5")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setIcon(R.drawable.icon_warning_03);
						builder.setTitle("提示");
						builder.setMessage("亲，确定删除这个运单吗");

						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										return;
									}
								});
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {

										mQiangDan = dataList.get(position);
										setDelete(position);

									}
								});

						builder.create();
						builder.show();

					} else {
						UiUtil.makeText(context, "亲，当前状态不能删除！",
								Toast.LENGTH_SHORT).show();
					}

				}
			});

		holder.send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mQiangDan = dataList.get(position);
				// Status "1", "2" and "3" refuse cancellation with the same toast; any other
				// value, for example "4", opens the confirm dialog.
				if (mQiangDan.getStatus().equals("1")) {
					UiUtil.makeText(context, "亲，现在状态下不能撤销", Toast.LENGTH_SHORT)
							.show();
				} else if (mQiangDan.getStatus().equals("2")) {
					UiUtil.makeText(context, "亲，现在状态下不能撤销", Toast.LENGTH_SHORT)
							.show();
				} else if (mQiangDan.getStatus().equals("3")) {
					UiUtil.makeText(context, "亲，现在状态下不能撤销", Toast.LENGTH_SHORT)
							.show();
				} else {

					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setIcon(R.drawable.icon_warning_03);
					builder.setTitle("提示");
					builder.setMessage("亲，确定撤销吗?");
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									return;
								}
							});
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									mQiangDan = dataList.get(position);
									setchexiao();

								}
							});

					builder.create();
					builder.show();

				}

			}
		});

		// 整个界面点击显示详情
		holder.order_item_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(context,
						UiMineGrabOrderDetails.class);
				// The details screen receives the order code under "code" and the display status
				// under "statusStr".
				intent.putExtra("code", dataList.get(position).getCode());
				intent.putExtra("statusStr", dataList.get(position).getStatusStr());

				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	static class ViewHolder {
		TextView startOff, order_item_arriver, status, CreateTime, cargoName, ShipmentsName,
				ShipmentsPhone, send, delete;

		Button order_item_canel;

		LinearLayout ll_orderitem1;

		LinearLayout order_item_layout;

	}

	/**
	 * Last parsed server reply; analysisData replaces it on a worker thread and mHandler reads it
	 * afterwards on the handler thread.
	 */
	Fahuojieguo fahuojieguo = new Fahuojieguo();;

	/**
	 * Message codes: 1 means a delete reply with a message, 3 means a cancel reply with a message,
	 * and 2 means no usable reply. For 1 and 3 the toast depends on an exact match with the
	 * success text.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (fahuojieguo.message != null) {
					if (fahuojieguo.message.equals("删除成功")) {
						UiUtil.makeText(context, "删除成功!", 3).show();
					} else {
						UiUtil.makeText(context, "删除失败!", 3).show();
					}
				} else {
					UiUtil.makeText(context, "服务器异常!", 3).show();
				}

				break;

			case 3:
				if (fahuojieguo.message != null) {
					if (fahuojieguo.message.equals("撤销成功")) {
						UiUtil.makeText(context, "撤销成功!", 3).show();

					} else {
						UiUtil.makeText(context, "撤销失败!", 3).show();
					}
				} else {
					UiUtil.makeText(context, "服务器异常!", 3).show();
				}

				break;

			case 2:
				UiUtil.makeText(context, "服务器异常!", 3).show();
				break;
			}
		}
	};

	/**
	 * Posts the current mQiangDan code to the cancel endpoint and reports 3 or 2 to mHandler.
	 */
	private void setchexiao() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("code", mQiangDan.getCode());
				String result = AppClient.getDataPost(
						"http://m.freight.example/myGrabOrder/myGrabOrderCancel", map);
				Message msg = Message.obtain();
				// A positive value means Gson produced an object with a non-null message.
				if (analysisData(result) > 0) {
					msg.what = 3;
				} else {
					msg.what = 2;
				}
				mHandler.sendMessage(msg);
			}
		}).start();

	}

	/**
	 * Same flow as setchexiao, against the delete endpoint, reporting 1 or 2; the item comes from
	 * mQiangDan, which the confirm handler sets just before the call.
	 */
	private void setDelete(int position) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("code", mQiangDan.getCode());
				String result = AppClient.getDataPost(
						"http://m.freight.example/myGrabOrder/myGrabOrderDel", map);
				Message msg = Message.obtain();
				if (analysisData(result) > 0) {
					msg.what = 1;

				} else {
					msg.what = 2;
				}
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Returns 2 when the reply parses to an object with a message and 0 otherwise. For example, a
	 * reply with a "message" key gives 2, while {} leaves message null and gives 0; a null result
	 * makes Gson return null, which also gives 0.
	 */
	private int analysisData(String result) {
		int i = 0;
		Gson gson = new Gson();
		// The field is overwritten before the check, so the handler later reads the text of this
		// reply.
		fahuojieguo = gson.fromJson(result, Fahuojieguo.class);
		if (fahuojieguo != null && fahuojieguo.message != null) {
			i = 2;
		}
		return i;
	}

}
