/*
 * Shows a paged list of notices. loadData GETs one page for the current page number and parses the
 * response's list field with fastjson. It appends the notices to m_modelList and advances the page
 * counter only when the page is non-empty. Pulling down resets to page 1 and clears the list, and
 * pulling up fetches the next page. Tapping a row opens a dialog with its title and content and
 * sends a read-flag update, which greys that row once a response arrives. The adapter works on the
 * activity's own list object, so notifyDataSetChanged after each change is enough to redraw.
 * onDestroy stops both request queues.
 */
package com.sollaro.kt56info.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseUi;
import com.sollaro.kt56info.ui.custom.MyCommonTitle;
import com.sollaro.kt56info.ui.model.NoticeInfoEntity;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知中心界面
 *
 */
public class NoticeCenterActivity extends BaseUi{

	/**
	 * Tag set on read-flag requests. loadData cancels any that are still pending before it queues
	 * a page load.
	 */
	public final static int RequestTag_Change = 1;

	private RequestQueue mQueue;

	private PullToRefreshListView lv_noticeInfo;
	private List<NoticeInfoEntity> m_modelList;
	/**
	 * m_pageIndex is the next page to request and starts at 1.
	 */
	private int m_pageSize = 10, m_pageIndex = 1;
	private NoticeCenterAdapter m_adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_center_activity);

		((MyCommonTitle) findViewById(R.id.custom_mytitle)).setTitle("通知中心");// 如果希望显示标题栏

		mQueue = Volley.newRequestQueue(this);

		m_modelList = new ArrayList<NoticeInfoEntity>();
		lv_noticeInfo = (PullToRefreshListView) findViewById(R.id.lv_noticeInfo);
		// The adapter keeps this same list object, so a change to m_modelList only needs
		// notifyDataSetChanged.
		m_adapter = new NoticeCenterAdapter(this, m_modelList);
		lv_noticeInfo.setAdapter(m_adapter);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		lv_noticeInfo.setEmptyView(inflater.inflate(R.layout.empty, null));
		// 底部label
		ILoadingLayout endLabels = lv_noticeInfo.getLoadingLayoutProxy(false,true);
		endLabels.setPullLabel("加载更多");
		endLabels.setReleaseLabel("放开以加载");
		endLabels.setRefreshingLabel("正在载入...");

		lv_noticeInfo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page and list are reset before loading, so page 1 replaces the old rows
				// instead of being appended after them.
				m_pageIndex = 1;
				m_modelList.clear();
				m_adapter.notifyDataSetChanged();
				loadData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Loads the current m_pageIndex, which the last non-empty page has already
				// advanced.
				loadData();
			}

		});
		lv_noticeInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position,
									long id) {
				// parent.getItemAtPosition looks the position up through the list's own adapter.
				final NoticeInfoEntity model = (NoticeInfoEntity) parent.getItemAtPosition(position);

				Dialog dlg=new Dialog(getContext(),R.style.WhiteDialog);

				dlg.setContentView(R.layout.popup_notice_info);
				dlg.show();

				TextView tv_title = (TextView) dlg.findViewById(R.id.tv_title);
				tv_title.setText(model.getTitle());

				TextView tv_noticeContent = (TextView) dlg.findViewById(R.id.tv_noticeContent);
				tv_noticeContent.setText(model.getNoticeContent());

				// The tapped row's holder is captured now so that the response callback can grey
				// that row. The null check below covers a view that has no holder tag.
				final NoticeCenterActivity.NoticeCenterAdapter.ViewHolder holder = (NoticeCenterAdapter.ViewHolder) view.getTag();
				String url = "http://m.freight-app.example/bori/common/noticeList/updateReadFlag?noticeCode="+model.getCode();

				StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
						new Response.Listener<String>(){

					@Override
					public void onResponse(String response) {
						if (holder != null) {
							holder.img_readFlag.setVisibility(View.INVISIBLE);
							holder.tv_title.setTextColor(Color.GRAY);
						}
					}

				}, new Response.ErrorListener(){
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
				// Lets loadData cancel this request with cancelAll.
				stringRequest.setTag(RequestTag_Change);
				mQueue.add(stringRequest);
			}
		});

		loadData();
	}

	@Override
	protected void onDestroy() {
		// 停止请求队列的线程
		mQueue.stop();
		// The adapter owns a separate queue, so it is stopped here too.
		m_adapter.m_queue.stop();
		super.onDestroy();
	}


	private void loadData(){
		UiUtil.showProgressBar(this, "数据加载中...");

		// For example, a page size of 10 and page 3 give ?pageSize=10&pageNo=3.
		String pageSize = "?pageSize=" + m_pageSize;
		String pageIndex = "&pageNo=" + m_pageIndex;
		String url = "http://m.freight-app.example/bori/common/noticeList"+pageSize+pageIndex;

		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, 
				new Response.Listener<String>(){
			@Override
			public void onResponse(String response) {
				// 返回JSON中的list为通知列表
				if(!StringUtil.isEmpty(response)){
					String strList = null;
					try {
						// A missing list key leaves strList null, so this page adds nothing.
						strList = new JSONObject(response).getString("list");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(!StringUtil.isEmpty(strList)){
						List<NoticeInfoEntity> dataList = JSON.parseArray(strList, NoticeInfoEntity.class);
						if(dataList!=null && !dataList.isEmpty()){
							// Advanced only for a non-empty page, so an empty last page is asked
							// for again on the next pull-up.
							m_pageIndex++;
							m_modelList.addAll(dataList);
							m_adapter.notifyDataSetChanged();
						}
					}
				}
				// Runs for empty and unparsed bodies too, so the pull indicator and progress bar
				// close on every normal response.
				lv_noticeInfo.onRefreshComplete();
				UiUtil.hideProgressBar();
			}
		}, new Response.ErrorListener(){
			@Override
			public void onErrorResponse(VolleyError error) {
				lv_noticeInfo.onRefreshComplete();
				UiUtil.hideProgressBar();
			}
		});
		//取消队列中所有Tag=1的请求
		mQueue.cancelAll(RequestTag_Change);
		mQueue.add(stringRequest);
	}



	public static class NoticeCenterAdapter extends BaseAdapter {
		private LayoutInflater m_inflater;
		private List<NoticeInfoEntity> m_modelList;
		private RequestQueue m_queue;

		public NoticeCenterAdapter(Context context,List<NoticeInfoEntity> modelList) {
			m_inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			m_modelList = modelList;
			m_queue = Volley.newRequestQueue(context);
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
			// The position also serves as the id, so ids are not stable across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled. A new view and holder are made only when no convertView is given,
			// and otherwise the holder stored in its tag is reused.
			if (convertView == null) {
				convertView = m_inflater.inflate(R.layout.notice_center_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			NoticeInfoEntity model = m_modelList.get(position);
			// Both branches set the visibility and the colour, so a recycled row never keeps the
			// read state of the item it showed before.
			if (model.getReadFlag() == 1) {//已读
				holder.img_readFlag.setVisibility(View.INVISIBLE);
				holder.tv_title.setTextColor(Color.GRAY);
			}else{
				holder.img_readFlag.setVisibility(View.VISIBLE);
				holder.tv_title.setTextColor(Color.BLACK);
			}
			holder.tv_title.setText(model.getTitle());
			return convertView;
		}

		protected class ViewHolder {
			public ImageView img_readFlag;
			public TextView tv_title;

			public ViewHolder(View convertView) {
				img_readFlag = (ImageView) convertView.findViewById(R.id.img_readFlag);
				tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			}
		}
	}
}
