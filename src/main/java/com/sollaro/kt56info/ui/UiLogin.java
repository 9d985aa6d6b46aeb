/*
 * Signs a user in with a phone number and password. The two fields are read, trimmed and checked
 * locally, then posted as form parameters through a Volley queue owned by this activity. A
 * successful reply carries a user record. It is parsed with fastjson and stored on the
 * application, and the credentials are remembered. MainActivity then opens and this screen closes.
 * Each failure path after sending hides the progress bar and shows a toast, and the other two
 * controls open the registration and password-recovery screens.
 */
package com.sollaro.kt56info.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.entity.UserInfo;
import com.sollaro.kt56info.util.AppManager;
import com.sollaro.kt56info.util.DataUtil;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UiLogin extends Activity
{
    private EditText txtPhone, txtPass;
    private Button btnLogin, btn_regiter;
    private TextView forgetpsd;
    private BaseApp baseApp;
    private RequestQueue mRequestQueue;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_login);
        AppManager.getAppManager().addActivity(this);
        // One queue per activity instance; onDestroy stops it when the activity goes away.
        mRequestQueue = Volley.newRequestQueue(this);
        baseApp = (BaseApp) getApplication();
        initView();
        initListener();
    }

    protected void initView()
    {
        txtPhone = (EditText) findViewById(R.id.txtPhone);
        txtPass = (EditText) findViewById(R.id.txtPass);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btn_regiter = (Button) findViewById(R.id.btn_regiter);
        forgetpsd = (TextView) findViewById(R.id.forgetpsd);
        // Receives both input fields, so it must run after they are looked up above.
        DataUtil.getPass(txtPhone, txtPass, this);
    }

    protected void initListener()
    {
        btnLogin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                login();
            }
        });
        btn_regiter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                overlay(UiRegister.class);
            }
        });
        forgetpsd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                overlay(UiForgetPsd.class);
            }
        });
    }

    /**
     * Validates input and queues the login POST, then returns at once; the listeners below run
     * later, on the main thread, when Volley delivers the reply or error.
     */
    private void login()
    {
        // Both values are trimmed before the emptiness check and are the exact strings sent and
        // remembered, so surrounding spaces never reach the server.
        final String username = txtPhone.getText().toString().trim();
        if (StringUtil.isEmpty(username))
        {
            UiUtil.makeText(this, "请输入账号！", Toast.LENGTH_SHORT).show();
            return;
        }

        final String password = txtPass.getText().toString().trim();
        if (StringUtil.isEmpty(password))
        {
            UiUtil.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown only after validation passes; each of the two listeners hides it first, so any
        // reply or error clears it.
        UiUtil.showProgressBar(this, "");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://m.freight.example/bori/owner/auth/user/login",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String result)
                    {
                        UiUtil.hideProgressBar();
                        try
                        {
                            JSONObject jsonObject = new JSONObject(result);
                            // Any key other than 1 is treated as failure and the server's own
                            // message is shown; a missing key or message throws into the catch
                            // below.
                            if (jsonObject.getInt("key") != 1)
                            {
                                UiUtil.makeText(UiLogin.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            String info = jsonObject.getString("info");
                            // An empty info payload is reported as a server error instead of being
                            // parsed.
                            if (StringUtil.isEmpty(info))
                            {
                                UiUtil.makeText(UiLogin.this, "服务返回错误，请联系客服。", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // The user info is stored before the credentials are saved and the
                            // alias and tags are set, so it is already in place when MainActivity
                            // starts.
                            UserInfo userInfo = JSON.parseObject(info, UserInfo.class);
                            BaseApp.getContext().setUserInfo(userInfo);
                            DataUtil.rememberPass(username, password, UiLogin.this);
                            baseApp.jpushAlias(username);
                            baseApp.jpushTags();
                            overlay(MainActivity.class);
                            // Finishing removes the login screen from the back stack, so Back from
                            // MainActivity does not return here.
                            finish();

                        } catch (Exception e)
                        {
                            // JSON errors, missing keys and fastjson parse failures all end here,
                            // with the same message as a network error.
                            UiUtil.makeText(UiLogin.this, "服务返回错误，请联系客服。", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                UiUtil.hideProgressBar();
                UiUtil.makeText(UiLogin.this, "服务返回错误，请联系客服。", Toast.LENGTH_SHORT).show();
            }

        })
        {
            @Override
            protected Map<String, String> getParams()
            {
                // Volley sends this map form-encoded in the POST body, using the final values
                // captured at validation time rather than the fields' current text.
                Map<String, String> map = new HashMap<>();
                map.put("phone", username);
                map.put("password", password);
                return map;
            }
        };
        // No retries, so a slow or failed login is reported once through the error listener
        // instead of being posted again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 0));
        mRequestQueue.add(stringRequest);
    }

    private void overlay(Class<?> cls)
    {
        startActivity(new Intent(this, cls));
    }

    @Override
    protected void onDestroy()
    {
        // Stops the queue and unregisters from AppManager before the superclass teardown.
        mRequestQueue.stop();
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
    }
}
