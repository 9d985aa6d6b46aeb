/*
 * Shows one received waybill, picked by the code passed in the intent, and lets the driver call
 * the shipper or cancel the order. onCreate builds the detail URL from that code, and init finds
 * the views and wires the buttons. load then fetches the detail with Volley and fills the views on
 * the main thread. The phone field, filled by load, feeds the call button. Cancelling posts the
 * code on a worker thread and reports back through handler, which turns message codes into toasts,
 * and the request queue is stopped in onDestroy.
 */
package com.sollaro.kt56info.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.ui.custom.MyCommonTitle;
import com.sollaro.kt56info.ui.model.WaybillDetails;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.AppManager;
import com.sollaro.kt56info.util.UiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ui_wodejiedan extends Activity{
    private TextView arriveView,itemsnameView,numberView,shipments_nameView,timeView,statusView;
    private Button xx_revocation_btn,xx_phone_btn,xx_delivery_btn;
    private JSONObject jsonObject;
    private JSONArray jsonArray;
    private AppClient appClient;
    /**
     * These are the Message.what values that handler reads: ok and no, plus the literals 3 and 4,
     * which setchexiao uses for a cancel the server confirmed or refused.
     */
    private static final int ok = 1;
    private static final int no = 2;
    private MyCommonTitle title;
    private String infoUrl = "http://m.freight.example/myReceiveOrder/info?code=";
    /**
     * code comes from the intent's code extra and is used both in the detail URL and in the cancel
     * request; phone is filled only after load succeeds.
     */
    private String result,url,code = "",phone = "";
    private WaybillDetails waybillDetails;
    private ArrayList<WaybillDetails> list;
    private RequestQueue mRequestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_wodejiedan);
        mRequestQueue = Volley.newRequestQueue(this);
        AppManager.getAppManager().addActivity(this);
        // If the extra is absent, code is null and string concatenation puts the text null at the
        // end of url.
        code = getIntent().getStringExtra("code");
        url = infoUrl + code;
        // init must run before load, since load's response listener writes to the views that init
        // looks up.
        init();
        load();
    }

    private void init(){
        title = (MyCommonTitle)findViewById(R.id.aci_mytitle);
        title.setTitle("运单详情");

        arriveView = (TextView)findViewById(R.id.way_arrive_tv);
        itemsnameView = (TextView)findViewById(R.id.aci_cargoname_tv);
        numberView = (TextView)findViewById(R.id.aci_carnumber_tv);
        shipments_nameView = (TextView)findViewById(R.id.aci_contacts_tv);
        timeView = (TextView)findViewById(R.id.aci_ordertime_tv);
        statusView = (TextView)findViewById(R.id.way_stu_tv);
        xx_phone_btn = (Button)findViewById(R.id.xx_phone_btn);
        xx_revocation_btn = (Button)findViewById(R.id.xx_revocation_btn);
        xx_delivery_btn = (Button)findViewById(R.id.xx_delivery_btn);//本系统无用
        setButtonListeners();
    }

    private void initListView(final String url){
        new Thread() {
            public void run() {
                appClient = new AppClient(url);
                try {
                    result = appClient.get(url);
                    list = getWaybillDetails();
                    Message msg = Message.obtain();
                    msg.what = ok;
                    msg.obj = result;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                super.run();
            };
        }.start();
    }

    private ArrayList<WaybillDetails> getWaybillDetails() throws JSONException {
        jsonObject = new JSONObject(result).getJSONObject("info");
        String info = new JSONObject(result).getString("info");
        waybillDetails = JSON.parseObject(info, WaybillDetails.class);
        list.add(waybillDetails);
        return list;
    }
    private void setButtonListeners(){
        xx_phone_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials at once rather than opening the dialer; until load has set
                // phone, the URI carries no number.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        });

        xx_revocation_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel request is sent only from the dialog's 确定 button; 取消 just closes the
                // dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(Ui_wodejiedan.this);
                builder.setIcon(R.drawable.icon_warning_03);
                builder.setTitle("提示");
                builder.setMessage("亲，确定撤销吗?");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setchexiao(0);
                    }
                });
                builder.create();
                builder.show();
            }
        });
        xx_delivery_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
    /**
     * Posts code as a form field to the cancel endpoint on a new thread, since network calls are
     * not allowed on the main thread, and hands the outcome to handler as a Message.
     */
    private void setchexiao(final int position){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String,String> map = new HashMap<>();
                    map.put("code", code);
                    String result = AppClient.getDataPost("http://m.freight.example/myGrabOrder/myGrabOrderCancel", map);
                    Message msg = Message.obtain();
                    // No reply or an unreadable one shows the network toast; a reply whose message
                    // is not 撤销成功 is a refusal.
                    msg.what = no;
                    try {
                        if(result!=null) {
                            // For a reply such as {"message":"撤销成功"}, what becomes 3, and any
                            // other message text gives 4; a reply without a message key throws
                            // here, so what stays no.
                            msg.what = "撤销成功".equals(new JSONObject(result).getString("message")) ? 3 : 4;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    handler.sendMessage(msg);
                }
            }).start();
    }
    /**
     * Created during field initialisation on the main thread, so its messages run on the main
     * looper; this is how the worker threads reach the views and show toasts.
     */
    private Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case ok:
                        arriveView.setText(waybillDetails.getStartOff() + "——" + waybillDetails.getArrive());
                        itemsnameView.setText("货物名称："+waybillDetails.getName());
                        numberView.setText("联系电话："+waybillDetails.getShipmentsPhone());
                        shipments_nameView.setText("联系人："+waybillDetails.getShipmentsName());
                        timeView.setText("订单时间："+waybillDetails.getCreateTime());
                        phone = waybillDetails.getShipmentsPhone();
                        break;
                    case no:
                        UiUtil.makeText(Ui_wodejiedan.this,"网络不稳定",Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        UiUtil.makeText(Ui_wodejiedan.this, "撤销成功!", 3).show();
                        break;
                    case 4:
                        UiUtil.makeText(Ui_wodejiedan.this, "撤销失败!", 3).show();
                        break;
                }
            }
        };

    /**
     * Shows the progress bar and queues a GET for url; Volley delivers both listeners on the main
     * thread, and each of them hides the progress bar.
     */
    private void load(){
        UiUtil.showProgressBar(this, "");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                UiUtil.hideProgressBar();
                try {
                    // The detail sits as a JSON object under info and is turned into
                    // WaybillDetails with fastjson; a missing info key or unparsable text throws
                    // into the catch, which shows the service-error toast.
                    String info = new JSONObject(response).getString("info");
                    WaybillDetails waybillDetails = JSON.parseObject(info, WaybillDetails.class);
                    // The route line joins the two ends with ——, so a start of A and an arrival of
                    // B give A——B.
                    arriveView.setText(waybillDetails.getStartOff() + "——" + waybillDetails.getArrive());
                    itemsnameView.setText("货物名称："+waybillDetails.getName());
                    numberView.setText("联系电话："+waybillDetails.getShipmentsPhone());
                    shipments_nameView.setText("联系人："+waybillDetails.getShipmentsName());
                    timeView.setText("订单时间："+waybillDetails.getCreateTime());
                    phone = waybillDetails.getShipmentsPhone();
                }catch (Exception e){
                    UiUtil.makeText(Ui_wodejiedan.this, "服务返回错误，请联系客服。", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                UiUtil.hideProgressBar();
                UiUtil.makeText(Ui_wodejiedan.this, "服务返回错误，请联系客服1。", Toast.LENGTH_SHORT).show();
            }
        }){
        };
        // Allows no retries, so the first failure goes straight to onErrorResponse.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                0,
                0));
        mRequestQueue.add(stringRequest);
    }
    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatcher threads, and finishActivity pairs with the
        // addActivity call made in onCreate.
        mRequestQueue.stop();
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
    }
}
