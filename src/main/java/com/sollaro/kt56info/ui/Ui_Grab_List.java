/*
 * Lists the receive orders that match a cargo code passed in through the intent, ten per page, in
 * a pull-to-refresh, load-more list. Each load runs an AsyncTask that queries the server and
 * parses the reply into ReceiveOrderInfo beans in the shared dataList, which the adapter displays.
 * The page field tracks position: refresh resets it to 1 so results replace the list, load-more
 * increments it so results append, and an empty reply on a later page rolls it back.
 */
package com.sollaro.kt56info.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseUi;
import com.sollaro.kt56info.adapter.Grab_ListAdapter;
import com.sollaro.kt56info.ui.custom.XListView;
import com.sollaro.kt56info.ui.model.ReceiveOrderInfo;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.JsonHelper;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Ui_Grab_List extends BaseUi implements View.OnClickListener,
		XListView.IXListViewListener, Grab_ListAdapter.DataControlDelegate {
	private Button aci_left_btn;
	private XListView xlv_minefocus;
	private List<ReceiveOrderInfo> dataList;
	private ReceiveOrderInfo receiveOrderInfo;
	private Grab_ListAdapter madapter;
	private String codeString = "";// 传过来的货号

	/**
	 * Formatted time of the last pull-to-refresh; while it is still empty, onLoad shows a
	 * placeholder label instead.
	 */
	private String RefreshTime = "";
	private Handler mHandler = new Handler();
	/**
	 * Current page number, starting at 1; onPostExecute compares it with 1 to decide whether to
	 * clear the list before adding results.
	 */
	private int page = 1;
	private AsyncTask<Integer, String, String> runAsync;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_grab_list);
		codeString = getIntent().getStringExtra("codeString");
		initView1();
		initEvent();
		initData();
	}

	private void initView1() {
		UiUtil.showProgressBar(this, "正在加载，请稍等");
		aci_left_btn = (Button) findViewById(R.id.aci_left_btn);
		xlv_minefocus = (XListView) findViewById(R.id.xlv_minefocus);
	}

	private void initEvent() {
		aci_left_btn.setOnClickListener(this);
	}

	private void initData() {
		xlv_minefocus.setPullLoadEnable(true);
		xlv_minefocus.setPullRefreshEnable(true);
		xlv_minefocus.setXListViewListener(this);
		dataList = new ArrayList<ReceiveOrderInfo>();
		madapter = new Grab_ListAdapter(this, dataList);
		xlv_minefocus.setAdapter(madapter);
		// Loading is skipped when no cargo code was passed, leaving the list empty.
		if(!StringUtil.isEmpty(codeString)){
			loadReceives(1);
		}
	}

	private void loadReceives(final int pageNo) {
		warnIfNoNetwork();
		// The task ignores its execute argument; the page comes from the captured pageNo, so
		// pageNo 3 asks for the third page of ten.
		new AsyncTask<Integer, String, String>() {

			@Override
			protected String doInBackground(Integer... params) {
				String resultString = "";
				StringBuilder sBuilder = new StringBuilder();
				sBuilder.append("http://m.cargo.example/cargoLarge/searchReceivesByCargoCode");
				sBuilder.append("?pageNo="+pageNo);
				sBuilder.append("&pageSize=10&verifyCode=YOUR_VERIFY_CODE&cargoCode="+codeString);
				AppClient appClient = new AppClient();
				try {
					// Any request failure leaves resultString empty, which onPostExecute treats as
					// a failed load.
					resultString = appClient.get(sBuilder.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return resultString;
			}

			@Override
			protected void onPostExecute(String result) {
				if (!StringUtil.isEmpty(result)) {
					try {
						String total = new JSONObject(result).getString("total");
						JSONArray jsonObjs = new JSONObject(result).getJSONArray("list"); 
						// On page 1 the old entries are dropped so a refresh replaces the list;
						// later pages append to it.
						if(page==1&&dataList.size() >0){
							dataList.clear();
						}
						for (int i = 0; i < jsonObjs.length(); i++) {
							JSONObject jsonObj = jsonObjs.getJSONObject(i);
							receiveOrderInfo = new ReceiveOrderInfo();
							JsonHelper.toJavaBean(receiveOrderInfo, jsonObj.toString());
							dataList.add(receiveOrderInfo);
						}
						// Load-more stays enabled only while fewer items are held than the
						// server's total, e.g. 20 held of 25 keeps it on, 30 of 30 turns it off; a
						// non-numeric total throws and is caught below.
						xlv_minefocus.setPullLoadEnable(dataList.size() < Integer.parseInt(total));

					} catch (Exception e) {
						e.printStackTrace();
					}
					if(dataList.size() ==0){
						UiUtil.makeText(Ui_Grab_List.this, "您的订单还未被抢，请耐心等候...", Toast.LENGTH_LONG).show();
					}
					madapter.notifyDataSetChanged();
				} else if (page > 1) {
					page--;
				}
				// Both indicators are stopped on every outcome, since either gesture may have
				// started this load.
				onLoad();
				UiUtil.hideProgressBar();
			}
		}.execute(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aci_left_btn:
			finish();
			break;

		default:
			break;
		}
	}

	private void onLoad() {
		xlv_minefocus.stopRefresh();
		xlv_minefocus.stopLoadMore();
		if (StringUtil.isEmpty(RefreshTime)) {
			xlv_minefocus.setRefreshTime("刚刚");
		} else {
			xlv_minefocus.setRefreshTime(RefreshTime);
		}
	}

	@Override
	public void onRefresh() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		RefreshTime = df.format(new java.util.Date());
		warnIfNoNetwork();
		// refreshing reloads the first page, so the list is replaced instead of appended
		page = 1;
		loadReceives(1);
	}

	@Override
	public void onLoadMore() {
		page++;
		loadReceives(page);
	}

	private void warnIfNoNetwork() {
		checkNetwork();
		if (!hasNetWork) {
			UiUtil.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The adapter calls back into Activityfinish through this delegate; clearing it in onPause
		// means the adapter holds it only while the screen is resumed.
		madapter.setDataControlDelegate(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		madapter.setDataControlDelegate(null);
	}

	@Override
	public void Activityfinish() {
		finish();
	}
}
