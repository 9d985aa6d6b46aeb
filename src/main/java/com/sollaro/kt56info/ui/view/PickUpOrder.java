/*
 * Shows the driver's received orders as a paged pull-to-refresh list. init ties an XListView to a
 * PickUpAdapter that reads the shared qiangDans list, and refresh, load-more and PassValue all go
 * through initAsync. initAsync fetches one page of ten in a background task, getQiandans turns the
 * JSON "list" array into QiangDan objects, and onPostExecute merges them into qiangDans on the
 * main thread before notifying the adapter. The page field is shared state: onRefresh resets it to
 * 1 and onLoadMore increments it before each fetch. Tapping a row opens Ui_wodejiedan with that
 * order's cargoLargeCode.
 */
package com.sollaro.kt56info.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.adapter.PickUpAdapter;
import com.sollaro.kt56info.ui.SortFindLogistics;
import com.sollaro.kt56info.ui.Ui_wodejiedan;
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

/**
 * Description:接单
 *
 */
public class PickUpOrder extends BaseView implements XListView.IXListViewListener,SortFindLogistics {

    private List<QiangDan> qiangDans;
    private QiangDan qiangDan;

    /**
     * Text that onLoad passes to the list header; it keeps its initial placeholder until the first
     * pull-to-refresh stamps the current time.
     */
    private  String RefreshTime="未刷新";

    /**
     * 信息列表
     */
    private XListView xlv_defaultsort;
    private PickUpAdapter adapter;
    private Runnable run;
    private JSONObject jsonObj;
    private JSONArray jsonObjs;
    /**
     * 1-based page number sent as pageNumber. The background task reads it when it builds the URL,
     * so it must be set before initAsync is called.
     */
    private int page = 1;

    /**
     * 构造函数
     *
     * @param context
     * @param bundler
     */
    public PickUpOrder(Context context, Bundle bundler) {
        super(context, bundler);
    }

