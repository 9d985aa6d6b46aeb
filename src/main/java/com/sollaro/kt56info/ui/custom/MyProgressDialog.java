/*
 * A themed loading dialog built through the static createDialog, which keeps the newest dialog and
 * its context in static fields. When the window gains focus, the ImageView's AnimationDrawable
 * background is started. setMessage writes into that newest dialog, and the back key cancels it
 * and finishes the Activity it was created with.
 */
package com.sollaro.kt56info.ui.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaro.app.driver.R;

public class MyProgressDialog extends Dialog {
	/**
	 * Static, so every instance's setMessage and exit act on the dialog from the latest
	 * createDialog call.
	 */
	private static MyProgressDialog mMyProgressDialog = null;
	private static Context mContext = null;

	public static MyProgressDialog createDialog(Context context) {
		mContext = context;
		mMyProgressDialog = new MyProgressDialog(context,R.style.MyProgressDialog);
		mMyProgressDialog.setContentView(R.layout.ui_myprogressdialog);
		mMyProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		return mMyProgressDialog;
	} 

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (mMyProgressDialog == null) {
			return;
		}

		// 获取ImageView上的动画背景
		ImageView imageView = (ImageView) mMyProgressDialog.findViewById(R.id.oi_loading_iv);

		// 开始动画
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
		// The ImageView's background must be an AnimationDrawable, or the cast above throws.
		animationDrawable.start();
	}

	public MyProgressDialog setMessage(String strMessage) {
		TextView tvMsg = (TextView) mMyProgressDialog.findViewById(R.id.oi_loadingmsg_tv);
		tvMsg.setText(strMessage);

		return mMyProgressDialog;
	}

	public MyProgressDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public MyProgressDialog(Context context) {
		super(context);
		mContext = context;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// exit casts the stored context to Activity, so the dialog must be created with an
			// Activity.
			exit();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void exit() {
		if (mMyProgressDialog != null && mMyProgressDialog.isShowing()) {
			mMyProgressDialog.cancel();
		}

		((Activity) mContext).finish();
	}
}
