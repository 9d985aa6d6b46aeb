/*
 * Collects a rating and a comment for an order, submits them as a GET request, and reports the
 * result to the rest of the app through a broadcast. initData reads the order data from the launch
 * intent: the send, receive, order and object codes, a list position, and a type of delivery,
 * driver or site. The radio group keeps score_txt in step with the chosen rating. On submit, a
 * background thread builds the URL from type and rating, calls AppClient, and posts 1 or 0 to
 * mHandler. On the main thread, the handler then either broadcasts and closes the screen or shows
 * a failure toast.
 */
package com.sollaro.kt56info.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class Ui_Evaluation extends Activity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    private EditText comments_et;
    private Button evaluation_btn;

    private RadioButton good_radio, general_radio, bad_radio;
    private RadioGroup score_rg;
    private TextView tip_comments_tview;
    /**
     * Rating label sent with the comment. It starts at the good label, so a submit without
     * touching the radio group counts as a good rating.
     */
    private String score_txt = "好评";
    private String sendCode, receiveCode, orderCode;
    private int position;
    /**
     * Broadcast actions chosen from type after a successful comment: driver uses ACTION_DRIVER,
     * delivery uses ACTION_DELIVERY, and site uses ACTION_SITE.
     */
    public final String ACTION_DRIVER = "TheDrawer";
    public final String ACTION_DELIVERY = "ViewCarOrder";
    public final String ACTION_SITE = "ViewTransOrder";
    /**
     * Expected to be delivery, driver or site, as read from the intent; it picks both the endpoint
     * and the broadcast action.
     */
    private String type = "";
    private String objectCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_evaluation);
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        comments_et = (EditText) findViewById(R.id.comments_et);
        evaluation_btn = (Button) findViewById(R.id.evaluation_btn);
        score_rg = (RadioGroup) findViewById(R.id.score_rg);
        good_radio = (RadioButton) findViewById(R.id.good_radio);
        general_radio = (RadioButton) findViewById(R.id.general_radio);
        bad_radio = (RadioButton) findViewById(R.id.bad_radio);
        tip_comments_tview = (TextView) findViewById(R.id.tip_comments_tview);
    }

    private void initEvent() {
        evaluation_btn.setOnClickListener(this);
        score_rg.setOnCheckedChangeListener(this);
    }

    private void initData() {
        sendCode = getIntent().getStringExtra("sendCode");
        receiveCode = getIntent().getStringExtra("receiveCode");
        orderCode = getIntent().getStringExtra("orderCode");
        type = getIntent().getStringExtra("type");
        objectCode = getIntent().getStringExtra("objectCode");
        // position defaults to 0 when the extra is absent, and it is only echoed back in the
        // success broadcast.
        position = getIntent().getIntExtra("position", 0);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.evaluation_btn:
                final String comments = comments_et.getEditableText().toString();
                // An empty comment only turns the hint text red. Missing order codes show a toast
                // instead. Neither case sends anything.
                if (StringUtil.isEmpty(comments)) {
                    tip_comments_tview.setTextColor(Color.RED);
                    tip_comments_tview.setText("请输入评语");
                } else if (StringUtil.isEmpty(score_txt)
                        || StringUtil.isEmpty(sendCode)
                        || StringUtil.isEmpty(receiveCode)
                        || StringUtil.isEmpty(orderCode)) {
                    UiUtil.makeText(getApplicationContext(), "网络不给力，请稍后再试....", Toast.LENGTH_LONG)
                            .show();
                } else {
                    // The request runs on a plain thread because AppClient.get is called
                    // synchronously here. The result reaches the UI only through mHandler.
                    new Thread(new Runnable() {
                        public void run() {
                            int outcome = 0;
                            StringBuilder sBuilder = new StringBuilder();
                            sBuilder.append("http://m.logistics.example");
                            // A type outside these three adds no path, so the query string is
                            // appended directly after the host.
                            if (type.equals("delivery")) {
                                sBuilder.append("/comment/shipmentComment");
                            } else if (type.equals("driver")) {
                                sBuilder.append("/comment/ownerComment");
                            } else if (type.equals("site")) {
                                sBuilder.append("/comment/siteComment");
                            }

                            try {
                                // Only the comment text is URL-encoded; the codes below are
                                // appended as given.
                                sBuilder.append("?content=" + URLEncoder.encode(comments, "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            // Labels map to commentCode cc1 for good and cc2 for middle. Anything
                            // else, including the bad label, falls through to cc3.
                            if (score_txt.equals("好评")) {
                                sBuilder.append("&commentCode=cc1");
                            } else if (score_txt.equals("中评")) {
                                sBuilder.append("&commentCode=cc2");
                            } else {
                                sBuilder.append("&commentCode=cc3");
                            }
                            sBuilder.append("&sendCode=" + sendCode);
                            sBuilder.append("&receiveCode=" + receiveCode);
                            sBuilder.append("&orderCode=" + orderCode);
                            sBuilder.append("&objectCode=" + objectCode);
                            AppClient appClient = new AppClient();
                            try {
                                String response = appClient.get(sBuilder
                                        .toString());

                                // outcome stays 0 for an empty reply, a reply without message, a
                                // message other than the success text (compared after trimming),
                                // or any exception.
                                if (!StringUtil.isEmpty(response)) {
                                    JSONObject jsonObject = new JSONObject(
                                            response);
                                    String result = jsonObject.getString(
                                            "message").toString();
                                    if( !StringUtil.isEmpty(result) && "处理成功".equals(result.trim()) ){
                                        outcome = 1;
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Message.obtain takes a message from the shared pool; its what field
                            // carries outcome to the handler.
                            Message msg = Message.obtain();
                            msg.what = outcome;
                            mHandler.sendMessage(msg);
                        }
                    }).start();

                }
                break;

            default:
                break;
        }
    }

    // msg.what: 1 = comment accepted, 0 = failed
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main thread, because the handler is created while the activity is being
            // constructed there, so toasts and finish are allowed here.
            switch (msg.what) {
                case 1:
                    UiUtil.makeText(getApplicationContext(), "评论成功", Toast.LENGTH_LONG)
                            .show();
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    if (type.equals("delivery")) {
                        intent.setAction(ACTION_DELIVERY);
                    } else if (type.equals("driver")) {
                        intent.setAction(ACTION_DRIVER);
                    } else if (type.equals("site")) {
                        intent.setAction(ACTION_SITE);
                    }

                    // The broadcast carries position and reaches only receivers that hold this
                    // permission. If type matched none of the three values, the intent has no
                    // action.
                    sendBroadcast(intent, "com.sollaro.kt56info.BroadcastReceiver");
                    finish();
                    break;

                case 0:
                    UiUtil.makeText(getApplicationContext(), "评论失败，请稍后重试...", Toast.LENGTH_LONG)
                            .show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == good_radio.getId()) {
            score_txt = "好评";
        } else if (checkedId == general_radio.getId()) {
            score_txt = "中评";
        } else if (checkedId == bad_radio.getId()) {
            score_txt = "差评";
        } else {
            score_txt = "好评";
        }

    }

}
