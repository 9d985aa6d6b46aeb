/*
 * Shows the about screen: a title bar, the installed version name read from the package manager,
 * and links to the user agreement, the website and a weibo page. initView sets the layout, then
 * init finds the views and fills the version label, then initEvent attaches the listeners; the
 * listeners need the fields that init assigns. Tapping the title bar runs an update check. The
 * agreement, website and weibo items each open UiUserAgreement with a "pageurl" and "title" extra,
 * while the WeChat item only shows a toast.
 */
package com.sollaro.kt56info.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseUi;
import com.sollaro.kt56info.ui.custom.MyCommonTitle;
import com.sollaro.kt56info.util.AppManager;
import com.sollaro.kt56info.util.UiUtil;
import com.sollaro.kt56info.util.UpdateManager;

public class UiAboutKT56 extends BaseUi {
	MyCommonTitle myCommonTitle;
	private TextView agreement_tview;
	private TextView weixin_tivew;
	private TextView weibo_tivew;
	private TextView guanwang_tivew;
	private TextView textView_logo;
	
	private String curVersionName;
	private int curVersionCode;

	@Override
	protected void initView() {
		setContentView(R.layout.ui_aboutkt56);
		AppManager.getAppManager().addActivity(this);
		init();
		// Must follow init, since the listeners are attached to views that init looks up.
		initEvent();
	}

	@Override
	protected void initListener() {

	}
	private void init() {
		myCommonTitle = (MyCommonTitle) findViewById(R.id.aci_mytitle);
		myCommonTitle.setTitle("关于示例");
		
		myCommonTitle.setRightTextVisible(true);
		
		//用户协议
		agreement_tview = (TextView) findViewById(R.id.textView2);
		//微信
		weixin_tivew = (TextView) findViewById(R.id.weixin_tivew);
		//官网
		guanwang_tivew = (TextView) findViewById(R.id.guanwang_tivew);
		//微博
		weibo_tivew = (TextView) findViewById(R.id.weibo_tivew);
		
		textView_logo = (TextView)findViewById(R.id.textView_logo);
		
		try
		{
			// Reads this app's own package with flags 0; only versionName is shown.
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			curVersionName = info.versionName;
			curVersionCode = info.versionCode;
			
			textView_logo.setText("版本： " + curVersionName);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// If the lookup fails, the version label keeps whatever text the layout gives it.
			e.printStackTrace(System.err);
		}
	}

	private void initEvent()
	{
		// Attached to the whole title view, so a tap anywhere on it starts the update check.
		myCommonTitle.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//立即检查更新
				UpdateManager.getUpdateManager().checkAppUpdate(UiAboutKT56.this, true);
			}
		});
		
		//用户协议
		agreement_tview.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(); 
				intent.setClass(mActivity, UiUserAgreement.class);
				// The agreement, website and weibo items all reuse UiUserAgreement and differ only
				// in these two extras.
				intent.putExtra("pageurl", "http://www.app.example/static/script/mobile/demo.html");
				intent.putExtra("title", "用户协议");
				startActivity(intent);
			}
		});
		//微信官网
		weixin_tivew.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				UiUtil.makeText(mActivity, "微信官网正在研发中....", Toast.LENGTH_SHORT).show();
			}
		});
		//官网首页
		guanwang_tivew.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(); 
				intent.setClass(mActivity, UiUserAgreement.class);
				intent.putExtra("pageurl", "http://www.app.example");
				intent.putExtra("title", "官网首页");
				
				startActivity(intent);
			}
		});
		//微博官网
		weibo_tivew.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(); 
				intent.setClass(mActivity, UiUserAgreement.class);
				intent.putExtra("pageurl", "http://weibo.com/u/0000000000?nick=示例网");
				intent.putExtra("title", "微博首页");
				startActivity(intent);
			}
		});
	}
}
