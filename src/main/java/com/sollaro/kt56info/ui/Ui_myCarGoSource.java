/*
 * Shows the signed-in user's own vehicle listings in a list that supports pull-to-refresh and
 * load-more, ten rows per page. The first screen and both gestures all go through
 * getDataFromServer. It fetches one page on an AsyncTask and, back on the main thread, writes the
 * rows into dataList. The adapter was built on that same list, so notifyDataSetChanged is enough
 * to redraw it. Page 1 replaces the list and any other page is appended, while pageCount remembers
 * the last page that arrived so load-more can ask for the next one.
 */
package com.sollaro.kt56info.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.adapter.CarGoSourceAdapter;
import com.sollaro.kt56info.ui.custom.MyCommonTitle;
import com.sollaro.kt56info.ui.custom.XListView;
import com.sollaro.kt56info.ui.model.VehicleGoodsInfo;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.NetUtil;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class Ui_myCarGoSource extends Activity implements
        XListView.IXListViewListener {
    VehicleGoodsInfo vehicleGoodsInfo;

    private MyCommonTitle cargosource_title;
    private XListView cargosource_listview;
    private CarGoSourceAdapter mAdapter;
    private List<VehicleGoodsInfo> dataList;
    /**
     * Holds the time of the last pull-to-refresh as yyyy-MM-dd HH:mm:ss text; onLoad shows it in
     * the list header, or 刚刚 while no refresh has set it yet.
     */
    private String RefreshTime;
    /**
     * The 1-based pageNo of the last page shown. Refresh asks for page 1 and load-more for the
     * next one; it changes only when the asked page has arrived.
     */
    private int pageCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_mycargosource);
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        cargosource_title = (MyCommonTitle) findViewById(R.id.cargosource_title);
        cargosource_listview = (XListView) findViewById(R.id.cargosource_listview);
    }

    private void initEvent() {

    }

    /**
     * Runs once from onCreate after initView, because it needs the views found there; the adapter
     * is handed dataList itself, and page 1 is requested straight away.
     */
    private void initData() {
        cargosource_title.setTitle("我的车源");
        cargosource_listview.setPullLoadEnable(true);
        cargosource_listview.setPullRefreshEnable(true);
        cargosource_listview.setXListViewListener(this);

        dataList = new ArrayList<VehicleGoodsInfo>();

        mAdapter = new CarGoSourceAdapter(this.getApplicationContext(),
                dataList);

        cargosource_listview.setAdapter(mAdapter);

        getDataFromServer(1);

    }


    /**
     * With no connection it only shows a toast and leaves the list and pageCount untouched.
     * Otherwise it shows the progress bar, requests the given page for the current user's code,
     * and handles the answer in onPostExecute.
     */
    private void getDataFromServer(final int page) {
        if (!NetUtil.isConnected()) {
            Toast.makeText(this.getApplicationContext(), "网络不给力，请稍后再试",
                    Toast.LENGTH_SHORT).show();
        } else {
            UiUtil.showProgressBar(this, "");

            new AsyncTask<Integer, String, String>() {
                @Override
                protected String doInBackground(Integer... params) {
                    StringBuilder sBuilder = new StringBuilder();

                    sBuilder.append("http://m.freight.example");
                    sBuilder.append("/vehicleGoodsApi/page?pageNo=" + page);
                    sBuilder.append("&pageSize=10&userSearch=1&userCode=");
                    sBuilder.append(BaseApp.getContext().getUserInfo().getCode());

                    AppClient appClient = new AppClient();
                    // A failed request leaves the response empty, which onPostExecute reports as a
                    // fetch failure.
                    String response = "";
                    try {
                        response = appClient.get(sBuilder.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return response;
                }

                @Override
                protected void onPostExecute(String result) {
                    UiUtil.hideProgressBar();
                    if (StringUtil.isEmpty(result)) {
                        UiUtil.makeText(Ui_myCarGoSource.this.getApplicationContext(),
                                "获取数据失败，请稍后再试...", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            JSONObject object = new JSONObject(result);
                            // getString throws when the reply has no list key; the catch below
                            // then drops the reply and the rows stay as they were.
                            String listJson = object.getString("list");
                            if (!StringUtil.isEmpty(listJson)) {
                                List<VehicleGoodsInfo> tempList = JSON.parseArray(
                                        listJson, VehicleGoodsInfo.class);
                                // Clearing waits until a non-empty list string has arrived, so a
                                // failed refresh keeps the old rows. For example, refreshing after
                                // three pages have loaded removes 30 rows and shows only the new
                                // first ten.
                                if (page == 1) {
                                    if (!dataList.isEmpty()) {
                                        dataList.clear();
                                    }
                                }
                                if (tempList != null) {
                                    // pageCount moves only here. With pageCount 2, load-more asks
                                    // for page 3, and once page 3 parses, pageCount becomes 3; a
                                    // refresh sets it back to 1.
                                    pageCount = page;
                                    dataList.addAll(tempList);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.execute(1);
        }
    }


    private void onLoad() {
        cargosource_listview.stopRefresh();
        cargosource_listview.stopLoadMore();
        if (StringUtil.isEmpty(RefreshTime)) {
            cargosource_listview.setRefreshTime("刚刚");
        } else {
            cargosource_listview.setRefreshTime(RefreshTime);
        }
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        RefreshTime = df.format(new Date());
        getDataFromServer(1);
        // onLoad runs right after the request starts, not when its answer arrives, so the
        // indicator stops while the progress bar may still be showing.
        onLoad();
    }

    //上拉加载更多
    @Override
    public void onLoadMore() {
        getDataFromServer(pageCount + 1);
        onLoad();
    }
}
