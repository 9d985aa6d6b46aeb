/*
 * Shows the current user's way orders in a pull-to-refresh list that loads ten per page. onRefresh
 * resets page to 1 and onLoadMore advances it; both call initAsync, which fetches that page in an
 * AsyncTask and parses it with getWayOrders. On the main thread it then clears the list for page 1
 * or appends to it, and ends the list's loading indicators. Opening the comment screen registers a
 * receiver that marks an order as commented locally, and onDestroy must be called to unregister
 * it.
 */
package com.sollaro.kt56info.ui.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.adapter.DefaultSortViewAdapter;
import com.sollaro.kt56info.ui.SortFindLogistics;
import com.sollaro.kt56info.ui.custom.XListView;
import com.sollaro.kt56info.ui.model.WayOrder;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.NetUtil;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultSortView extends BaseView implements XListView.IXListViewListener,
		SortFindLogistics, DefaultSortViewAdapter.DataControlDelegate {
	public static final String MSG = "TheDrawer";
	private XListView xlv_defaultsort;
	private List<WayOrder> wayOrders;
	private JSONObject jsonObj;
	private WayOrder wayOrder;
	private int page = 1;
	private DefaultSortViewAdapter adapter;
	private MyBroadcastReciver receiver;
	private String RefreshTime = "未刷新";
	/**
	 * Built when the view is constructed, so the app's user info must already be set; initAsync
	 * rebuilds it with the current page before each request.
	 */
	private String url = "http://m.freight.example/myWayOrder?pageNumber=1&pageSize=10&userCode="
			+ BaseApp.getContext().getUserInfo().getCode();
	/**
	 * what 0 refreshes the existing adapter; what 1 swaps in a new adapter over the same list.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				adapter.notifyDataSetChanged();
				break;
			case 1:
				adapter = new DefaultSortViewAdapter(context, wayOrders);
				xlv_defaultsort.setAdapter(adapter);
				break;
			default:
				break;
			}
		}
	};

	public DefaultSortView(Context context, Bundle bundler) {
		super(context, bundler);
	}

	@Override
	protected void init() {
		showView = (ViewGroup) View.inflate(context,
				R.layout.viewpager_defaultsort, null);
		xlv_defaultsort = (XListView) showView
				.findViewById(R.id.xlv_defaultsort);
		xlv_defaultsort.setPullLoadEnable(true);
		xlv_defaultsort.setPullRefreshEnable(true);
		xlv_defaultsort.setXListViewListener(this);
		wayOrders = new ArrayList<WayOrder>();
		// The adapter wraps this wayOrders instance itself; later loads change the list in place
		// rather than replacing it, which is what lets notifyDataSetChanged show them.
		adapter = new DefaultSortViewAdapter(context, wayOrders);
		adapter.setDataControlDelegate(this);
		xlv_defaultsort.setAdapter(adapter);
	}

	// 异步获取数据
	public void initAsync() {
		if (!NetUtil.isConnected()) { // 检测是否有网络
			UiUtil.makeText(context, "网络连接失败，请稍后再试...", Toast.LENGTH_SHORT)
					.show();
			// Undo the increment made by onLoadMore, e.g. page 3 drops back to 2 so the next
			// load-more asks for page 3 again; page 1 stays 1.
			if (page > 1) {
				page--;
			}
			// Still ends the refresh or load-more animation that triggered this call.
			onLoad();
		} else {
			UiUtil.showProgressBar(context, "正在加载，请稍等");
			AsyncTask<Integer, Void, List<WayOrder>> asyncTask = new AsyncTask<Integer, Void, List<WayOrder>>() {
				@Override
				protected List<WayOrder> doInBackground(Integer... arg0) {
					// Shadows the wayOrders field. Null is returned when the reply is empty, when
					// the request throws, or when getWayOrders hits a missing key, and
					// onPostExecute treats null as failure.
					List<WayOrder> wayOrders = null;
					// page is read when the background task runs, so the request uses whatever
					// value the field holds at that moment.
					url = "http://m.freight.example/myWayOrder?pageNumber=" + page
							+ "&pageSize=10&userCode="
							+ BaseApp.getContext().getUserInfo().getCode();
					AppClient appClient = new AppClient();
					try {
						String result = appClient.get(url);
						if (!StringUtil.isEmpty(result)) {
							wayOrders = getWayOrders(result);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return wayOrders;
				}

				@Override
				protected void onPostExecute(List<WayOrder> resultList) {
					// A non-null empty list changes nothing and page is not rolled back, so a
					// refresh that returns no rows keeps the rows already shown.
					if (resultList != null) {
						if (!resultList.isEmpty()) {
							if (page == 1) {
								// 先清空之前所有的内容，刷新数据
								if (!wayOrders.isEmpty()) {
									wayOrders.clear();
								}
							}
							wayOrders.addAll(resultList);
							adapter.notifyDataSetChanged();
						}
					} else {
						// Failure rolls page back the same way as the offline branch.
						if (page > 1) {
							page--;
						}
						UiUtil.makeText(context, "获取数据失败，请稍后再试",
								Toast.LENGTH_LONG).show();
					}
					onLoad();
					UiUtil.hideProgressBar();
				}
			};
			// doInBackground does not read the argument 1.
			asyncTask.execute(1);
		}
	}

	@Override
	protected void setListener() {
	}

	/**
	 * Expects a top-level list array. Every key read is required, because getString throws
	 * JSONException when one is missing, and that fails the whole page. The jsonObj and wayOrder
	 * fields serve as scratch for each item.
	 */
	private List<WayOrder> getWayOrders(String result) throws JSONException {
		JSONObject jsonObjAll = new JSONObject(result);
		JSONArray jsonObjs = jsonObjAll.getJSONArray("list");
		List<WayOrder> wayOrders = new ArrayList<WayOrder>();
		for (int i = 0; i < jsonObjs.length(); i++) {
			jsonObj = jsonObjs.getJSONObject(i);
			wayOrder = new WayOrder();
			wayOrder.setId(jsonObj.getString("id"));
			wayOrder.setCode(jsonObj.getString("code"));
			wayOrder.setArrive(jsonObj.getString("arrive"));
			wayOrder.setCargoName(jsonObj.getString("cargoName"));
			wayOrder.setCreateTime(jsonObj.getString("createTime"));
			wayOrder.setShipmentsPhone(jsonObj.getString("shipmentsPhone"));
			wayOrder.setShipmentsCode(jsonObj.getString("shipmentsCode"));
			wayOrder.setShipmentsName(jsonObj.getString("shipmentsName"));
			wayOrder.setStartOff(jsonObj.getString("startOff"));
			wayOrder.setStatus(jsonObj.getString("status"));
			wayOrder.setCargoLargeCode(jsonObj.getString("cargoLargeCode"));
			wayOrder.setVehicleCode(jsonObj.getString("vehicleCode"));
			wayOrder.setIsComment(jsonObj.getString("isComment"));

			wayOrder.setStatusStr(jsonObj.getString("statusStr"));
			
			wayOrder.setUserCode(jsonObj.getString("userCode"));

			wayOrders.add(wayOrder);
		}
		return wayOrders;
	}

	private void onLoad() {
		xlv_defaultsort.stopRefresh();
		xlv_defaultsort.stopLoadMore();
		// RefreshTime is only updated by onRefresh, so after a load-more the list still shows the
		// last refresh's time, or 未刷新 before any refresh.
		xlv_defaultsort.setRefreshTime(RefreshTime);
	}

	// xlistview刷新
	@Override
	public void onRefresh() {
		// Stamps the time shown under the list before reloading from page 1.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		RefreshTime = df.format(new Date());
		page = 1;
		initAsync();

	}

	// xlistview加载
	@Override
	public void onLoadMore() {
		page++;
		initAsync();
	}

	@Override
	public void PassValue(String which) {
		// The argument is ignored; this reloads whatever page is current.
		initAsync();
	}

	@Override
	public void PassAddress(String address) {

	}

	@Override
	public void PassDestination(String destination) {

	}

	@Override
	public void startCommentActivity(Intent i) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(DefaultSortView.MSG);
		// The receiver is created and registered only on the first call, so later calls reuse it;
		// it stays registered until onDestroy.
		if (receiver == null) {
			receiver = new MyBroadcastReciver();
			((Activity) context).registerReceiver(receiver, intentFilter);
		}
		((Activity) context).startActivityForResult(i, 589);

	}

	// 页面所在的Activity销毁时调用
	public void onDestroy() {
		// Unregisters only if startCommentActivity ever registered the receiver.
		if (receiver != null) {
			((Activity) context).unregisterReceiver(receiver);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The adapter holds this view as its delegate only while resumed; onPause clears it, so
		// adapter callbacks such as startCommentActivity are not delivered while paused.
		adapter.setDataControlDelegate(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		adapter.setDataControlDelegate(null);
	}

	private class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (DefaultSortView.MSG.equals(intent.getAction())) {
				// A missing extra yields 0. Positions outside the current list are dropped, e.g.
				// position 5 with only 3 orders is ignored.
				int position = intent.getIntExtra("position", 0);
				if (position < 0 || position >= wayOrders.size()) {
					return;
				}

				// 在本地直接把该项标记为已评价
					wayOrders.get(position).setStatus("3");
					// Status and isComment change in memory only, without refetching, so the next
					// load of that page replaces them with whatever the reply holds.
					wayOrders.get(position).setIsComment("true");
				adapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
}
