/*
 * Fetches a version record on a new thread, then, back on the main thread, either offers a
 * download dialog or reports that the app is current. Only a remote versionCode larger than the
 * installed one prompts an update. A network or parse failure is printed and nothing is shown. In
 * that case showResult never runs, so Common's checked flag stays unset.
 */
package com.sollaro.kt56info.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sollaro.kt56info.Common;

import org.json.JSONObject;

/**
 * 检查新版本：GET VERSION_URL 得到 {"versionCode":n,"versionName":"…","url":"…"}，与已安装的 versionCode 比较
 */
public class UpdateManager {
	private static final String VERSION_URL = "http://m.app.example/download/version";
	private static UpdateManager instance;

	public static UpdateManager getUpdateManager() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	/**
	 * @param showMsg 已是最新版本时是否提示
	 */
	public void checkAppUpdate(final Context context, final boolean showMsg) {
		// The handler is bound to the main looper so the dialog and toast are built on the UI
		// thread, even though the request runs on a new thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final JSONObject version = new JSONObject(new AppClient().get(VERSION_URL));
					handler.post(new Runnable() {
						@Override
						public void run() {
							showResult(context, version, showMsg);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void showResult(final Context context, JSONObject version, boolean showMsg) {
		Common.getInstance().setCheckUpdate(true);
		// The checked flag is set first. If the calling activity closed while the request ran, the
		// result is then dropped, because a dialog can't be shown on a finishing activity.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		int curVersionCode;
		try {
			curVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// A missing or non-numeric versionCode reads as 0, which never exceeds a positive
		// installed code.
		if (version.optInt("versionCode") > curVersionCode) {
			final String url = version.optString("url");
			UiUtil.showTwoBtnCusDialog(context, "发现新版本", "新版本 " + version.optString("versionName") + " 已发布，是否下载更新？",
					"立即更新", "以后再说", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The download link is opened with ACTION_VIEW, so whichever app
							// handles the URL performs the download.
							context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						}
					}).show();
		} else if (showMsg) {
			UiUtil.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
		}
	}
}
