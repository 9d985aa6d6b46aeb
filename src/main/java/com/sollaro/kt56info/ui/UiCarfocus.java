/*
 * Shows the current user's followed cargo in a list with pull-to-refresh and load-more, fetching
 * pageSize rows per request. The adapter and the loader share cargoSourceHallgoods. Refresh,
 * load-more and PassValue all reload through loadDatas, which runs an AsyncTask: doInBackground
 * builds the URL from page and parses the reply, and onPostExecute merges the rows on the UI
 * thread, then stops the list's spinners and the progress bar. rober opens a row's details, or
 * offers to add a vehicle when the user has none, and the details result marks that row as already
 * taken.
 */
package com.sollaro.kt56info.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.BaseUi;
import com.sollaro.kt56info.adapter.CarfocusAdapter;
import com.sollaro.kt56info.ui.custom.MyCommonTitle;
import com.sollaro.kt56info.ui.custom.XListView;
import com.sollaro.kt56info.ui.model.CargoSourceHallgoods;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.AppManager;
import com.sollaro.kt56info.util.NetUtil;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的关注货源列表
 */
public class UiCarfocus extends BaseUi implements XListView.IXListViewListener, SortFindLogistics, CarfocusAdapter.DataControlDelegate{

	// 自定义标题布局
	private MyCommonTitle title;
	private XListView carfocus_lv;
	private CarfocusAdapter adapter;
	private List<CargoSourceHallgoods> cargoSourceHallgoods = new ArrayList<CargoSourceHallgoods>();

