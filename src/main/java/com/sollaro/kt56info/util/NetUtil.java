/*
 * Checks connectivity with the application context, for callers that have no Context of their own.
 */
package com.sollaro.kt56info.util;

import com.sollaro.kt56info.BaseApp;

public class NetUtil {
	public static boolean isConnected() {
		return HttpUtil.isNetworkConnected(BaseApp.getContext());
	}
}
