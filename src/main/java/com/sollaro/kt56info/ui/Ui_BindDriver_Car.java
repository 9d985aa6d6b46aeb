/*
 * Lets the user assign a driver to a vehicle. The screen collects a driver name and a mobile
 * number, checks them when the button is tapped, and POSTs them with Volley to the vehicle
 * bindDriver endpoint, together with the "code" extra from the launch intent. onCreate looks up
 * the views, then attaches the click listener, then runs initData. sendData drives the whole flow,
 * and isMissing supplies the empty-field checks. A success reply shows a toast and closes the
 * screen; any other reply shows the server's message in a dialog.
 */
package com.sollaro.kt56info.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseUi;
import com.sollaro.kt56info.ui.custom.MyCommonTitle;
import com.sollaro.kt56info.util.NetUtil;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Ui_BindDriver_Car extends BaseUi {
    private EditText driverName_edit,driverPhone_edit;
    private Button makeSure_btn;
    private MyCommonTitle aci_mytitle;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_binddriver_car);
        init();
        initEvent();
        initData();
    }

    private void init(){
        driverName_edit= (EditText) findViewById(R.id.driverName_edit);
        driverPhone_edit= (EditText) findViewById(R.id.driverPhone_edit);
        makeSure_btn= (Button) findViewById(R.id.makeSure_btn);

        aci_mytitle= (MyCommonTitle) findViewById(R.id.aci_mytitle);
        aci_mytitle.setTitle("指派司机");
    }
    private void initEvent(){
        makeSure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendData();
            }
        });
    }
    /**
     * Checks run in order and stop at the first failure: network, name present, phone present,
     * then phone format. Each failing branch has already shown its own toast, because isMissing
     * shows it, so the empty bodies only end the chain. A progress bar is shown and a request sent
     * only when every check passes.
     */
    protected void sendData() {
        if (!NetUtil.isConnected()) {
            UiUtil.makeText(mActivity, getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
        } else if (isMissing(driverName_edit, "请输入驾驶员姓名!")) {
        } else if (isMissing(driverPhone_edit, "请输入驾驶员手机号!")) {
        } else if ( !(StringUtil.isMobileNO(driverPhone_edit.getEditableText().toString())) ){
            UiUtil.makeText(mActivity, "请输入正确的手机号码!", Toast.LENGTH_SHORT).show();
        }else {

            UiUtil.showProgressBar(this, "");

            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("http://m.logistics.example");
            sBuilder.append("/vehicle/bindDriver");

            // A new queue is created on each tap and captured by both callbacks. Each callback
            // stops it once the single request finishes, so its worker threads do not stay
            // running.
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());

                StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, sBuilder.toString(), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The progress bar is hidden before parsing, so it is gone even when the
                        // reply is not valid JSON or has no returnCode. Both of those cases land
                        // in the JSONException branch.
                        try {
                            requestQueue.stop();
                            UiUtil.hideProgressBar();
                            JSONObject jsonObject = new JSONObject(response);
                            String returnCode = jsonObject.getString("returnCode");
                            // Only the exact string SUCCESS counts. For example, a reply with
                            // returnCode FAIL shows its message in a dialog and keeps the screen
                            // open for another try.
                            if (!StringUtil.isEmpty(returnCode) && "SUCCESS".equals(returnCode)){
                                UiUtil.makeText(mActivity, "分配成功！", Toast.LENGTH_SHORT).show();
                                finish();
                            }else {
                                UiUtil.createDialog(mActivity, jsonObject.getString("message")).show();
                            }

                        } catch (JSONException ex) {
                            UiUtil.makeText(mActivity, getResources().getString(R.string.error_data_tip), Toast.LENGTH_SHORT).show();
                            ex.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures get the same generic data-error toast as a
                        // malformed reply.
                        requestQueue.stop();
                        UiUtil.hideProgressBar();
                        UiUtil.makeText(mActivity, getResources().getString(R.string.error_data_tip), Toast.LENGTH_SHORT).show();
                    }
                }){
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("driverPhone", driverPhone_edit.getEditableText().toString());
                        map.put("code", getIntent().getStringExtra("code"));
                        map.put("driverName", driverName_edit.getEditableText().toString());
                        return map;
                    }
                };
            requestQueue.add(stringRequest);
        }
    }
    private void initData() {

    }
    /**
     * Returns true and shows msg as a toast when the field's text is empty, so callers can use it
     * directly as an else-if condition.
     */
    private boolean isMissing(EditText edit, String msg) {
        boolean missing = false;
        if (StringUtil.isEmpty(edit.getEditableText().toString())) {
            UiUtil.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            missing = true;
        }
        return missing;
    }

}
