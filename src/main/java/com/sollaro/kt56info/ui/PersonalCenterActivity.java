/*
 * Shows the logged-in user's profile screen: the name from the app's stored user info, a points
 * balance fetched over HTTP with Volley, and rows that open the car, route, vehicle approval,
 * points, about and feedback screens. onCreate sets the layout and creates the request queue
 * before calling init, so every findViewById resolves and loadscore has a queue to add to. The
 * score field is shared: the Volley response listener sets it and the points row hands it on as
 * the "points" extra. onActivityResult reloads the balance only for result code 1. The
 * vehicle-approval row opens the approval screen only when the user info holds a vehicle;
 * otherwise it shows a prebuilt dialog that leads to the add-car screen.
 */
package com.sollaro.kt56info.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.BaseUi;
import com.sollaro.kt56info.ui.custom.CircleImageView;
import com.sollaro.kt56info.util.ACache;
import com.sollaro.kt56info.util.AppManager;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCenterActivity extends BaseUi
{
	/**
	 * One Volley queue per activity, created in onCreate before init, because init calls
	 * loadscore, which adds a request to it.
	 */
	private RequestQueue m_requestQueue;
	private Button btn_back;
	private TextView tv_share;
	private CircleImageView img_userPhoto;
	private TextView tv_userName;
	private TextView tv_credit;// 信用等级
	private TextView tv_score;// 总积分
	private LinearLayout ll_myCar;// 我的车辆
	private LinearLayout ll_oftenRoute;// 常跑线路
	private LinearLayout ll_authenticate;// 车辆认证
	private LinearLayout ll_score;// 我的积分
	private LinearLayout ll_about;// 关于
	private LinearLayout ll_suggest;// 意见反馈
	/**
	 * Built once in init and shown only by the vehicle-approval row when the user has no vehicle.
	 */
	private Dialog dialog_nocar;
	/**
	 * Balance text from the response's "info" field; stays null until the first successful parse.
	 */
	private String score;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_requestQueue = Volley.newRequestQueue(this);
		setContentView(R.layout.personal_center_activity);

		ACache.get(this);
		AppManager.getAppManager().addActivity(this);

		init();
	}

	private void init()
	{
		// 温馨提醒
		dialog_nocar = UiUtil.showTwoBtnCusDialog(this, "温馨提醒", "您还没有添加车辆，点击确定进入添加。", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// These are the same extras UIMineCar sends when its car list is empty ("isfirst"
				// set to "y"), since this dialog appears only when no vehicle exists.
				Intent intent = new Intent(PersonalCenterActivity.this, UiCarinfoEdit.class);
				intent.putExtra("from", "addcar");
				intent.putExtra("isfirst", "y");
				PersonalCenterActivity.this.startActivity(intent);
				// Cancelled after the add-car screen is started, so the profile screen is not
				// showing the dialog when the user comes back.
				dialog_nocar.cancel();
			}
		});

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		tv_share = (TextView) findViewById(R.id.tv_share);
		tv_share.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 退出登录：清除用户信息后回到主页
				BaseApp.getContext().setUserInfo(null);
				// The "user" preferences file is cleared and commit writes it synchronously, so
				// the stored login is already gone when MainActivity starts on the next line.
				SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
				SharedPreferences.Editor edit = preferences.edit();
				edit.clear();
				edit.commit();

				startActivity(new Intent(PersonalCenterActivity.this, MainActivity.class));
				finish();
			}
		});

		img_userPhoto = (CircleImageView) findViewById(R.id.img_userPhoto);
		img_userPhoto.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(mActivity, UiMessage.class);
				startActivity(intent);
			}
		});
		// Assumes a logged-in user with a non-null name, since getUserInfo() and getName() are
		// dereferenced directly.
		String nameString = BaseApp.getContext().getUserInfo().getName().trim();
		tv_userName = (TextView) findViewById(R.id.tv_userName);
		tv_userName.setText(nameString);
		
		tv_score = (TextView) findViewById(R.id.tv_score);
		// tv_score must be assigned before this call, because the asynchronous response listener
		// writes into it.
		loadscore();
		
		tv_credit = (TextView) findViewById(R.id.tv_credit);
		loadCredit();
		ll_myCar = (LinearLayout) findViewById(R.id.ll_myCar);
		ll_myCar.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(mActivity, UiCarinfoEdit.class));
			}
		});
		ll_oftenRoute = (LinearLayout) findViewById(R.id.ll_oftenRoute);
		ll_oftenRoute.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				startActivity(new Intent(mActivity, OftenRoute.class));
			}
		});

		ll_authenticate = (LinearLayout) findViewById(R.id.ll_authenticate);
		ll_authenticate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A null vehicle in the cached user info means no car has been added, so the
				// add-car dialog is shown instead of the approval screen.
				if (BaseApp.getContext().getUserInfo().getVehicle() == null)
				{
					dialog_nocar.show();
				}
				else
				{
					startActivity(new Intent(mActivity, UiCarApproval.class));
				}
			}
		});
		
		tv_score = (TextView) findViewById(R.id.tv_score);
		ll_score = (LinearLayout) findViewById(R.id.ll_score);
		ll_score.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// score is read when the row is tapped, so before the first balance response
				// arrives the "points" extra is null.
				startActivity(new Intent(mActivity, KTMyIntegral.class).putExtra("points", score));
			}
		});

		ll_about = (LinearLayout) findViewById(R.id.ll_about);
		ll_about.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(mActivity, UiAboutKT56.class);
				startActivity(intent);
			}
		});
		ll_suggest = (LinearLayout) findViewById(R.id.ll_suggest);
		ll_suggest.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(mActivity, MineSuggestionActivity.class);
				startActivity(intent);
			}
		});
	}

	private void showShare()
	{
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		oks.setTitle(getString(R.string.share));
		oks.setTitleUrl("http://m.app.example/download/app.html");
		oks.setText("你的好友" + BaseApp.getContext().getUserInfo().getName() + "," + "邀请你注册示例网会员！" + "\n" + "下载地址: http://m.app.example/download/app.html");
		oks.setUrl("http://sharesdk.cn");
		oks.setComment("你的好友" + BaseApp.getContext().getUserInfo().getName() + "," + "邀请你注册示例网会员！" + "\n" + "下载地址: http://m.app.example/download/app.html");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://m.app.example/download/app.html");
		oks.show(this);

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 triggers a reload; for example RESULT_OK (-1) and RESULT_CANCELED (0)
		// leave the shown credit and score unchanged.
		if (1 == resultCode)
		{
			loadCredit();
			loadscore();
		}
	}

	private void loadCredit()
	{
	}

	/**
	 * Sends a GET with the user's code appended to the query and shows the "info" field as the
	 * score; a body such as {"info":"120"} yields the text "积分 120".
	 */
	private void loadscore() {
		
		String code = BaseApp.getContext().getUserInfo().getCode();//获取用户code
		String url = "http://m.app.example/tradeDetailApi/getBalanceByUserCode?userCode=" + code;
		StringRequest sr = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String t) {
				// An empty body skips parsing but still reaches the check below, so an earlier
				// score stays on screen.
				if (!StringUtil.isEmpty(t))
				{
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(t);
						// If parsing fails, score keeps its previous value, so an earlier score can
						// still be shown.
						score = jsonObject.getString("info");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The label reflects the stored score, not just this response: an empty or
				// unparsable reply still shows a previously fetched value.
				if(!StringUtil.isEmpty(score)){
					tv_score.setText("积分 " + score);
				}else{
					tv_score.setText("获取积分失败");
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// score is not cleared here, so later taps on the score row still pass the previous
				// value.
				tv_score.setText("获取积分失败");
			}
		});
		// Volley delivers both listeners on the main thread, which lets them set the TextView
		// directly.
		m_requestQueue.add(sr);
	}
	
}
