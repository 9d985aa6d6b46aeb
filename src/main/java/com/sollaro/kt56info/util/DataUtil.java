/*
 * Saves and reads login data in the private "user" shared preferences file. The token's key is the
 * current user's phone number plus "token", so each phone number keeps its own token. The name and
 * password sit under the fixed keys "name" and "pass", and each save overwrites them.
 */
package com.sollaro.kt56info.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.widget.EditText;

import com.sollaro.kt56info.BaseApp;

public class DataUtil {
    public static void rememberToken(String token, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        Editor edit = preferences.edit();
        // getToken must build exactly this phone-plus-"token" key to find the value again.
        edit.putString(
                BaseApp.getContext().getUserInfo().getPhone() + "token", token);
        // commit writes synchronously, and its boolean success result is ignored here.
        edit.commit();
    }

    public static String getToken(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        // Returns null when no token has been saved for this phone.
        return preferences.getString(
                BaseApp.getContext().getUserInfo().getPhone() + "token", null);
    }

    /**
     * 记住密码
     */
    public static void rememberPass(EditText textname, EditText textpass,
                                    Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        Editor edit = preferences.edit();
        String name = textname.getText().toString();
        String pass = textpass.getText().toString();
        edit.putString("name", name);
        edit.putString("pass", pass);
        edit.commit();
    }

    /**
     * 记住密码
     */
    public static void rememberPass(String username, String password, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        Editor edit = preferences.edit();
        edit.putString("name", username);
        edit.putString("pass", password);
        edit.commit();
    }

    /**
     * 获取密码
     */
    public static void getPass(EditText textname, EditText textpass,
                               Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        // Both values are null until one of the rememberPass methods has run.
        String name = preferences.getString("name", null);
        String pass = preferences.getString("pass", null);
        textname.setText(name);
        textpass.setText(pass);
    }

}