    @Override
    protected void init() {
        showView = (ViewGroup) View.inflate(context, R.layout.viewpager_defaultsort, null);
        // 信息列表
        xlv_defaultsort = (XListView) showView.findViewById(R.id.xlv_defaultsort);
        xlv_defaultsort.setPullLoadEnable(true);
        xlv_defaultsort.setPullRefreshEnable(true);
        xlv_defaultsort.setXListViewListener(this);
        // The adapter holds this same list instance, so later code changes it in place with clear
        // and addAll and then calls notifyDataSetChanged.
        qiangDans = new ArrayList<QiangDan>();
        adapter = new PickUpAdapter(R.layout.item_jiedan, context,
                qiangDans);
        xlv_defaultsort.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        xlv_defaultsort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getView().getContext(), Ui_wodejiedan.class);
                // The click position is one ahead of the qiangDans index, so position 1 maps to
                // index 0. The order's cargoLargeCode goes to the detail screen under the "code"
                // extra.
                intent.putExtra("code",qiangDans.get(position - 1).getCargoLargeCode());
                getView().getContext().startActivity(intent);
            }
        });
    }

    /**
     * Walks qiangDans, leaving the qiangDan field set to the last entry; nothing else changes.
     */
    protected void addListView() {
        for (int i = 0; i < qiangDans.size(); i++) {
            qiangDan = qiangDans.get(i);
        }
    }

    /**
     * The top-level object must hold a "list" array, and each element must carry all eleven string
     * keys read below. A missing key makes getString throw JSONException, which initAsync's catch
     * turns into a null result for the whole page. A three-element array yields three QiangDan
     * objects in array order.
     */
    private List<QiangDan> getQiandans(String result) throws JSONException {
        JSONObject  json= new JSONObject(result);
        jsonObjs = json.getJSONArray("list");
        List<QiangDan> qiangDans = new ArrayList<QiangDan>();
        if (jsonObjs.toString().equals(null)) {
            xlv_defaultsort.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < jsonObjs.length(); i++) {
                jsonObj = jsonObjs.getJSONObject(i);
                qiangDan = new QiangDan();
                qiangDan.setArrive(jsonObj.getString("arrive"));
                qiangDan.setName(jsonObj.getString("name"));
                qiangDan.setCreateTime(jsonObj.getString("createTime"));
                qiangDan.setLinkManPhone(jsonObj.getString("linkManPhone"));
                qiangDan.setLinkMan(jsonObj.getString("linkMan"));
                qiangDan.setLeave(jsonObj.getString("leave"));
                qiangDan.setStatus(jsonObj.getString("status"));
                qiangDan.setCode(jsonObj.getString("code"));
                qiangDan.setCargoLargeCode(jsonObj.getString("cargoLargeCode"));
                qiangDan.setStatusStr(jsonObj.getString("statusStr"));
                qiangDan.setVehicleCode(jsonObj.getString("vehicleCode"));
                qiangDans.add(qiangDan);
            }
        }
        return qiangDans;
    }

    /**
     * Stops both the refresh and load-more indicators and shows RefreshTime; initAsync calls it
     * after every finished fetch, success or failure.
     */
    private void onLoad() {
        xlv_defaultsort.stopRefresh();
        xlv_defaultsort.stopLoadMore();
        xlv_defaultsort.setRefreshTime(RefreshTime);
    }

    @Override
    public void onRefresh() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式

        RefreshTime=df.format(new Date());
        // Restarts from the first page, so onPostExecute sees page 1 and replaces the rows instead
        // of appending.
        page = 1;
        initAsync();
    }

    @Override
    public void onLoadMore() {
        // The page advances before the fetch. If that fetch returns nothing, page keeps the higher
        // value.
        page++;
        initAsync();
    }

    /**
     * A message with what == 1 builds a fresh adapter over qiangDans and reattaches it; other
     * codes are ignored.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    adapter = new PickUpAdapter(R.layout.item_jiedan,context,qiangDans);
                    adapter.notifyDataSetChanged();
                    xlv_defaultsort.setAdapter(adapter);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void PassValue(String menu) {
        // Reloads the current page without changing page.
        initAsync();
    }

    @Override
    public void PassAddress(String departure) {

    }

    @Override
    public void PassDestination(String destination) {

    }


    // 异步加载当前页数据
    public void initAsync() {
        // Returns before the progress bar is shown, so there is no progress dialog to hide on this
        // path.
        if (!NetUtil.isConnected()) {
            UiUtil.makeText(context, "网络连接失败，请稍后再试...", Toast.LENGTH_SHORT).show();
            return;
        }
        UiUtil.showProgressBar(context, "正在加载，请稍等");
        new AsyncTask<Integer, String, List<QiangDan>>() {
            @Override
            protected List<QiangDan> doInBackground(Integer... params) {
                List<QiangDan> resultList = null;
                // The URL carries the current page, a fixed page size of 10 and the logged-in
                // user's code.
                String urlString = "http://m.freight.example/myReceiveOrder/page?pageNumber=" + page + "&pageSize=10&userCode="+BaseApp.getContext().getUserInfo().getCode();

                AppClient appClient = new AppClient();
                String result;
                try {
                    result = appClient.get(urlString);
                    // An empty body, a request error and a JSON error all leave resultList null.
                    if (!StringUtil.isEmpty(result)) {
                        resultList = getQiandans(result);
                    }
                } catch (Exception e) {
                }
                return resultList;
            }

            @Override
            protected void onPostExecute(List<QiangDan> resultList) {
                // There are three outcomes. A null result shows a failure toast, and an empty list
                // leaves the current rows untouched, for example when loading past the last page.
                // A non-empty list is merged: on page 1 with 20 rows showing, 10 new rows replace
                // them, while on page 2 they are appended, giving 30.
                if (resultList != null) {
                    if (!resultList.isEmpty()) {
                        if (page == 1 && !qiangDans.isEmpty()) {
                            qiangDans.clear();
                        }
                        qiangDans.addAll(resultList);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    UiUtil.makeText(context, "获取数据失败，请稍后再试", Toast.LENGTH_LONG).show();
                }
                // Runs in every case, so the list indicators and the progress dialog stop once the
                // task finishes.
                onLoad();
                UiUtil.hideProgressBar();
            }
        }.execute(1);
    }
}
