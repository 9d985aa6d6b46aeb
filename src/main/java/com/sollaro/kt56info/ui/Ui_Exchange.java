/*
 * Shows one mall product and redeems it for points. The product arrives as a JSON string in the
 * "product" extra and is parsed into a ProductModel, which fills the image, name, price and
 * remaining-count views. Tapping the button opens a confirm dialog whose confirm action runs
 * saveDatas. saveDatas checks the receiver fields and sends a GET to the getMall endpoint from an
 * AsyncTask. On success the screen returns the points spent through setResult with code 1006 and
 * closes; onDestroy stops the Volley queue used for the image.
 */
package com.sollaro.kt56info.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.BaseUi;
import com.sollaro.kt56info.comm.BitmapCache;
import com.sollaro.kt56info.ui.custom.MyCommonTitle;
import com.sollaro.kt56info.ui.model.ProductModel;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.NetUtil;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class Ui_Exchange extends BaseUi {
    private ImageView product_iview;
    private TextView productName_tview, productPrice_tview, remain_tview;
    private EditText ShipperName_etext, ShipperPhone_etext, ShipperAddress_etext, ProductCount_etext;
    private Button exchange_btn;
    private MyCommonTitle aci_mytitle;

    private ImageLoader mImageLoader;
    private RequestQueue mQueue;
    private String goodsCode;

    ProductModel productModel;
    private String modelJsonString;
    /**
     * Quantity multiplier for the points total. Nothing in this class changes it, so userPoints
     * equals the unit price.
     */
    private int countnumber = 1;// 默认一件商品
    /**
     * Points spent, computed in saveDatas and returned as the userpoints extra on success.
     */
    private int userPoints;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_exchange);
        // Read before init; initData parses it and closes the screen when the parse yields null.
        modelJsonString = getIntent().getStringExtra("product");

        // initData runs before initEvent, so productModel is set before the button's listener uses
        // it. When the model is null, initData finishes the activity, but initEvent still attaches
        // the listener.
        init();
        initData();
        initEvent();
    }

    private void init() {
        product_iview = (ImageView) findViewById(R.id.product_iview);
        productName_tview = (TextView) findViewById(R.id.productName_tview);
        productPrice_tview = (TextView) findViewById(R.id.productPrice_tview);
        remain_tview = (TextView) findViewById(R.id.remain_tview);
        ShipperName_etext = (EditText) findViewById(R.id.ShipperName_etext);
        ShipperPhone_etext = (EditText) findViewById(R.id.ShipperPhone_etext);
        ShipperAddress_etext = (EditText) findViewById(R.id.ShipperAddress_etext);
        ProductCount_etext = (EditText) findViewById(R.id.ProductCount_etext);
        exchange_btn = (Button) findViewById(R.id.exchange_btn);

        aci_mytitle = (MyCommonTitle) findViewById(R.id.aci_mytitle);
    }

    private void initEvent() {
        exchange_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm text embeds the product's points price and name. The request is sent
                // only from the dialog's confirm button.
                UiUtil.showTwoBtnDialog(Ui_Exchange.this, "花费"+productModel.getIntegral()+"快币兑换"+productModel.getName()+"？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveDatas();
                    }
                }).show();

            }
        });
    }

    private void initData() {
        aci_mytitle.setTitle("兑换商品");
        productModel = JSON.parseObject(modelJsonString, ProductModel.class);
        if (productModel == null) {
            UiUtil.makeText(mActivity, getResources().getString(R.string.error_data_tip), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        goodsCode = productModel.getCode();
        // This queue serves only the image loader. acd_logo is shown while the image loads and if
        // loading fails.
        mQueue = Volley.newRequestQueue(mActivity);
        mImageLoader = new ImageLoader(mQueue, new BitmapCache());
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(
                product_iview, R.drawable.acd_logo, R.drawable.acd_logo);

        mImageLoader.get(
                productModel.getImagePath(), listener);
        productName_tview.setText(productModel.getName());
        // getIntegral returns a string, so it is shown as given, for example "300".
        productPrice_tview.setText(productModel.getIntegral());
        remain_tview.setText("剩余:" + productModel.getCount() + "件");
    }

    private boolean isMissing(EditText edit, String msg) {
        boolean missing = false;
        if (StringUtil.isEmpty(edit.getEditableText().toString())) {
            UiUtil.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            missing = true;
        }
        return missing;
    }


    private void saveDatas() {
        if (!NetUtil.isConnected()) {
            Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
        } else if (isMissing(ShipperName_etext, "请输入收货人姓名!")) {

        } else if (isMissing(ShipperPhone_etext, "请输入收货人手机号!")) {

        } else if (isMissing(ShipperAddress_etext, "请输入收货人地址!")) {

        } else {
            if (!StringUtil.isEmpty(productModel.getIntegral())) {
                // For example, integral "300" with countnumber 1 gives userPoints 300. An empty
                // integral leaves the previous value, which is 0 the first time.
                userPoints = Integer.parseInt(productModel.getIntegral()) * countnumber;

            }
            UiUtil.showProgressBar(this, "");
            new AsyncTask<Integer, Void, String>() {

                @Override
                protected void onPostExecute(String result) {
                    UiUtil.hideProgressBar();
                    // null when the request itself failed
                    if (result == null) {
                        UiUtil.makeText(mActivity, getResources().getString(R.string.error_data_tip), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A reply without returnCode throws JSONException and shows the generic
                        // error, the same as text that cannot be parsed.
                        if (!StringUtil.isEmpty(jsonObject.getString("returnCode")) && "SUCCESS".equals(jsonObject.getString("returnCode"))) {
                            UiUtil.makeText(mActivity, "兑换成功！", Toast.LENGTH_SHORT).show();
                            Intent it = new Intent();
                            it.putExtra("userpoints", userPoints);
                            // The launching screen receives result code 1006 together with the
                            // userpoints extra.
                            setResult(1006, it);
                            finish();
                        } else {
                            UiUtil.makeText(mActivity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException ex) {
                        UiUtil.makeText(mActivity, getResources().getString(R.string.error_data_tip), Toast.LENGTH_SHORT).show();
                        ex.printStackTrace();
                    }

                }

                @Override
                protected String doInBackground(Integer... params) {
                    AppClient appClient = new AppClient();
                    String result = null;
                    try {
                        StringBuilder sBuilder = new StringBuilder();
                        sBuilder.append("http://m.logistics.example");
                        sBuilder.append("/tradeDetail/getMall");
                        sBuilder.append("?userCode=" + BaseApp.getContext().getUserInfo().getCode());
                        sBuilder.append("&userType=" + "owner");
                        sBuilder.append("&integral=" + productModel.getIntegral());
                        sBuilder.append("&count=" + productModel.getCount());
                        // Address, name and phone are URL-encoded because they are free text; the
                        // name is also trimmed first.
                        sBuilder.append("&address=" + URLEncoder.encode(ShipperAddress_etext.getEditableText().toString(), "UTF-8"));
                        sBuilder.append("&name=" + URLEncoder.encode(ShipperName_etext.getEditableText().toString().trim(), "UTF-8"));
                        sBuilder.append("&number=" + 1);
                        sBuilder.append("&phone=" + URLEncoder.encode(ShipperPhone_etext.getEditableText().toString(), "UTF-8"));
                        sBuilder.append("&goodsCode=" + goodsCode);
                        result = appClient.get(sBuilder.toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }
            }.execute(1);

        }
    }

    @Override
    protected void onDestroy() {
        // mQueue is null when initData returned early on a null product, hence the check.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }
}
