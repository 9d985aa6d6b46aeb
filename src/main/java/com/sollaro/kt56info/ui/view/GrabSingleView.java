/*
 * Lists the user's grab orders as QiangDan items in a pull-to-refresh list paged ten at a time.
 * onRefresh resets page to 1 and onLoadMore advances it; initAsync fetches that page in an
 * AsyncTask and getQiangDans parses the reply. onPostExecute then clears the list for page 1 or
 * appends to it before notifying the adapter, which wraps the same qiangDans list. Tapping a row
 * opens UiMineGrabOrderDetails with that order's code and statusStr.
 */
package com.sollaro.kt56info.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.adapter.GrabSingleViewAdapter;
import com.sollaro.kt56info.ui.SortFindLogistics;
import com.sollaro.kt56info.ui.UiMineGrabOrderDetails;
import com.sollaro.kt56info.ui.custom.XListView;
import com.sollaro.kt56info.ui.model.QiangDan;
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

public class GrabSingleView extends BaseView implements XListView.IXListViewListener, SortFindLogistics {
    private List<QiangDan> qiangDans;
    private JSONObject jsonObj;
    private QiangDan qiangDan;
    private XListView xlv_defaultsort;
    private GrabSingleViewAdapter adapter;
    private int page = 1;
    private String RefreshTime = "未刷新";
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                adapter = new GrabSingleViewAdapter(R.layout.item_pickuporder, context, qiangDans);
                xlv_defaultsort.setAdapter(adapter);
                break;
            case 1:
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
            }
        }
    };
    
    public GrabSingleView(Context context, Bundle bundler) {
        super(context, bundler);
    }

    @Override
    protected void init() {
        showView = (ViewGroup) View.inflate(context, R.layout.viewpager_defaultsort, null);
        xlv_defaultsort = (XListView)showView.findViewById(R.id.xlv_defaultsort);
        xlv_defaultsort.setPullLoadEnable(true);
        xlv_defaultsort.setPullRefreshEnable(true);
        xlv_defaultsort.setXListViewListener(this);
        qiangDans = new ArrayList<QiangDan>();
        // The adapter wraps this qiangDans instance, so loads change the list in place and
        // notifyDataSetChanged shows them.
        adapter = new GrabSingleViewAdapter(R.layout.item_pickuporder, context, qiangDans);
        xlv_defaultsort.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        xlv_defaultsort.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is one past the data index, e.g. position 1 opens the first
                // entry of qiangDans.
                Intent intent = new Intent(GrabSingleView.this.getView().getContext(),UiMineGrabOrderDetails.class);
                intent.putExtra("code", qiangDans.get(position - 1).getCode());
                intent.putExtra("statusStr", qiangDans.get(position - 1).getStatusStr());
                getView().getContext().startActivity(intent);
            }
        });
    }

    protected void addListView(){
    	for (int i = 0; i < qiangDans.size(); i++) {
			qiangDan = qiangDans.get(i);
		}
    }
	/**
	 * Needs a list array and all eight keys on every item; one missing key throws JSONException
	 * and the whole page is lost. The jsonObj and qiangDan fields are reused as scratch.
	 */
	private List<QiangDan> getQiangDans(String result) throws JSONException {
		JSONObject jsonObjall = new JSONObject(result);
		JSONArray jsonObjs = jsonObjall.getJSONArray("list");
		jsonObjs.length();
		List<QiangDan> qiangDans = new ArrayList<QiangDan>();
		for (int i = 0; i < jsonObjs.length(); i++) {
			jsonObj = jsonObjs.getJSONObject(i);
			qiangDan = new QiangDan();
			qiangDan.setArrive(jsonObj.getString("arrive"));
			qiangDan.setName(jsonObj.getString("name"));
			qiangDan.setLinkManPhone(jsonObj.getString("linkManPhone"));
			qiangDan.setLinkMan(jsonObj.getString("linkMan"));
			qiangDan.setLeave(jsonObj.getString("leave"));
			qiangDan.setStatus(jsonObj.getString("status"));
			qiangDan.setCode(jsonObj.getString("code"));
			qiangDan.setStatusStr(jsonObj.getString("statusStr"));
			qiangDans.add(qiangDan);
		}
		return qiangDans;
	}

    private void onLoad() {
        xlv_defaultsort.stopRefresh();
        xlv_defaultsort.stopLoadMore();
        xlv_defaultsort.setRefreshTime(RefreshTime);
    }

    @Override
    public void onRefresh() {
        // Stamps the time shown under the list, then reloads from page 1.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        RefreshTime = df.format(new Date());
        page = 1;
        initAsync();
    }

    @Override
    public void onLoadMore() {
    	//加载页码自加
        page++;
        initAsync();
    }
    
	@Override
	public void PassValue(String which){
        // The argument is ignored; this reloads whatever page is current.
        initAsync();
	}
	@Override
	public void PassAddress(String address){
		
	}
	@Override
	public void PassDestination(String destination){
	}
    
    public void initAsync(){
    	if (!NetUtil.isConnected()) { // 检测是否有网络
			// Offline, only a toast is shown: page is left as it is and onLoad is not called from
			// here.
			UiUtil.makeText(context, "网络连接失败，请稍后再试...", Toast.LENGTH_SHORT).show();
		} else {
    	UiUtil.showProgressBar(context, "正在加载，请稍等");
    	AsyncTask<Integer, String, List<QiangDan>> asyncTask = new AsyncTask<Integer, String, List<QiangDan>>() { 
		@Override
		protected List<QiangDan> doInBackground(Integer... arg0) {
			// Null means the reply was empty or an exception occurred. Exceptions are discarded
			// without logging, and onPostExecute shows the failure toast.
			List<QiangDan> qiangDans = null;
			String urlString = "http://m.freight.example/myGrabOrder/page?pageNumber="
					+ page + "&pageSize=10&userCode="
					+ BaseApp.getContext().getUserInfo().getCode();
			AppClient appClient = new AppClient();
			try {
				String result = appClient.get(urlString);
				if (!StringUtil.isEmpty(result)) {
					qiangDans = getQiangDans(result);
				}
			} catch (Exception e) {
				
			}
			return qiangDans;
		}

		@Override
		protected void onPostExecute(List<QiangDan> resultList) {
			// Same merge rules as DefaultSortView, except that failure does not roll page back.
			if (resultList != null) {
				if (!resultList.isEmpty()) {
					if (page == 1) {
						if (!qiangDans.isEmpty()) {
							qiangDans.clear();
						}
					}
					qiangDans.addAll(resultList);
					adapter.notifyDataSetChanged();
				}
			} else {
				UiUtil.makeText(context, "获取数据失败，请稍后再试", Toast.LENGTH_LONG).show();
			}
			// Both run on every outcome, ending the progress dialog and the list indicators.
			UiUtil.hideProgressBar();
			onLoad();
		} 
    };
    // doInBackground does not read the 1 passed in.
    asyncTask.execute(1);
}
}
}
