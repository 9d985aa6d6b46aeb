/*
 * Renders each WayOrder as a row of the item_logisticsmanager layout and wires the row's controls
 * to waybill actions: ship, mark arrived, delete, complain, comment and open details. Network
 * actions run on a new thread, parse the JSON reply into the shared fahuojieguo field through
 * analysisData, and post a Message whose what code picks the outcome and whose arg1 carries the
 * row position. mHandler then hides the progress bar, reads that same fahuojieguo, updates or
 * removes the order in dataList and calls notifyDataSetChanged. The comment button goes through a
 * DataControlDelegate that the host sets with setDataControlDelegate.
 */
package com.sollaro.kt56info.adapter;

import android.app.Activity;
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
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.entity.Fahuojieguo;
import com.sollaro.kt56info.ui.UiTousu;
import com.sollaro.kt56info.ui.Ui_Evaluation;
import com.sollaro.kt56info.ui.Ui_Mywaybill;
import com.sollaro.kt56info.ui.model.WayOrder;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.HttpUtil;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;
import com.google.gson.Gson;

import java.util.List;

public class DefaultSortViewAdapter extends BaseAdapter {
	/**
	 * Holds the most recently parsed server reply; analysisData overwrites it on a worker thread
	 * and mHandler reads it later, so the outcome shown for a message comes from whichever reply
	 * was parsed last.
	 */
	Fahuojieguo fahuojieguo = new Fahuojieguo();
	/**
	 * Optional; while it is null the comment button does nothing.
	 */
	private DataControlDelegate mDelegate;

	/**
	 * Implemented by the host so that the host, not the adapter, starts the evaluation screen with
	 * the Intent built here.
	 */
	public interface DataControlDelegate {
		void startCommentActivity(Intent intent);
	}

	private Context mcontext;

	private List<WayOrder> dataList;

	/**
	 * Set to the order of the most recently bound row; the click handlers use
	 * dataList.get(position) to reach their own row.
	 */
	private WayOrder mWayOrder;

