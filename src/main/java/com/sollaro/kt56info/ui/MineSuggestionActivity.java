/*
 * Sends user feedback text to the server and shows the installed version name. Tapping the title's
 * right button checks that the description is not empty, shows a progress bar and POSTs the text.
 * The request also carries the logged-in user's code and fixed app-type and client-type fields.
 * Each submit builds its own Volley queue, and whichever callback runs stops it. The returnCode in
 * the response JSON decides between showing the server's message and showing a success toast that
 * clears the text.
 */
package com.sollaro.kt56info.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.BaseUi;
import com.sollaro.kt56info.ui.custom.MyCommonTitle;
import com.sollaro.kt56info.util.AppManager;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈界面
 */
public class MineSuggestionActivity extends BaseUi {

	private MyCommonTitle aci_mytitle;

	private Button btn_upload;

	private EditText edit_describe;

	private EditText edit_mail;

	private TextView textView_logo;
	private String curVersionName;
	private Context context;

	@Override
	protected void initView() {
		setContentView(R.layout.minesuggestion_activity);

		context = getContext();
		AppManager.getAppManager().addActivity(this);
		aci_mytitle = (MyCommonTitle) findViewById(R.id.aci_mytitle);
		aci_mytitle.setTitle("意见反馈");
		aci_mytitle.setRightBtnText("提交");
		aci_mytitle.setRightBtnTextColor(Color.GRAY);
		aci_mytitle.setRightBtnBackground(R.drawable.btn_style_while);
		aci_mytitle.setRightBtnVisible(true);// 默认是隐藏的，设置该属性显示
		aci_mytitle.setRightBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// An empty description only shows a prompt and sends nothing. Text made only of
				// spaces still counts as filled in.
				if(edit_describe.getText().toString().length()>0){
					StringBuilder sBuilder = new StringBuilder();
					sBuilder.append("http://m.freight-app.example").append("/userRetroaction/saveUserRetroaction");

					UiUtil.showProgressBar(MineSuggestionActivity.this, "正在加载，请稍等");
					// A new queue is made for each submit, and both callbacks stop it after the
					// single response.
					final RequestQueue requestQueue = Volley.newRequestQueue(mActivity);
					StringRequest stringRequest = new StringRequest(Request.Method.POST, sBuilder.toString(),
							new Response.Listener<String>(){
						@Override
						public void onResponse(String response) {
							requestQueue.stop();
							UiUtil.hideProgressBar();
							// An empty body is handled the same way as a network failure.
							if(StringUtil.isEmpty(response)){
								UiUtil.makeText(mActivity, "网络不给力，请稍后再试...", Toast.LENGTH_SHORT).show();
							}else{
								try {
									JSONObject jsonObject = new JSONObject(response);
									String messageString = jsonObject.getString("message");
									String returnCode = jsonObject.getString("returnCode");
									// An empty returnCode, or any value other than exactly
									// SUCCESS, shows the server's message text.
									if(StringUtil.isEmpty(returnCode)||!"SUCCESS".equals(returnCode)){
										UiUtil.makeText(mActivity, messageString, Toast.LENGTH_SHORT).show();
									}else{
										UiUtil.makeText(mActivity, "提交成功", Toast.LENGTH_SHORT).show();
										// The text is cleared only on success, so a failed submit
										// keeps it for a retry.
										edit_describe.getText().clear();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}, 
					new Response.ErrorListener(){
						@Override
						public void onErrorResponse(VolleyError error) {
							UiUtil.hideProgressBar();
							requestQueue.stop();
							UiUtil.makeText(mActivity, "网络不给力，请稍后再试...", Toast.LENGTH_SHORT).show();
						}
					}){
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							Map<String, String> map = new HashMap<String, String>();
							// The code comes from the user info held by the app context.
							map.put("userCode", BaseApp.getContext().getUserInfo().getCode());
							String describe = edit_describe.getText().toString();
							map.put("appType", "kt56_driver");
							map.put("clientType", "android");
							map.put("remark", describe);
							return map;
						}
					};
					requestQueue.add(stringRequest);
				}else{
					UiUtil.makeText(mActivity, "请填写描述信息", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// These views are found after the title listener is set. That listener reads edit_describe
		// only when tapped, and by then the field is assigned.
		edit_describe = (EditText) findViewById(R.id.edit_describe);
		edit_mail = (EditText) findViewById(R.id.edit_mail);
		btn_upload = (Button) findViewById(R.id.btn_upload);
		btn_upload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		initLogo();
	}

	private void initLogo() {
		textView_logo = (TextView) findViewById(R.id.textView_logo);

		PackageInfo info;
		try {
			// Flags of 0 are enough, because only versionName is needed.
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
			curVersionName = info.versionName;
			textView_logo.setText("版本： " + curVersionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
	}

}
