/*
 * Shows a paged grid of distribution stations fetched from a web service, with a banner of up to
 * six recommended images on top. Filter state (leave area, arrive area, company name, sort type)
 * lives in activity fields that loadData turns into query parameters. The search button, the sort
 * tabs, the province pickers and pull-down all reset to page 1 through reloadData. Pull-up calls
 * loadData alone to append the next page. DistributionStationAdapter renders each station row from
 * the shared m_modelList, which the Volley response listener fills.
 */
package com.sollaro.kt56info.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseUi;
import com.sollaro.kt56info.ui.model.DistributionStationEntity;
import com.sollaro.kt56info.ui.model.RecommendEntity;
import com.sollaro.kt56info.util.CommonUtils;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DistributeStationActivity extends BaseUi {

	public static final int RequestTag_Img = 1;
	private static int screenWidth = 0; // 屏幕宽度
	/**
	 * The two picker request codes must differ from each other and from 5566, so that
	 * onActivityResult can tell which screen returned.
	 */
	private static final int RequestCode_StartPlace = 5566 + 1; // 出发地省份
	private static final int RequestCode_Destination = 5566 + 2; // 目的地省份

	/**
	 * Shows the chosen departure area, or "临沂" after a picker returns without result code 1.
	 */
	TextView tv_startPlace;
	LinearLayout llt_allocation; // 选择的横幅父容器
	Button btn_back; // 后退
	Button btn_search;// 搜索
	EditText et_search;// 搜索关键字

	TextView tv_menu1, tv_menu2, tv_menu3; // 菜单
	View view_menu1, view_menu2, view_menu3; // 菜单底线

	private PullToRefreshScrollView m_scrollView;
	private GridView gv_logistics; // 运输站点展示gridview
	private DistributionStationAdapter m_adapter;
	private RequestQueue mQueue;// 请求队列
	private List<DistributionStationEntity> m_modelList; // 物流公司

	private String m_leaveArea = ""; // 起始区域
	private String m_arriveArea = ""; // 目的区域
	private String m_companyName = ""; // 公司名
	/**
	 * Sent as sortType: "0" until a sort tab is picked, then "1" for tv_menu2 and "2" for
	 * tv_menu3.
	 */
	private String m_sortType = "0"; // 排序方式

	  private DisplayImageOptions options;
	private ImageLoadingListener animateFirstListener = new Main_Activity.AnimateFirstDisplayListener();

	private ImageView imgv_allocation_01;
	private ImageView imgv_allocation_02;
	private ImageView imgv_allocation_03;
	private ImageView imgv_allocation_04;
	private ImageView imgv_allocation_05;
	private ImageView imgv_allocation_06;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.distribute_station_activity);

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.mybanner_default)
				.showImageForEmptyUri(R.drawable.mybanner_default)
				.showImageOnFail(R.drawable.mybanner_default).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();

		// 得到传入要显示的分配站推荐图片列表
		imgv_allocation_01 = (ImageView) findViewById(R.id.imgv_allocation_01);
		imgv_allocation_02 = (ImageView) findViewById(R.id.imgv_allocation_02);
		imgv_allocation_03 = (ImageView) findViewById(R.id.imgv_allocation_03);
		imgv_allocation_04 = (ImageView) findViewById(R.id.imgv_allocation_04);
		imgv_allocation_05 = (ImageView) findViewById(R.id.imgv_allocation_05);
		imgv_allocation_06 = (ImageView) findViewById(R.id.imgv_allocation_06);

		// The extra must hold a Main_Activity.ParamWrapper whose data is a list of
		// RecommendEntity; a null list leaves every banner image unset.
		List<RecommendEntity> dataList = (List<RecommendEntity>) ((Main_Activity.ParamWrapper) this
				.getIntent().getSerializableExtra("dataList")).data;
		if (dataList != null) {
			// A list shorter than six throws IndexOutOfBoundsException at the first missing index
			// and the catch ends the loading there. For example, four entries fill images 01 to 04
			// and leave 05 and 06 empty.
			try {
				ImageLoader.getInstance().displayImage(
						dataList.get(0).getRecommendImage(), imgv_allocation_01,
						options, animateFirstListener);
				ImageLoader.getInstance().displayImage(
						dataList.get(1).getRecommendImage(), imgv_allocation_02,
						options, animateFirstListener);
				ImageLoader.getInstance().displayImage(
						dataList.get(2).getRecommendImage(), imgv_allocation_03,
						options, animateFirstListener);
				ImageLoader.getInstance().displayImage(
						dataList.get(3).getRecommendImage(), imgv_allocation_04,
						options, animateFirstListener);
				ImageLoader.getInstance().displayImage(
						dataList.get(4).getRecommendImage(), imgv_allocation_05,
						options, animateFirstListener);
				ImageLoader.getInstance().displayImage(
						dataList.get(5).getRecommendImage(), imgv_allocation_06,
						options, animateFirstListener);
			} catch (Exception e) {
			}
		}

		llt_allocation = (LinearLayout) findViewById(R.id.llt_allocation);

		// 得到屏幕尺寸，调整服务项目headview高度
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeigh = dm.heightPixels;

		ViewGroup.LayoutParams params = llt_allocation.getLayoutParams();
		params.width = screenWidth;
		// Integer division happens before the multiply, so a 1080-pixel width gives 1080 / 4 =
		// 270, then 270 * 3 = 810 pixels of banner height.
		params.height = (screenWidth / 4) * 3;
		llt_allocation.setLayoutParams(params);

		tv_startPlace = (TextView) findViewById(R.id.tv_startPlace);
		// The departure picker's result comes back in onActivityResult under
		// RequestCode_StartPlace.
		tv_startPlace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DistributeStationActivity.this,
						ChooseProvinceActivity.class);
				startActivityForResult(intent, RequestCode_StartPlace);
			}
		});

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_search = (Button) findViewById(R.id.btn_search);
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.clearFocus();
		et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focusing the search box collapses the banner so the keyboard leaves room for the
				// list; nothing here shows it again.
				if (hasFocus) {
					llt_allocation.setVisibility(View.GONE);
				}
			}
		});
		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The typed text replaces any company name set earlier by a search result, and the
				// list restarts from page 1.
				m_companyName = et_search.getText().toString();
				reloadData();

				llt_allocation.setVisibility(View.GONE);
			}
		});

		tv_menu1 = (TextView) findViewById(R.id.tv_menu1);
		tv_menu2 = (TextView) findViewById(R.id.tv_menu2);
		tv_menu3 = (TextView) findViewById(R.id.tv_menu3);
		view_menu1 = findViewById(R.id.view_menu1);
		view_menu2 = findViewById(R.id.view_menu2);
		view_menu3 = findViewById(R.id.view_menu3);
		// Unlike the other two tabs, this one does not change sort order; it opens the province
		// picker for the destination and reloads from onActivityResult.
		tv_menu1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_menu1.setTextColor(getResources().getColor(R.color.title_bg));
				tv_menu2.setTextColor(getResources().getColor(R.color.dlgrey));
				tv_menu3.setTextColor(getResources().getColor(R.color.dlgrey));
				view_menu1.setVisibility(View.VISIBLE);
				view_menu2.setVisibility(View.INVISIBLE);
				view_menu3.setVisibility(View.INVISIBLE);

				Intent intent = new Intent(DistributeStationActivity.this,
						ChooseProvinceActivity.class);
				startActivityForResult(intent, RequestCode_Destination);
			}
		});
		tv_menu2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_menu2.setTextColor(getResources().getColor(R.color.title_bg));
				tv_menu1.setTextColor(getResources().getColor(R.color.dlgrey));
				tv_menu3.setTextColor(getResources().getColor(R.color.dlgrey));
				view_menu2.setVisibility(View.VISIBLE);
				view_menu1.setVisibility(View.INVISIBLE);
				view_menu3.setVisibility(View.INVISIBLE);

				m_sortType = "1";
				reloadData();
			}
		});
		tv_menu3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_menu3.setTextColor(getResources().getColor(R.color.title_bg));
				tv_menu1.setTextColor(getResources().getColor(R.color.dlgrey));
				tv_menu2.setTextColor(getResources().getColor(R.color.dlgrey));
				view_menu3.setVisibility(View.VISIBLE);
				view_menu1.setVisibility(View.INVISIBLE);
				view_menu2.setVisibility(View.INVISIBLE);

				m_sortType = "2";
				reloadData();
			}
		});

		mQueue = Volley.newRequestQueue(this);
		m_modelList = new ArrayList<DistributionStationEntity>();
		gv_logistics = (GridView) findViewById(R.id.gv_logistics);
		m_scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView);
		m_adapter = new DistributionStationAdapter(this, m_modelList);
		gv_logistics.setAdapter(m_adapter);
		// Called again after every change to m_modelList, since the grid sits inside the
		// pull-to-refresh scroll view.
		UiUtil.setGridViewHeight(gv_logistics);

		// The arguments select only the end (bottom) loading layout, so these labels appear only
		// on pull-up.
		ILoadingLayout endLabels = m_scrollView.getLoadingLayoutProxy(false,
				true);
		endLabels.setPullLabel("加载更多");
		endLabels.setReleaseLabel("放开以加载");
		endLabels.setRefreshingLabel("正在载入...");
		// BOTH enables pulling at either edge: pull-down restarts at page 1, pull-up appends the
		// next page.
		m_scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		m_scrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						reloadData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						loadData();
					}
				});

		gv_logistics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes m_modelList directly, the same list the adapter draws from.
				DistributionStationEntity model = m_modelList.get(position);
				Intent intent = new Intent(DistributeStationActivity.this,
						DistributeStationDetailActivity.class);

				Bundle bundle = new Bundle();
				// Only the station code is passed; the detail screen works from that value.
				bundle.putString("code", model.getCode());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		loadData();
	}

	/**
	 * m_pageIndex must be reset before loadData builds its URL, or the request would ask for the
	 * next page instead of the first. The list is cleared at once and the grid is refreshed empty;
	 * the new rows arrive later in the asynchronous response.
	 */
	private void reloadData() {
		m_pageIndex = 1;
		m_modelList.clear();
		loadData();
		m_adapter.notifyDataSetChanged();
		UiUtil.setGridViewHeight(gv_logistics);
	}

	/**
	 * Rows requested per page; pages are numbered from 1.
	 */
	private int m_pageSize = 9;
	private int m_pageIndex = 1;

	/**
	 * Each call builds a GET URL from the current filter fields and queues it. Text filters are
	 * percent-encoded, and an empty filter is still sent as an empty parameter. With the defaults
	 * the query starts "?pageSize=9&page=1&leaveArea=&arriveArea=&companyName=&sortType=0".
	 */
	private void loadData() {
		UiUtil.showProgressBar(this, "数据加载中...");
		StringBuilder builder = new StringBuilder();
		String pageSize = "?pageSize=" + m_pageSize;
		String page = "&page=" + m_pageIndex;
		String leaveArea = "&leaveArea=" + URLEncoder.encode(m_leaveArea);
		String arriveArea = "&arriveArea=" + URLEncoder.encode(m_arriveArea);
		String companyName = "&companyName=" + URLEncoder.encode(m_companyName);
		String sortType = "&sortType=" + m_sortType;
		builder.append("http://m.freight.example/bori/shipment/site/distributionStation/pager");
		builder.append(pageSize);
		builder.append(page);
		builder.append(leaveArea);
		builder.append(arriveArea);
		builder.append(companyName);
		builder.append(sortType);

		String url = builder.toString();

		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// An empty body skips parsing and falls through to the refresh and
						// progress cleanup at the end of this method.
						if (!StringUtil.isEmpty(response)) {
							String strList = "";
							// The body must be a JSON object with a "list" field; if it is not,
							// the refresh indicator and progress bar are cleared here before
							// returning, because the cleanup at the end is not reached.
							try {
								strList = new JSONObject(response)
										.getString("list");
							} catch (JSONException e) {
								e.printStackTrace();
								m_scrollView.onRefreshComplete();
								UiUtil.hideProgressBar();
								return;
							}
							if (!StringUtil.isEmpty(strList)) {
								List<DistributionStationEntity> dataList = JSON
										.parseArray(strList,
												DistributionStationEntity.class);
								if ((null != dataList)
										&& (!dataList.isEmpty())) {
									// The page index only advances when a non-empty page arrives.
									// After a 9-row first page it becomes 2, while an empty last
									// page leaves it unchanged, so the next pull-up asks for the
									// same page again.
									m_pageIndex++;

									// Rows are appended, not replaced; reloadData does the
									// clearing when a fresh list is wanted.
									m_modelList.addAll(dataList);
									m_adapter.notifyDataSetChanged();
									UiUtil.setGridViewHeight(gv_logistics);
								}
							}
						}
						m_scrollView.onRefreshComplete();
						UiUtil.hideProgressBar();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On any network or server error the list is left as it was and only the
						// loading indicators are cleared.
						m_scrollView.onRefreshComplete();
						UiUtil.hideProgressBar();
					}
				});
		mQueue.cancelAll(RequestTag_Img);
		// Zero retries, so a failed request goes to the error listener once rather than being sent
		// again.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 0));
		mQueue.add(stringRequest);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Results under code 5566 set all three text filters at once, and a missing extra
			// becomes an empty string so URLEncoder never receives null.
			if (requestCode == 5566) // 搜索请求
			{
				m_leaveArea = data.getStringExtra("address1");
				m_arriveArea = data.getStringExtra("address2");
				m_companyName = data.getStringExtra("logisticsName");

				if (m_leaveArea == null) {
					m_leaveArea = "";
				}
				if (m_arriveArea == null) {
					m_arriveArea = "";
				}
				if (m_companyName == null) {
					m_companyName = "";
				}
				reloadData();
				UiUtil.setGridViewHeight(gv_logistics);
			} else if (requestCode == RequestCode_StartPlace) // 出发地省份
			{
				// Result code 1 means a place was chosen; any other result code clears the
				// departure filter and restores the default label.
				if (resultCode == 1) {
					String province = data.getStringExtra("province");
					String city = data.getStringExtra("city");
					String area = data.getStringExtra("area");

					// The most specific usable level wins: city replaces province unless empty or
					// "不限", and area replaces city only when city was used. For example, province
					// "山东", city "临沂" and area "不限" give "临沂".
					String result = province;
					if ((!city.isEmpty()) && (!city.equals("不限"))) {
						result = city;
						if ((!area.isEmpty()) && (!area.equals("不限"))) {
							result = area;
						}
					}
					this.m_leaveArea = result;
					tv_startPlace.setText(result);
				} else {
					this.m_leaveArea = "";
					tv_startPlace.setText("临沂");
				}
				reloadData();
			} else if (requestCode == RequestCode_Destination) // 目的地省份
			{
				// Same selection as for the departure area, but the value goes to m_arriveArea and
				// is shown on tv_menu1, whose default label is "目的地".
				if (resultCode == 1) {
					String province = data.getStringExtra("province");
					String city = data.getStringExtra("city");
					String area = data.getStringExtra("area");

					String result = province;
					if ((!city.isEmpty()) && (!city.equals("不限"))) {
						result = city;
						if ((!area.isEmpty()) && (!area.equals("不限"))) {
							result = area;
						}
					}
					this.m_arriveArea = result;
					tv_menu1.setText(result);
				} else {
					this.m_arriveArea = "";
					tv_menu1.setText("目的地");
				}
				reloadData();
			}
		}
	}

	/**
	 * Renders stations from the list it is given, which is the activity's m_modelList, so every
	 * change made there is shown after notifyDataSetChanged.
	 */
	public static class DistributionStationAdapter extends BaseAdapter {
		private LayoutInflater m_inflater;
		private List<DistributionStationEntity> m_modelList;
		private Context mContext;

		public DistributionStationAdapter(Context context,
				List<DistributionStationEntity> modelList) {
			this.m_inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.m_modelList = modelList;
			Volley.newRequestQueue(context);
			this.mContext = context;
		}

		@Override
		public int getCount() {
			return m_modelList.size();
		}

		@Override
		public Object getItem(int position) {
			return m_modelList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, so ids change whenever rows are added or
			// cleared.
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused, so the credit
			// icons added below always go into an empty container and do not pile up across
			// scrolls.
			View view = m_inflater.inflate(R.layout.distribute_station_item,
					null);
			ViewHolder holder = new ViewHolder(view);
			DistributionStationEntity model = m_modelList.get(position);
			holder.tv_stationName.setText(model.getName());
			holder.tv_localCity.setText(model.getLocalCity());
			holder.tv_directCity.setText(model.getDirectCity());
			holder.tv_companyIntro.setText(model.getCompanyIntro());
			holder.tv_contactMan.setText(model.getContactMan());
			holder.tv_contactPhone.setText(model.getContactPhone());
			holder.tv_evaluate.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			int creditPicNum = model.getCreditPicNum();
			String creditPic = model.getCreditPic();

			// Unknown or empty creditPic values keep the horse icon, as does "horse" itself.
			int rsid = R.drawable.horse;
			if (!StringUtil.isEmpty(creditPic)) {
				if ("horse".equals(creditPic)) {
					rsid = R.drawable.horse;
				} else if ("diamond".equals(creditPic)) {
					rsid = R.drawable.icon_level2;
				} else if ("diadema".equals(creditPic)) {
					rsid = R.drawable.icon_level3;
				} else if ("crown".equals(creditPic)) {
					rsid = R.drawable.icon_level4;
				}
			}

			// creditPicNum copies of the chosen icon are added, each 20dp square. For example,
			// "diamond" with 3 gives three icon_level2 images, while zero or a negative count adds
			// none.
			for (int k = 1; k <= creditPicNum; k++) {
				ImageView iv = new ImageView(mContext);
				ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(
						CommonUtils.dip2px(mContext, 20),
						CommonUtils.dip2px(mContext, 20));
				iv.setLayoutParams(mParams);
				iv.setBackgroundResource(rsid);
				holder.ll_credit.addView(iv);
			}

			// The rate is shown as given with a percent sign appended, so 98 becomes "98%".
			holder.tv_favorableRate.setText(String.valueOf(model
					.getFavorableRate()) + "%");
			return view;
		}

		/**
		 * Caches the row's child views, looked up once from the inflated layout, so getView can
		 * fill them.
		 */
		private class ViewHolder {
			public TextView tv_stationName; // 运输站点名称
			public TextView tv_localCity; // 本地城市
			public TextView tv_directCity; // 直达城市
			public TextView tv_companyIntro; // 公司简介/公告
			public TextView tv_contactMan; // 联系人
			public TextView tv_contactPhone; // 联系电话
			public TextView tv_favorableRate; // 好评率
			public TextView tv_evaluate; // 我要评价
			public LinearLayout ll_credit;// 信用图标区域

			public ViewHolder(View convertView) {
				tv_stationName = (TextView) convertView
						.findViewById(R.id.tv_stationName);
				tv_localCity = (TextView) convertView
						.findViewById(R.id.tv_localCity);
				tv_directCity = (TextView) convertView
						.findViewById(R.id.tv_directCity);
				tv_companyIntro = (TextView) convertView
						.findViewById(R.id.tv_companyIntro);
				tv_contactMan = (TextView) convertView
						.findViewById(R.id.tv_contactMan);
				tv_contactPhone = (TextView) convertView
						.findViewById(R.id.tv_contactPhone);
				tv_favorableRate = (TextView) convertView
						.findViewById(R.id.tv_favorableRate);
				tv_evaluate = (TextView) convertView
						.findViewById(R.id.tv_evaluate);
			    ll_credit = (LinearLayout) convertView.findViewById(R.id.ll_credit);
			}
		}
	}
}
