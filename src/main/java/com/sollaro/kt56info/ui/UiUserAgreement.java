/*
 * Shows a web page, such as the usage agreement, whose address and title come from the "pageurl"
 * and "title" extras. init sets the title when one is given, and when there is no network it shows
 * a toast and finishes. Otherwise it enables JavaScript, installs CustomChromeClient with
 * HostJsScope under the name "HostApp" and WebViewClientCustom, and loads the page. Links to the
 * same host as pageurl stay in this WebView and others open through an ACTION_VIEW intent.
 */
package com.sollaro.kt56info.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.pedant.SafeWebViewBridge.InjectedChromeClient;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseUi;
import com.sollaro.kt56info.ui.custom.MyCommonTitle;
import com.sollaro.kt56info.util.AppManager;
import com.sollaro.kt56info.util.HostJsScope;
import com.sollaro.kt56info.util.NetUtil;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;

/**
 * 注册使用协议
 *
 */
public class UiUserAgreement extends BaseUi {

	private WebView webView1;
	private ProgressBar mProgressBar;
	private String pageurl;// 网页访问地址
	private String title;// 标题
	private MyCommonTitle mtitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_useragreement);

		AppManager.getAppManager().addActivity(this);

		pageurl = getIntent().getStringExtra("pageurl");
		title = getIntent().getStringExtra("title");

		init();
	}

	private void init() {

		mtitle = (MyCommonTitle) findViewById(R.id.aci_mytitle);
		webView1 = (WebView) findViewById(R.id.webView1);

		if (!StringUtil.isEmpty(title)) {
			mtitle.setTitle(title);
		}

		// With no network the activity finishes at once; with a network but an empty pageurl
		// nothing is loaded and the WebView stays blank.
		if (!NetUtil.isConnected()) {
			UiUtil.makeText(mActivity, "网络未连接", Toast.LENGTH_SHORT).show();
			finish();
		} else if (!StringUtil.isEmpty(pageurl)) {

			webView1.setWebViewClient(new WebViewClientCustom());
			webView1.getSettings().setJavaScriptEnabled(true);
			// The injected name and class are handed to the InjectedChromeClient superclass, and
			// onJsAlert and onJsPrompt below pass their calls to it unchanged.
			webView1.setWebChromeClient(new CustomChromeClient("HostApp", HostJsScope.class));

			webView1.loadUrl(pageurl);
		}
	}

	public class CustomChromeClient extends InjectedChromeClient {

		public CustomChromeClient(String injectedName, Class<?> injectedCls) {
			super(injectedName, injectedCls);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

			if (mProgressBar == null)
				return;

			mProgressBar.setProgress(newProgress);
			if (newProgress >= 75)// 当加载完前3/4的时候就把加载动画关闭了
			{
				// Nothing here makes the bar visible again, so it stays hidden for later pages in
				// the same view.
				mProgressBar.setVisibility(View.GONE);
			}
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
	}

	/**
	 * 自定义的WebViewClient类，处理同一站点的页面在原view加载，其他站点交给浏览器
	 */
	private class WebViewClientCustom extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only the host strings are compared: a link whose host equals pageurl's host loads in
			// place, and any other is handed to an ACTION_VIEW intent; TextUtils.equals also
			// treats two null hosts as equal.
			if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(pageurl).getHost()))
				view.loadUrl(url);// 在view当前窗口打开
			else
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			// Returning true tells the WebView the URL has been handled here, so it does not load
			// it a second time.
			return true;
		}
	}

}
