/*
 * Returns a handler that logs an uncaught throwable with its thread's name, then passes it to the
 * default handler captured at the moment getAppExceptionHandler ran.
 */
package com.sollaro.kt56info;

import android.util.Log;

/**
 * 应用程序异常捕捉器：记录未捕获的异常，再交给系统默认的处理器
 */
public class AppException {
	public static Thread.UncaughtExceptionHandler getAppExceptionHandler() {
		final Thread.UncaughtExceptionHandler systemHandler = Thread.getDefaultUncaughtExceptionHandler();
		return new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				Log.e("AppException", "uncaught exception in " + thread.getName(), ex);
				// With no earlier default handler, the exception is only logged.
				if (systemHandler != null) {
					systemHandler.uncaughtException(thread, ex);
				}
			}
		};
	}
}
