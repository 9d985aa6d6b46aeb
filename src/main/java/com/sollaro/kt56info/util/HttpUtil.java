/*
 * Reports the active network's type, or -1 when nothing is connected, and whether any network is
 * up.
 */
package com.sollaro.kt56info.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class HttpUtil {
	/** 无网络 */
	public static final int NONET_INT = -1;

	/** 当前网络类型（ConnectivityManager.TYPE_*），无网络时返回 NONET_INT */
	public static int getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A network that exists but is not yet connected counts as no network.
		if (info == null || !info.isConnected()) {
			return NONET_INT;
		}
		return info.getType();
	}

	public static boolean isNetworkConnected(Context context) {
		return getNetType(context) != NONET_INT;
	}
}
