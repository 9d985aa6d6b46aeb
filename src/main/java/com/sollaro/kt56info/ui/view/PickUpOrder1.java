/*
 * Loads the driver's waybills page by page on plain background threads. init calls
 * initListView(1), which stores in run a Runnable that fetches a page, keeps the body in result
 * and has getWayOrders parse its "list" array. When the network flag is set and a page comes back
 * full with ten items, a message to handler bumps page and starts the next fetch, so pages chain
 * until a short page arrives. onRefresh, onLoadMore and PassValue restart the stored run, and item
 * clicks only print to the console.
 */
package com.sollaro.kt56info.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseUi;
import com.sollaro.kt56info.adapter.GrabSingleViewAdapter;
import com.sollaro.kt56info.ui.SortFindLogistics;
import com.sollaro.kt56info.ui.custom.XListView;
import com.sollaro.kt56info.ui.model.WayOrder;
import com.sollaro.kt56info.util.AppClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:我的运单
 *
 */
public class PickUpOrder1 extends BaseView implements XListView.IXListViewListener,SortFindLogistics {

	private WayOrder wayOrder;
	/**
	 * Holds only the most recently parsed page, because getWayOrders replaces it on each call.
	 */
	private List<WayOrder> wayOrders;

	/**
	 * 信息列表
	 */
	private XListView xlv_defaultsort;
	private AppClient appClient;
	private String result;
	private Runnable run;
	private JSONObject jsonObj;
	private JSONArray jsonObjs;
	private GrabSingleViewAdapter adapter;
	private int page = 1;
	private int pageSize = 10;
	/**
	 * Parallel string lists filled per item in getWayOrders. Unlike wayOrders they are never
	 * cleared, so they grow with every page loaded.
	 */
	private List<String> codes = new ArrayList<String>();
	private List<String> cargoNames = new ArrayList<String>();
	private List<String> startOffs = new ArrayList<String>();
	private List<String> arrives = new ArrayList<String>();
	private List<String> shipmentsNames = new ArrayList<String>();
	private List<String> shipmentsPhones = new ArrayList<String>();
	private List<String> createTimes = new ArrayList<String>();
	/**
	 * Main-thread handler used to post the refresh and load-more work.
	 */
	private Handler mHandler = new Handler();

	private String urlPATH = "http://203.0.113.10:8080/freight-api/myWayOrder/page?pageNumber=";
	private String url;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param bundler
	 */
	public PickUpOrder1(Context context, Bundle bundler) {
		super(context, bundler);
	}

	@Override
	protected void init() {
		showView = (ViewGroup) View.inflate(context,
				R.layout.viewpager_defaultsort, null);
		// 信息列表
		xlv_defaultsort = (XListView) showView
				.findViewById(R.id.xlv_defaultsort);
		// 添加数据
		initListView(1);
	}

	@Override
	protected void setListener() {
		xlv_defaultsort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("--------------item被点击了------------------");
			}
		});
	}

	/**
	 * The page parameter, not the page field, goes into the URL. The result and wayOrders fields
	 * are written from this background thread.
	 */
	private void initListView(int page) {
		run = new Runnable() {
			public void run() {
				try {
					url = urlPATH + page
							+ "&pageSize=10&userCode=1&verifyCode=YOUR_VERIFY_CODE";
					appClient = new AppClient(url);
					result = appClient.get(url);
					System.out.println("---------------订单管理我的运单数据--------------"
							+ result);
					if (result.equals(null)) {
						xlv_defaultsort.setVisibility(View.GONE);
					} else {
						// getWayOrders reads the result field just set above, so it must run after
						// the request within this same run.
						wayOrders = getWayOrders();
						//如果网络请求数据成功且集合的长度和一次加载的条目一致，再加载；
						if (BaseUi.hasNetWork
								&& wayOrders.size() == pageSize) {
							Message message = new Message();
							handler.sendMessage(message);
						} else {
							addListView();
						}
					}
				} catch (Exception e) {
					// A request or parse failure only prints the stack trace and ends the chain
					// without advancing page.
					e.printStackTrace();
				}
			}
		};
		new Thread(run).start();

	}

	/**
	 * Walks wayOrders, leaving wayOrder set to the last entry.
	 */
	protected void addListView() {
		for (int i = 0; i < wayOrders.size(); i++) {
			wayOrder = wayOrders.get(i);
		}
	}

	/**
	 * Runs on the thread that created this view. Each message adds one to the page field and
	 * starts a new fetch thread for that page.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			page = page + 1;
			initListView(page);
		};
	};

	/**
	 * Parses the "list" array from the result field. Each element must have arrive, name,
	 * linkManPhone, linkMan and leave, or getString throws.
	 */
	private List<WayOrder> getWayOrders() throws JSONException {
		  jsonObjs = new JSONObject(result).getJSONArray("list");
		wayOrders = new ArrayList<WayOrder>();
		if (jsonObjs.toString().equals(null)) {
			xlv_defaultsort.setVisibility(View.GONE);
		} else {
			for (int i = 0; i < jsonObjs.length(); i++) {
				jsonObj = jsonObjs.getJSONObject(i);
				wayOrder = new WayOrder();
				wayOrder.setArrive(jsonObj.getString("arrive"));
				System.out.println("------------arrive-------------------"+jsonObj.getString("arrive"));
				wayOrder.setCargoName(jsonObj.getString("name"));
				wayOrder.setShipmentsPhone(jsonObj.getString("linkManPhone"));
				wayOrder.setShipmentsName(jsonObj.getString("linkMan"));
				wayOrder.setStartOff(jsonObj.getString("leave"));
				wayOrders.add(wayOrder);
				
				arrives.add(jsonObj.getString("arrive"));
				cargoNames.add(jsonObj.getString("name"));
				shipmentsPhones.add(jsonObj.getString("linkManPhone"));
				shipmentsNames.add(jsonObj.getString("leave"));
				startOffs.add(jsonObj.getString("leave"));
			}
			adapter.notifyDataSetChanged();
			xlv_defaultsort.setAdapter(adapter);
		}
		return wayOrders;
	}

	private void onLoad() {
		xlv_defaultsort.stopRefresh();
		xlv_defaultsort.stopLoadMore();
		xlv_defaultsort.setRefreshTime("刚刚");
	}

	/**
	 * onLoad runs at once, before the posted runnable resets page and restarts the fetch.
	 */
	@Override
	public void onRefresh() {
		// 模拟下拉刷新，重新加载数据
		mHandler.postDelayed(new Runnable() {

			public void run() {
				page = 1;
				new Thread(run).start();
			}
		}, 0);
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// 模拟上拉加载，加载下一页
		mHandler.postDelayed(new Runnable() {

			public void run() {
				page = page + 1;
				new Thread(run).start();
				onLoad();
			}
		}, 0);
	}

	@Override
	public void PassValue(String menu) {
		// run is assigned only by initListView, so init must have run before this is called.
		new Thread(run).start();
	}

	@Override
	public void PassAddress(String departure) {
		
	}

	@Override
	public void PassDestination(String destination) {
		
	}
}