	public DefaultSortViewAdapter(Context context, List<WayOrder> data) {

		this.mcontext = context;
		this.dataList = data;
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Each call inflates a fresh row and ignores convertView, so every listener below captures
		// this call's position.
		View vi = View.inflate(mcontext, R.layout.item_logisticsmanager, null);
		ViewHolder holder = new ViewHolder();
		holder.startOff = (TextView) vi.findViewById(R.id.order_item_startOff);
		holder.cargoName = (TextView) vi.findViewById(R.id.order_item_cargoName);
		holder.ShipmentsName = (TextView) vi.findViewById(R.id.order_item_name);
		holder.ShipmentsPhone = (TextView) vi.findViewById(R.id.order_item_phone);
		holder.CreateTime = (TextView) vi.findViewById(R.id.order_item_CreateTime);

		holder.delete = (TextView) vi.findViewById(R.id.order_item_w_delete);

		holder.send = (Button) vi.findViewById(R.id.order_item_send);
		holder.onlinechat = (TextView) vi.findViewById(R.id.order_item_delete);
		holder.status = (TextView) vi.findViewById(R.id.order_item_status);

		holder.tousu = (TextView) vi.findViewById(R.id.order_item_w_tousu);

		holder.order_item_phone = (TextView) vi.findViewById(R.id.order_item_phone);
		holder.order_item_w_arrivein = (Button) vi.findViewById(R.id.order_item_w_arrivein);
		holder.order_item_arriver = (TextView) vi.findViewById(R.id.order_item_arriver);
		holder.order_item_comments = (Button) vi.findViewById(R.id.order_item_comments);
		holder.order_item_layout = (LinearLayout) vi.findViewById(R.id.order_item_layout);

		vi.setTag(holder);

		mWayOrder = dataList.get(position);
		String createTime = mWayOrder.getCreateTime();
		// Shows only the part of createTime before its first space, such as the date of a "date
		// time" value; the value must contain a space.
		String date = createTime.substring(0, createTime.indexOf(" "));
		holder.startOff.setText(mWayOrder.getStartOff());
		holder.order_item_arriver.setText(mWayOrder.getArrive());
		holder.cargoName.setText(mWayOrder.getCargoName());
		holder.ShipmentsName.setText(mWayOrder.getShipmentsName());
		holder.ShipmentsPhone.setText(mWayOrder.getShipmentsPhone());
		holder.CreateTime.setText(date);
		String statu = mWayOrder.getStatus();
		String statuText = mWayOrder.getStatusStr();
		holder.status.setText(statuText);
		// Status "0" shows the ship button, "1" shows the arrived button, and any other status
		// hides both.
		if (statu.equals("1")) {
			holder.order_item_w_arrivein.setVisibility(View.VISIBLE);
			holder.send.setVisibility(View.GONE);
		} else if (statu.equals("0")) {
			holder.send.setVisibility(View.VISIBLE);
			holder.order_item_w_arrivein.setVisibility(View.GONE);
		} else {
			holder.send.setVisibility(View.GONE);
			holder.order_item_w_arrivein.setVisibility(View.GONE);
		}
		// The comment button appears only for status "2" orders whose isComment is the string
		// "false".
		if (statu.equals("2") && dataList.get(position).getIsComment().equals("false")) {
			holder.order_item_comments.setVisibility(View.VISIBLE);
		} else {
			holder.order_item_comments.setVisibility(View.GONE);
		}

		holder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletion is offered only for status "2" orders; confirming the dialog hands the
				// request to getDelete.
				if (dataList.get(position).getStatus().equals("2")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
					builder.setIcon(R.drawable.icon_warning_03);
					builder.setTitle("提示");
					builder.setMessage("亲，确定删除这个运单吗");
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							getDelete(position);
						}
					});

					builder.create();
					builder.show();
				} else {
					UiUtil.makeText(mcontext, "亲，现在状态不能删除！", Toast.LENGTH_SHORT).show();
				}
			}
		});

		holder.send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
				builder.setIcon(R.drawable.icon_warning_03);
				builder.setTitle("提示");
				builder.setMessage("亲，确定发货吗");
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// mHandler hides this progress bar when the reply message arrives; with no
						// network, message 2 is sent straight away.
						UiUtil.showProgressBar(mcontext, "正在提交，请稍等");
						if (HttpUtil.isNetworkConnected(mcontext)) {
							try {
								new Thread(new Runnable() {

									@Override
									public void run() {
										BaseApp.mLocationClient.requestLocation();
										// The query carries the order code, the shipper code and
										// the logged-in user's code.
										String url = "http://m.freight.example/myWayOrder/wayOrderSend?code="
												+ dataList.get(position).getCode() + "&shipmentsCode="
												+ dataList.get(position).getShipmentsCode() + "&ownerCode="
												+ BaseApp.getContext().getUserInfo().getCode();
										String result = AppClient.getDataByUrl(url);
										Message msg = Message.obtain();
										msg.arg1 = position;
										// what 1 means the reply parsed and has a message, and the
										// handler then checks its returnCode; an empty or unusable
										// reply gives 2.
										if (!StringUtil.isEmpty(result) && analysisData(result) > 0)
											msg.what = 1;
										else
											msg.what = 2;
										mHandler.sendMessage(msg);
									}
								}).start();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							mHandler.sendEmptyMessage(2);
						}
					}
				});

				builder.create();
				builder.show();
			}
		});

		holder.tousu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Complaints are allowed only for status "2" orders; any other status just shows a
				// toast.
				if (dataList.get(position).getStatus().equals("2")) {
					gettousu(position);
				} else {
					UiUtil.makeText(mcontext, "亲，现在状态还不能投诉！", Toast.LENGTH_SHORT).show();
				}

			}
		});

		holder.onlinechat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mWayOrder.getShipmentsPhone();

			}
		});

		holder.order_item_w_arrivein.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UiUtil.showProgressBar(mcontext, "正在提交，请稍等");
				new Thread(new Runnable() {

					@Override
					public void run() {
						BaseApp.mLocationClient.requestLocation();
						String urlString = "http://m.freight.example/myWayOrder/wayOrderArrived?code="
								+ dataList.get(position).getCode();
						AppClient appClient = new AppClient();
						String resultString = null;
						try {
							resultString = appClient.get(urlString);
						} catch (Exception e) {

							e.printStackTrace();
						}

						// An empty reply, including one lost to the exception above, sends 2; a
						// reply without a message sends 1002, and the handler treats both as
						// network errors; anything else sends 1003.
						if (!StringUtil.isEmpty(resultString)) {
							Message message = Message.obtain();
							message.arg1 = position;
							if (analysisData(resultString) > 0) {
								message.what = 1003;
							} else {
								message.what = 1002;
							}
							mHandler.sendMessage(message);
						} else {
							mHandler.sendEmptyMessage(2);
						}
					}
				}).start();
			}
		});

		holder.order_item_comments.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The cast requires the adapter's context to be an Activity.
				intent.setClass((Activity) mcontext, Ui_Evaluation.class);
				intent.putExtra("sendCode", BaseApp.getContext().getUserInfo().getCode());
				intent.putExtra("receiveCode", dataList.get(position).getShipmentsCode());
				intent.putExtra("orderCode", dataList.get(position).getCode());
				intent.putExtra("type", "driver");
				intent.putExtra("objectCode", dataList.get(position).getShipmentsCode());
				intent.putExtra("position", position);
				if (mDelegate != null) {
					mDelegate.startCommentActivity(intent);
				}
			}
		});
		// Tapping the row body opens the waybill details, passing this order's code and status.
		holder.order_item_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mcontext, Ui_Mywaybill.class);
				intent.putExtra("orderCode", dataList.get(position).getCode());
				intent.putExtra("statu", dataList.get(position).getStatus());
				mcontext.startActivity(intent);
			}
		});
		return vi;
	}

	static class ViewHolder {
		TextView startOff;
		TextView cargoName;
		TextView ShipmentsName;
		TextView ShipmentsPhone;
		TextView CreateTime;
		TextView status;
		TextView onlinechat;
		TextView delete;
		Button send;
		TextView order_item_arriver;
		Button order_item_w_arrivein;

		TextView order_item_phone;
		TextView tousu;

		Button order_item_comments;

		LinearLayout order_item_layout;

		LinearLayout ll_orderitem1;
	}

	/**
	 * Runs the delete request on a new thread; a null reply parses to null with Gson, so
	 * analysisData returns 0 and message 2 is sent.
	 */
	private void getDelete(final int position) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String url = "http://m.freight.example/myWayOrder/wayOrderDel?code=" + dataList.get(position).getCode();
				String result = AppClient.getDataByUrl(url);
				Message msg = Message.obtain();
				msg.arg1 = position;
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
	 * Builds the complaint Intent, passing the cargo large code as the order code and the shipper
	 * code as the accused party.
	 */
	private void gettousu(final int position) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String shipmentCode = dataList.get(position).getShipmentsCode();
				String code = dataList.get(position).getCargoLargeCode();
				String who = "发货人";
				Intent intent = new Intent(mcontext, UiTousu.class);
				intent.putExtra("orderCode", code);
				intent.putExtra("accusedCode", shipmentCode);
				intent.putExtra("who", who);
				mcontext.startActivity(intent);
			}
		}).start();

	}

	/**
	 * Created with the no-argument constructor, so it handles messages on the looper of the thread
	 * that constructs the adapter, where dataList and the views are changed.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			UiUtil.hideProgressBar();
			switch (msg.what) {

			// Shipping counts as done only if returnCode is SUCCESS; the order then moves to
			// status "1", so the next bind shows the arrived button instead of the ship button.
			case 1:

				if (fahuojieguo.message != null) {
					if (fahuojieguo.returnCode.equals("SUCCESS")) {
						UiUtil.makeText(mcontext, "发货成功!", 3).show();
						dataList.get(msg.arg1).setStatus("1");
						dataList.get(msg.arg1).setStatusStr("已发货");
						notifyDataSetChanged();

					} else {
						UiUtil.makeText(mcontext, "发货失败!", 3).show();
					}
				} else {
					UiUtil.makeText(mcontext, "网络不给力，请稍后再试", 3).show();
				}

				break;
			case 1002:
			case 2:
				UiUtil.makeText(mcontext, "网络不给力，请稍后再试", 3).show();
				break;

			case 3:
				if (fahuojieguo.message != null) {
					if (fahuojieguo.returnCode.equals("SUCCESS")) {
						UiUtil.makeText(mcontext, "删除成功!", 3).show();
						// Removing by arg1 assumes the list has not shifted since the request
						// started; notifyDataSetChanged then rebinds the remaining rows.
						dataList.remove(msg.arg1);
						notifyDataSetChanged();

					} else {
						UiUtil.makeText(mcontext, "删除失败!", 3).show();
					}
				} else {
					UiUtil.makeText(mcontext, "网络不给力，请稍后再试", 3).show();
				}
				break;
			case 1003:
				if (fahuojieguo.message != null) {
					if (fahuojieguo.returnCode.equals("SUCCESS")) {
						UiUtil.makeText(mcontext, "操作成功!", 3).show();
						// Status "2" is what later enables delete, complaint and the comment
						// button for this order.
						dataList.get(msg.arg1).setStatus("2");
						dataList.get(msg.arg1).setStatusStr("已运抵");
						notifyDataSetChanged();
					} else {
						UiUtil.makeText(mcontext, "操作失败!", 3).show();
					}
				} else {
					UiUtil.makeText(mcontext, "网络不给力，请稍后再试", 3).show();
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Parses result into fahuojieguo and returns 2 when it has a message, otherwise 0; callers
	 * test only for a value above 0. A parse exception returns 0 and leaves the previous
	 * fahuojieguo in place.
	 */
	private int analysisData(String result) {

		Gson gson = new Gson();
		try {
			fahuojieguo = gson.fromJson(result, Fahuojieguo.class);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		if (fahuojieguo != null && fahuojieguo.message != null) {
			return 2;
		} else {
			return 0;
		}
	}

	public void setDataControlDelegate(DataControlDelegate _delegate) {
		mDelegate = _delegate;
	}

}
