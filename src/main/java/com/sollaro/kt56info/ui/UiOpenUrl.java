/*
 * Displays a web page whose address and optional title arrive as Intent extras, and closes at once
 * with a toast when there is no network. Same-host links stay inside the WebView and other links
 * go to an outside viewer. A chrome client exposes HostJsScope to the page's JavaScript under the
 * name HostApp.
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

public class UiOpenUrl extends BaseUi {
	private MyCommonTitle mtitle;
	private String pageurl;
	private String title;
	private WebView webView;
	private ProgressBar mProgressBar;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_openurl);
		AppManager.getAppManager().addActivity(this);
		pageurl = getIntent().getStringExtra("pageurl");
		title = getIntent().getStringExtra("title");
		init();
	}

	private void init() {
		mtitle = (MyCommonTitle) findViewById(R.id.aci_mytitle);
		webView = (WebView) findViewById(R.id.webView1);
		// The title bar keeps its layout default when no title extra is given.
		if(!StringUtil.isEmpty(title)){
			mtitle.setTitle(title);
		}
		if (!NetUtil.isConnected()) {
			UiUtil.makeText(mActivity, "网络未连接", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// Nothing is loaded when the url extra is empty, and the screen then stays blank.
		if(!StringUtil.isEmpty(pageurl)){

			webView.setWebViewClient(new WebViewClientCustom());
			// 设置允许加载JavaScript
			webView.getSettings().setJavaScriptEnabled(true);
			// 设置WebChromeClient对象，使得JavaScript的Alert方法可用
			webView.setWebChromeClient(new CustomChromeClient("HostApp", HostJsScope.class));
			// 加载网页
			webView.loadUrl(pageurl);
		}
	}
	
	private class WebViewClientCustom extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 同一站点在原view加载，其他站点交给浏览器，不带HostApp接口
			if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(pageurl).getHost()))
				view.loadUrl(url);
			else
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		}
	}
	
	public class CustomChromeClient extends InjectedChromeClient {
		public CustomChromeClient(String injectedName, Class<?> injectedCls) {
			super(injectedName, injectedCls);
		}

		/**
		 * These overrides pass straight to InjectedChromeClient, leaving its handling of alerts
		 * and prompts unchanged.
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			
			super.onProgressChanged(view, newProgress);
			if(mProgressBar!=null){
				mProgressBar.setProgress(newProgress);
				// The bar hides once loading reaches 75 percent, before the page has fully
				// finished.
				if(newProgress>=75){
					mProgressBar.setVisibility(View.GONE);
				}
			}
			
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
	}
}
