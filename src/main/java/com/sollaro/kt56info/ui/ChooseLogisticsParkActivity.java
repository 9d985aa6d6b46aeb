/*
 * Shows a paged list of logistics parks fetched over HTTP with Volley, appending pages of ten to
 * one shared list. Pulling down or pressing search restarts from page 1, and pulling up fetches
 * the next page. m_pageIndex advances only when a page comes back non-empty, so an empty or failed
 * reply leaves the next pull-up asking for the same page. The adapter and the activity share the
 * same list object, so changing the list and calling notifyDataSetChanged is enough to refresh
 * rows.
 */
package com.sollaro.kt56info.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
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
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseLogisticsParkActivity extends BaseUi {
	/**
	 * fastjson builds one of these for each element of the "list" array and fills name from that
	 * element's "name" key.
	 */
	private static class LogisticsPark {
		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public String name;
	}

	public static class LogisticsParkAdapter extends BaseAdapter {
		private LayoutInflater m_inflater;
		private List<LogisticsPark> m_modelList;
		private ChooseLogisticsParkActivity mActivity;

		private class ViewHolder {
			public TextView tv_name;

			public ViewHolder(View convertView) {
				this.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
			}
		}

		/**
		 * Stores the list by reference, so later additions to the activity's list appear after
		 * notifyDataSetChanged.
		 */
		public LogisticsParkAdapter(ChooseLogisticsParkActivity activity,
				List<LogisticsPark> modelList) {
			this.mActivity = activity;
			this.m_inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.m_modelList = modelList;
		}

		public int getCount() {
			return m_modelList.size();
		}

		public Object getItem(int position) {
			return m_modelList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new row and holder on each call instead of reusing convertView.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = m_inflater.inflate(
					R.layout.choose_logistics_park_item, null);
			ViewHolder holder = new ViewHolder(convertView);
			LogisticsPark model = m_modelList.get(position);
			holder.tv_name.setText(model.getName());
			return convertView;
		}
	}

	private Button btn_search;
	private EditText et_search;
	private LogisticsParkAdapter m_adapter;
	private List<LogisticsPark> m_modelList;
	private Button btn_back;
	private PullToRefreshListView m_listView;

	/**
	 * One-based number of the next page to request.
	 */
	private int m_pageIndex = 1;
	private int m_pageSize = 10;
	private RequestQueue mQueue;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_logistics_park_activity);
		
		mQueue = Volley.newRequestQueue(this);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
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
			}

		});
		btn_search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				et_search.getText().toString();
				reloadData();
			}
		});

		m_modelList = new ArrayList<LogisticsPark>();
		m_listView = (PullToRefreshListView) findViewById(R.id.listView);
		m_adapter = new LogisticsParkAdapter(this, m_modelList);
		m_listView.setAdapter(m_adapter);

		// The arguments (false, true) select only the pull-up end's labels; the pull-down labels
		// keep their defaults.
		ILoadingLayout endLabels = m_listView.getLoadingLayoutProxy(false,
				true);
		endLabels.setPullLabel("加载更多");
		endLabels.setReleaseLabel("放开以加载");
		endLabels.setRefreshingLabel("正在载入...");

		// BOTH turns on pull-down (reload) and pull-up (next page) together.
		m_listView.setMode(PullToRefreshBase.Mode.BOTH);
		m_listView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						reloadData();
					}

					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadData();
					}
				});
		m_listView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

					}
				});

		loadData();
	}

	/**
	 * Clears the list and notifies right away, so old rows disappear before the asynchronous
	 * page-1 response appends new ones.
	 */
	private void reloadData() {
		m_pageIndex = 1;
		m_modelList.clear();
		loadData();
		m_adapter.notifyDataSetChanged();
	}

	private void loadData() {
		// Shown on each load; both the success and error listeners hide it.
		UiUtil.showProgressBar(this, "数据加载中...");

		// Example: with m_pageIndex 3 the query becomes "?pageSize=10&page=3".
		String pageSizeParam = "?pageSize=" + m_pageSize;
		String pageParam = "&page=" + m_pageIndex;

		String url = "http://m.freight.example"
				+ "/bori/shipment/site/logistics/pager"
				+ pageSizeParam
				+ pageParam;

		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				url, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						if (!StringUtil.isEmpty(response)) {
							String pageData = null;
							try {
								JSONObject jsonObj = new JSONObject(response);
								// The body must be a JSON object holding "list". If it is missing,
								// the exception is caught, pageData stays null and nothing is
								// added.
								pageData = jsonObj.getString("list");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (!StringUtil.isEmpty(pageData)) {
								List<LogisticsPark> dataList = JSON
										.parseArray(
												pageData,
												ChooseLogisticsParkActivity.LogisticsPark.class);
								// Example: after pages 1 and 2 load, the index is 3. An empty
								// page-3 reply keeps it at 3, so the next pull-up asks for page 3
								// again.
								if (dataList != null && !dataList.isEmpty()) {
									m_pageIndex++;
									m_modelList.addAll(dataList);
									m_adapter.notifyDataSetChanged();
								}
							}
						}
						// Runs on success and on error, so the pull indicator always stops.
						m_listView.onRefreshComplete();
						UiUtil.hideProgressBar();

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						m_listView.onRefreshComplete();
						UiUtil.hideProgressBar();
					}
				});

		// Sets zero retries, so one failed attempt goes straight to the error listener.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 0.0F));

		mQueue.add(stringRequest);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Repeats reloadData's reset for this request code, but only when a result Intent is
			// returned.
			if (requestCode == 0x15BE) {
				m_pageIndex = 1;
				m_modelList.clear();
				loadData();
				m_adapter.notifyDataSetChanged();
			}
		}
	}
}
