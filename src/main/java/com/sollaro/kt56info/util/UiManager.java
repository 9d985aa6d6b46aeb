/*
 * Exits the app through the shared activity registry, finishing all screens and then ending the
 * process.
 */
package com.sollaro.kt56info.util;

import android.app.Activity;

public class UiManager {
	/** 退出应用 */
	public static void exit(Activity activity) {
		AppManager.getAppManager().AppExit(activity);
	}
}
