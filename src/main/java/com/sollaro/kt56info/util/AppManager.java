/*
 * Keeps one process-wide registry of open activities, held by a lazily created singleton, so
 * screens can be finished one at a time or all together, and the app can end its own process. An
 * activity is stored at most once. Finishing an activity removes it from the registry and calls
 * finish only if it isn't already finishing.
 */
package com.sollaro.kt56info.util;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Activity 栈管理
 */
public class AppManager {
	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/** BaseUi adds every screen, and many screens add themselves again: keep each once. */
	public void addActivity(Activity activity) {
		if (!activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	public void finishAllActivity() {
		for (Activity activity : activityStack) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// The stack is cleared after the loop, not inside it. Removing entries while the for-each
		// walks the stack would make its fail-fast iterator throw.
		activityStack.clear();
	}

	/** 退出应用 */
	public void AppExit(Context context) {
		finishAllActivity();
		// Kills the process only after every screen has been asked to finish, so the call comes
		// last.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
