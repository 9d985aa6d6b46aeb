/*
 * Shows the driver's points balance and a list of products that can be exchanged for points. init
 * reads the balance from the "points" extra, wires the product click and the record link, and
 * loads the product list when the network is up. A click compares the balance with the product's
 * integral and, if allowed, opens Ui_Exchange with the product as JSON. onActivityResult subtracts
 * the points spent, updates both the label and the points field, and reloads the list. products is
 * written on the AsyncTask's background thread and read by the click handler and by onPostExecute.
 */
package com.sollaro.kt56info.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseUi;
import com.sollaro.kt56info.adapter.ProductListAdapter;
import com.sollaro.kt56info.ui.model.ProductModel;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.AppManager;
import com.sollaro.kt56info.util.NetUtil;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 司机积分兑换商城
 */
public class KTMyIntegral extends BaseUi {
	private TextView points_log_tview; // 记录
	private TextView tv_jifenshu_logistic;// 积分数
	private String pointsString;
	private ListView lv_logistic;
	/**
	 * The page number and size are fixed, and url is built once in init, so only the first page of
	 * 10 items is ever requested.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	private List<ProductModel> products;
	private String url;
	/**
	 * A new AppClient is created on each load.
	 */
	private AppClient appClient;
	/** 根据判断用户积分是否能购买 */
	private int points;
	/** 列表数据适配 */
	private ProductListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_mypoints_logistic);
		
		// Registers this activity with the shared AppManager.
		AppManager.getAppManager().addActivity(this);

		init();
	}

	/**
	 * 页面初始化
	 */
	@SuppressLint("NewApi")
	private void init() {
		// 初始化页面控件
		TextView tvTitle = (TextView) findViewById(R.id.aci_title_tv);
		tvTitle.setText("我的积分");
		// 请求的网址
		url = "http://m.freight-app.example" + "/tradeDetail/showMall?"
				+ "pageSize=" + pageSize + "&pageNo=" + pageNo;
		tv_jifenshu_logistic = (TextView) findViewById(R.id.tv_jifenshu_logistic);// 积分数值
		
		// 获取个人用户的积分
		pointsString = this.getIntent().getStringExtra("points");
		tv_jifenshu_logistic.setText(StringUtil.isEmpty(pointsString) ? "0" : pointsString);
		// A non-numeric extra makes Integer.parseInt throw NumberFormatException during onCreate.
		points = StringUtil.isEmpty(pointsString) ? 0 : Integer.parseInt(pointsString);

		lv_logistic = (ListView) findViewById(R.id.lv_logistic);
		lv_logistic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//跳转到兑换界面
				Intent intent = new Intent();
				intent.setClass(mActivity, Ui_Exchange.class);

				// products is filled by the background load and is null until it finishes.
				ProductModel productModel = products.get(position);

				int pointsneed;
				// A product with an empty integral counts as costing 0 points.
				if (StringUtil.isEmpty(productModel.getIntegral())) {
					pointsneed = 0;
				} else {
					pointsneed = Integer.parseInt(productModel.getIntegral());
				}

				// The exchange goes ahead only when the balance is strictly greater than the cost.
				// With 100 points, a 100-point item gives 0 and is refused, while a 99-point item
				// gives 1 and proceeds.
				if (points - pointsneed <= 0) {
					UiUtil.makeText(mActivity, "您的积分不够，还要继续努力哦！", Toast.LENGTH_SHORT).show();
				} else {
					// The whole product is passed to the exchange screen as a fastjson string
					// under "product".
					String modelJsonString = JSON.toJSONString(productModel);
					intent.putExtra("product", modelJsonString);
					startActivityForResult(intent, 1006);
				}
			}
		});

		// 积分记录
		points_log_tview = (TextView) findViewById(R.id.points_log_tview);
		points_log_tview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 跳转到记录界面
				Intent intent = new Intent();
				intent.setClass(mActivity, Ui_Mypoints_Log.class);
				startActivity(intent);
			}
		});
		// Without a network connection only a toast is shown and no load is started.
		if (!NetUtil.isConnected()) {
			UiUtil.makeText(mActivity, getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
		} else {
			loadDatas();

		}

	}

	// onActivityResult 方法回传之后 调用方法
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Handles only request 1006 when result data is present; a missing "userpoints" subtracts
		// 0. For example, a label showing 500 and userpoints 120 gives 380.
		if (requestCode == 1006 && data != null) {
			// 取出原来的积分数目
			int oldPoints = Integer.parseInt(tv_jifenshu_logistic.getText()
					.toString());
			// 减去消费的数目
			int newPoints = oldPoints
					- data.getIntExtra("userpoints", 0);
			tv_jifenshu_logistic.setText(newPoints + "");
			// Keeps the field in step with the label so that the next click check uses the reduced
			// balance.
			points = newPoints;
			// 更新listview 数据
			loadDatas();

		}
	}

	/** 加载积分数据 */
	private void loadDatas() {
		//说明在加载中
		UiUtil.showProgressBar(this, "正在加载，请稍等");
		// The network is checked again here because loadDatas is also called from
		// onActivityResult, not only from init.
		if (!NetUtil.isConnected()) {
			UiUtil.hideProgressBar();
			Toast.makeText(KTMyIntegral.this, "请检查网络连接", Toast.LENGTH_LONG)
					.show();
		} else {
			new AsyncTask<Integer, Void, String>() {
				@Override
				protected void onPostExecute(String result) {
					
					// The result string is ignored. The adapter is rebuilt from products, which
					// keeps its previous contents when total is 0 or parsing fails.
					adapter = new ProductListAdapter(KTMyIntegral.this, products);
					lv_logistic.setAdapter(adapter);
					
					UiUtil.hideProgressBar();
				}

				@Override   
				protected String doInBackground(Integer... params) {
					appClient = new AppClient();
					try {
						String result = appClient.get(url);
						if (StringUtil.isEmpty(result)) {
							return "null";
						}
						JSONObject jsonObject = new JSONObject(result);
						// The response must have a numeric "total"; without it a JSONException is
						// thrown and caught below, and products is left unchanged.
						int total = jsonObject.getInt("total");
						if (total == 0) {
							return "nopoint";
						}
						jsonObject.getString("object");

						// Replaces products with the parsed "list" array. This assignment runs on
						// the background thread.
						products = JSON.parseArray(jsonObject.getString("list"),
								ProductModel.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}
			}.execute(1);
		}
	}
}
