/*
 * Shows the car-source publishing form: it binds the start, destination, contact name and contact
 * phone fields, sets the title, clears the title's right text and routes the confirm button's
 * clicks to this activity's onClick.
 */
package com.sollaro.kt56info.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseUi;
import com.sollaro.kt56info.ui.custom.MyCommonTitle;
import com.sollaro.kt56info.util.AppManager;

public class UiDriverReleaseCar extends BaseUi{
    MyCommonTitle aci_mytitle;
    private EditText et_start;
    private EditText et_arrive;
    private EditText et_lianxi;
    private EditText et_lianxinum;
    private Bundle bundle;
    @Override
    protected void initView() {
        setContentView(R.layout.ui_fabuhuoyuan_driver);
        AppManager.getAppManager().addActivity(this);
        init();
    }

    private void init(){
        et_start=(EditText)findViewById(R.id.et_start);
        et_arrive=(EditText)findViewById(R.id.et_arrive);
        et_lianxi=(EditText)findViewById(R.id.et_lianxi);
        et_lianxinum=(EditText)findViewById(R.id.et_lianxinum);
        // The button is kept only as a local; after its click listener is set, the id check in
        // onClick is the only link back to it.
        Button btn_ok=(Button)findViewById(R.id.aci_button1);
        aci_mytitle=(MyCommonTitle)findViewById(R.id.aci_mytitle);
        aci_mytitle.setTitle("发布车源");//设置title

        aci_mytitle.setRightText("");
        btn_ok.setOnClickListener(this);
    }

    protected void initListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aci_button1 :

                break;
            default:
                break;
        }
    }

    public void get() {
        // Reads the four fields in order: start point, destination, contact name and contact
        // phone.
        String start = et_start.getText().toString();//起始地
        String arrive = et_arrive.getText().toString();//目的地
        String lianxi = et_lianxi.getText().toString();//联系人
        String lianxinum = et_lianxinum.getText().toString();//联系人手机号

    }
}