	/**
	 * Pages start at 1. A refresh resets to 1, and load-more advances by one before requesting; a
	 * load that fails steps it back.
	 */
	private int page = 1;
	private int pageSize = 10;
	private Button aci_left_btn;
	/**
	 * Holds the time of the last pull refresh; onLoad shows "刚刚" until the first refresh sets it.
	 */
	private String RefreshTime;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ui_carfocus);
		AppManager.getAppManager().addActivity(this);

		aci_left_btn = (Button) findViewById(R.id.aci_left_btn);
		aci_left_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		init();
	}

	private void init() {
		// The progress bar shown here is hidden only by loadDatas, on either the offline path or
		// when the task finishes.
		UiUtil.showProgressBar(UiCarfocus.this, "正在加载，请稍等");
		title = (MyCommonTitle) findViewById(R.id.aci_mytitle);
		title.setTitle("我的关注");
		carfocus_lv = (XListView) findViewById(R.id.xlv_minefocus);
		carfocus_lv.setPullLoadEnable(true);
		carfocus_lv.setPullRefreshEnable(true);
		carfocus_lv.setXListViewListener(this);
		
		adapter = new CarfocusAdapter(UiCarfocus.this, cargoSourceHallgoods);
		adapter.setDataControlDelegate(this);
		carfocus_lv.setAdapter(adapter);
		loadDatas();
	}

	/** 加载,停止刷新动作 */
	private void onLoad() {
		carfocus_lv.stopRefresh();
		carfocus_lv.stopLoadMore();
		carfocus_lv.setRefreshTime("刚刚");
		if (StringUtil.isEmpty(RefreshTime)) {
			carfocus_lv.setRefreshTime("刚刚");
		} else {
			carfocus_lv.setRefreshTime(RefreshTime);
		}
	}

	@Override
	public void onRefresh() {
		// The time is formatted in the device's default time zone.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		RefreshTime = df.format(new Date());
		page = 1;
		loadDatas();
	}

	@Override
	public void onLoadMore() {
		// The page advances even if this load comes back empty, and the next load-more asks for the
		// page after it. A load that fails steps it back.
		page++;
		loadDatas();
	}

	@Override
	public void PassValue(String msg) {
		loadDatas();
	}

	@Override
	public void PassAddress(String address) {
	}

	@Override
	public void PassDestination(String destination) {
	}

	private void loadDatas() {
		// With no network, the spinner and progress bar end with the message.
		if (NetUtil.isConnected() == false) {
			Toast.makeText(UiCarfocus.this, "请检查网络连接", Toast.LENGTH_LONG).show();
			// Steps back the increment made by onLoadMore, so the next load-more asks for the same
			// page again; page never drops below 1.
			if (page > 1) {
				page--;
			}
			onLoad();
			UiUtil.hideProgressBar();
		} else {
			final AsyncTask<Integer, Void, List<CargoSourceHallgoods>> loadTask = new AsyncTask<Integer, Void, List<CargoSourceHallgoods>>() {

				@Override
				protected void onPostExecute(List<CargoSourceHallgoods> result) {
					// null means the request failed. An empty list means there are no rows: page 1
					// then empties the list, a later page leaves it as it is.
					if (result != null) {
						// Page 1 always replaces the list, even with zero rows; for example, page
						// 3 returning no rows leaves the list and page 3 unchanged.
						if (!result.isEmpty() || page == 1) {
							if (page == 1) {
								if (!cargoSourceHallgoods.isEmpty()) {
									cargoSourceHallgoods.clear();
								}
							}
							cargoSourceHallgoods.addAll(result);
							adapter.notifyDataSetChanged();
						}
					} else {
						if (page > 1) {
							page--;
						}
						UiUtil.makeText(UiCarfocus.this, "获取数据失败，请稍后再试",
								Toast.LENGTH_LONG).show();
					}
					onLoad();
					UiUtil.hideProgressBar();
				}

				@Override
				protected List<CargoSourceHallgoods> doInBackground(
						Integer... params) {
					// page is read when the task runs, not when it was started, so a refresh or
					// load-more in between changes which page this request asks for.
					String url = "http://m.logistics.example/attention/cargo" + "?page=" + page
							+ "&pageSize=" + pageSize + "&sortType="
							+ "auto" + "&userCode="
							+ BaseApp.getContext().getUserInfo().getCode();
					AppClient appClient = new AppClient();
					List<CargoSourceHallgoods> list = null;
					try {
						String result = appClient.get(url);
						// An empty reply leaves list null, which onPostExecute treats as a
						// failure. An empty "list" value gives an empty list, and a missing "list"
						// key throws, which is also returned as null.
						if (StringUtil.isEmpty(result) == false) {
							JSONObject jsob = new JSONObject(result);
							String listJson = jsob.getString("list");
							list = new ArrayList<CargoSourceHallgoods>();
							if (StringUtil.isEmpty(listJson) == false) {
								list = JSON.parseArray(listJson,
										CargoSourceHallgoods.class);
								if (list == null) {
									list = new ArrayList<CargoSourceHallgoods>();
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						list = null;
					}
					return list;
				}
			};
			// The argument 1 is never read; the page comes from the field.
			loadTask.execute(1);
		}
	}

	/**
	 * 抢货
	 */
	@Override
	public void rober(final int index) {
		// With no vehicle, the dialog's positive button opens vehicle editing, and the cargo is
		// not opened afterwards.
		if (BaseApp.getContext().getUserInfo().getVehicle()==null) {
			UiUtil.showTwoBtnCusDialog(this,"温馨提示", "您还没有添加车辆，点击确定进入添加。" ,
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							Intent i = new Intent(UiCarfocus.this, UiCarinfoEdit.class);
							startActivity(i);
						}
					}).show();
		} else {
			Intent intent = new Intent(this, UiCargoDetails.class);
			// The row's code is sent under both carcode and orderCode.
			intent.putExtra("carcode", cargoSourceHallgoods.get(index).getCode());
			intent.putExtra("orderCode", cargoSourceHallgoods.get(index).getCode());
			intent.putExtra("status", cargoSourceHallgoods.get(index).getStatus());
			intent.putExtra("vehicleCode", BaseApp.getContext().getUserInfo().getVehicle().getCode());
			intent.putExtra("alreadyRober", cargoSourceHallgoods.get(index).isAlready_rober());
			intent.putExtra("licenseNumber", BaseApp.getContext().getUserInfo().getVehicle().getLicenseNumber());
			// index is the row's position in cargoSourceHallgoods and is returned in the result,
			// so onActivityResult can mark the same row.
			intent.putExtra("index", index);
			startActivityForResult(intent, 10003);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (10003 == requestCode) {
			if (data != null) {
				// Any non-null result for 10003 marks the row, whatever resultCode is; a missing
				// index extra defaults to 0, the first row.
				int index = data.getIntExtra("index", 0);
				cargoSourceHallgoods.get(index).setAlready_rober(true);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
}
