/*
 * Shows the signed-in user's points trade records, fetched once when the screen opens. init builds
 * the request URL from page size, page number and the user's code, then loadDatas checks
 * connectivity and runs an AsyncTask. The background step parses the list into MyPoint objects in
 * the myPoints field and returns a status string that onPostExecute uses to pick a toast or attach
 * the adapter.
 */
package com.sollaro.kt56info.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.BaseUi;
import com.sollaro.kt56info.adapter.MyLogisticAdapter;
import com.sollaro.kt56info.ui.model.MyPoint;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.AppManager;
import com.sollaro.kt56info.util.NetUtil;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;

import java.util.List;

import org.json.JSONObject;

public class Ui_Mypoints_Log extends BaseUi {
	private String url;
	private int pageNo = 1;
	private int pageSize = 10;
	private AppClient appClient;
	private ListView lv_logistic;
	private MyLogisticAdapter adapter;
	private List<MyPoint> myPoints;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_mypoints_log);
		AppManager.getAppManager().addActivity(this);
		TextView tvTitle = (TextView) findViewById(R.id.aci_title_tv);
		tvTitle.setText("我的积分");
		init();
	}

	private void init() {
		// The page values are fixed into the URL here, so pageNo and pageSize must hold their
		// values before init runs.
		url = "http://m.cargo.example/tradeDetailApi/tradeDetailPager" + "?pageSize=" + pageSize + "&pageNo="
				+ pageNo + "&userCode="
				+ BaseApp.getContext().getUserInfo().getCode();
		lv_logistic = (ListView) findViewById(R.id.lv_logistic);
		loadDatas();
	}

	private void loadDatas() {
		UiUtil.showProgressBar(this, "正在加载，请稍稍等");
		if (!NetUtil.isConnected()) {
			UiUtil.hideProgressBar();
			UiUtil.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
		} else {
			new AsyncTask<Integer, Void, String>() {

				@Override
				protected void onPostExecute(String result) {
					// Status strings: "null" means an empty reply or an error, "nopoint" means a
					// zero total, and a Java null means myPoints was filled.
					if ("null".equals(result)) {
						UiUtil.makeText(Ui_Mypoints_Log.this, "从服务器获取数据错误",Toast.LENGTH_SHORT).show();
					}else if("nopoint".equals(result)){
						UiUtil.makeText(Ui_Mypoints_Log.this, "该用户没有积分兑换信息",Toast.LENGTH_SHORT).show();
					}
					 else {
						adapter = new MyLogisticAdapter(Ui_Mypoints_Log.this,
								myPoints);
						lv_logistic.setAdapter(adapter);
					}
					UiUtil.hideProgressBar();
				}

				@Override
				protected String doInBackground(Integer... params) {
					appClient = new AppClient();
					try {
						String result = appClient.get(url);
						if (!StringUtil.isEmpty(result)) {
							JSONObject jsonObject = new JSONObject(result);
							int total = jsonObject.getInt("total");
							if(total ==0)
								return "nopoint";
							// The value is discarded, but a missing object key throws and the task
							// reports it as an error.
							jsonObject.getString("object");
							myPoints = JSON.parseArray(jsonObject.getString("list"), MyPoint.class);
						} else {
							return "null";
						}
					} catch (Exception e) {
						e.printStackTrace();
						return "null";
					}
					// Returning null marks success; myPoints is written before this, and
					// onPostExecute reads it only after doInBackground completes.
					return null;
				}
			}.execute(1);
		}
	}
}
