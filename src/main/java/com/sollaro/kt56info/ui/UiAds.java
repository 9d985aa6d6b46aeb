/*
 * Shows a promotion page in a WebView: it sets the title, enables JavaScript, loads the URL passed
 * in the "url" extra, and keeps any link tapped on the page inside the same WebView.
 */
package com.sollaro.kt56info.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.util.AppManager;

public class UiAds extends Activity {
	private WebView ad_webview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ui_webview);
		AppManager.getAppManager().addActivity(this);
		
		((TextView)findViewById(R.id.aci_title_tv)).setText("示例推广");
		
		ad_webview = (WebView)findViewById(R.id.ad_webview);
		ad_webview.getSettings().setJavaScriptEnabled(true);// 支持js
		String url = getIntent().getStringExtra("url");
		ad_webview.loadUrl(url);

		ad_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 链接在当前页面内打开
				view.loadUrl(url);
				// Returning true after loadUrl tells the WebView the navigation was handled here,
				// so no other app is asked to open the link.
				return true;
			}
		});
	}
}
