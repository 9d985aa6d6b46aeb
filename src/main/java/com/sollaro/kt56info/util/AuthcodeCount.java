/*
 * Runs the countdown on a verification-code button. Each tick shows the seconds left and keeps the
 * button disabled and grey. The tick that shows one second restores the button and its golden
 * background, re-enables one input and clears the other. That tick also starts a two-minute timer,
 * after which a message goes to the supplied handler.
 */
package com.sollaro.kt56info.util;

import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import com.sollaro.app.driver.R;

import java.util.Timer;
import java.util.TimerTask;

public class AuthcodeCount extends CountDownTimer {

    private Button tv;
    private EditText et;
    private EditText et2;
    private Handler handler;

    private String countValue;

    public AuthcodeCount(Button _tv, EditText _et, EditText _et2, Handler _handler,
                         long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        tv = _tv;
        et = _et;
        et2 = _et2;
        handler = _handler;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division, so 1999 ms left reads as "1".
        countValue = millisUntilFinished / 1000 + "";
        tv.setText("验证码" + countValue + "秒");
        tv.setEnabled(false);
        tv.setClickable(false);
        tv.setBackgroundResource(R.drawable.bg_unablebtn_grey);
        // The reset happens on this tick because onFinish does nothing.
        if (countValue.equals("1")) {
            tv.setText("获取验证码");
            tv.setEnabled(true);
            tv.setClickable(true);
            tv.setBackgroundResource(R.drawable.xml_golden_btn);
            et.setEnabled(true);
            et2.setText("");
            // 2分钟清空
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(333335);
                }
            }, 2 * 60 * 1000);
        }
    }

    public String getCountValue() {
        return countValue;
    }
}
