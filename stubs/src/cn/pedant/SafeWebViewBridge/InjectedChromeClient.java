/*
 * Stand-in for the Safe-Java-JS-WebView-Bridge library's InjectedChromeClient: the WebChromeClient
 * through which pages call the static methods of a Java class under a JavaScript name. The
 * WebView here runs no JavaScript, so the name and class are accepted and it acts as a plain
 * WebChromeClient (onJsAlert, onJsPrompt, onProgressChanged are WebChromeClient's).
 */
package cn.pedant.SafeWebViewBridge;

import android.webkit.WebChromeClient;

public class InjectedChromeClient extends WebChromeClient {

	public InjectedChromeClient(String injectedName, Class<?> injectedCls) {
	}
}
