/*
 * Base Activity that wires shared setup into every screen and offers navigation, inflation and
 * network-check helpers. onCreate registers the activity with AppManager, reads the SD path, hides
 * the soft keyboard and grabs the BaseApp and the Wi-Fi manager. It then calls the initView and
 * initListener hooks, which subclasses override, and onDestroy removes the activity from
 * AppManager. Network state is kept in the static hasNetWork and reported to the isNetWorkOK hook.
 * Touches that reach the activity hide the keyboard, and Enter and D-pad center key events are
 * swallowed.
 */
package com.sollaro.kt56info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.sollaro.kt56info.ui.custom.MyCommonTitle;
import com.sollaro.kt56info.ui.custom.MyProgressDialog;
import com.sollaro.kt56info.ui.custom.MySearchTitle;
import com.sollaro.kt56info.ui.custom.MyTwoTabTitle;
import com.sollaro.kt56info.util.AppManager;
import com.sollaro.kt56info.util.HttpUtil;
import com.sollaro.kt56info.util.SDUtil;
import com.sollaro.kt56info.util.UiUtil;

public class BaseUi extends Activity implements View.OnClickListener {
	protected Activity mActivity;
	/**
	 * Simple name of the runtime subclass, so each screen gets its own tag.
	 */
	protected String TAG = getClass().getSimpleName();
	protected String mSDRoot;
	protected MyCommonTitle mMyTitleLayout;
	protected MyTwoTabTitle mMyTwoTabLayout;
	protected MySearchTitle mMySearchLayout;
	protected MyProgressDialog mMyProgressDialog;
	/**
	 * Static, so the last check made by any screen is seen by all of them.
	 */
	public static boolean hasNetWork;
	protected boolean showLoadBar = false;
	protected boolean showDebugMsg = false;
	protected WifiManager mWifiManager;
	protected WifiInfo mWifiInfo = null;
	protected int mWifiLevel = -100;
	protected BaseMessage mMessage;//声明一个消息
	protected BaseApp app;
	public Handler mHandler = null; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		// Paired with finishActivity in onDestroy.
		AppManager.getAppManager().addActivity(this);
		mSDRoot = SDUtil.getSDPath();
		UiUtil.hideSoftInput(this);
		debugMemory("onCreate");
		// The cast holds only when BaseApp is the app's Application class.
		app = ((BaseApp) getApplicationContext());
		mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// These hooks run inside a subclass's call to super.onCreate. A subclass must therefore
		// set its content view in initView, or before calling super.onCreate, for view lookups in
		// the hooks to work.
		initView();
		initListener();
	}
	protected void initView() {
		
	}
	protected void initListener() {

	}
	
	public boolean handleMessageImpl(Message msg) {
		// Stores msg.obj as the current message; an obj of any other type throws
		// ClassCastException. Returns false so the message counts as unhandled unless a subclass
		// overrides this.
		mMessage = (BaseMessage) msg.obj;
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		debugMemory("onResume");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		debugMemory("onPause");
	}

	@Override
	public void onStart() {
		super.onStart();
		debugMemory("onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		debugMemory("onStop");
	}

	public void overlay(Class<?> classObj) {
		// Keeps this activity on the stack; the flag marks the new one to be cleared when the task
		// is reset from the launcher.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		intent.setClass(this, classObj);
		startActivity(intent);
	}
	public void overlay(Class<?> classObj, Bundle params) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		intent.setClass(this, classObj);
		intent.putExtras(params);
		startActivity(intent);
	}

	public void forward(Class<?> classObj) {
		Intent intent = new Intent();
		intent.setClass(this, classObj);
		// CLEAR_TOP removes activities above an existing instance of the target, and finish then
		// closes this one, so Back does not return here.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	public void forward(Class<?> classObj, Bundle params) {
		Intent intent = new Intent();
		intent.setClass(this, classObj);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtras(params);
		startActivity(intent);
		finish();
	}

	public Context getContext() {
		return this;
	}

	public LayoutInflater getLayout() {
		return (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public View getLayout(int layoutId) {
		// Inflating with a null root means the layout_ attributes on the layout's root are ignored
		// until the view is added to a parent.
		return getLayout().inflate(layoutId, null);
	}

	public View getLayout(int layoutId, int itemId) {
		// Inflates a whole new tree on each call and returns only the matching child, or null if
		// the id is absent.
		return getLayout(layoutId).findViewById(itemId);
	}

	protected void initImageLoader() {

	}

	protected void checkNetwork() {
		// Any network type other than NONET_INT counts as connected.
		hasNetWork = HttpUtil.getNetType(getContext()) != HttpUtil.NONET_INT;
		isNetWorkOK(hasNetWork);
	}

	protected void isNetWorkOK(boolean hasNetWork) {

	}

	protected void refresh() {
		hasNetWork = HttpUtil.getNetType(getContext()) != HttpUtil.NONET_INT;
		isNetWorkOK(hasNetWork);
	}

	/**
	 * 设置网络
	 */
	protected void goSetNetwork() {
		Intent wifiSettingsIntent = new Intent(
				android.provider.Settings.ACTION_WIFI_SETTINGS);
		startActivity(wifiSettingsIntent);
	}
	public void doFinish() {
		finish();
	}
	public void onNetworkError(int taskId) {
		// Reports failure to the hook without changing hasNetWork.
		isNetWorkOK(false);
	}
	
	public void debugMemory(String des) {
	}
	
	/**
	 * 设置imageview的图片
	 */
	public class BitmapViewBinder implements SimpleAdapter.ViewBinder {
		
		public boolean setViewValue(View view, Object data,
				String textRepresentation) {
			boolean isBitmap = (view instanceof ImageView & data instanceof Bitmap);
			if (isBitmap) {
				ImageView iv = (ImageView) view;
				Bitmap bm = (Bitmap) data;
				iv.setImageBitmap(bm);
			}
			// True only for a Bitmap bound to an ImageView; false tells SimpleAdapter to bind the
			// value itself.
			return isBitmap;
		}
	}
	@Override
	public void onClick(View v) {
		
	}
	
	
	/**
	 * 设置隐藏键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Activity.onTouchEvent only receives touches that no view consumed, so this hides the
		// keyboard when empty space is tapped.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
			View v = mActivity.getCurrentFocus();
			if (v != null)
			{
				IBinder windowToken = v.getWindowToken();
				// The keyboard is hidden only when the focused view is attached to a window.
				if (windowToken != null)
				{
					UiUtil.hideSoftInput(getContext());
				}
			}
		}
		return super.onTouchEvent(event);
	}
	/**
	 * 屏蔽按键
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) 
	{
		int keyCode = event.getKeyCode();
		switch (keyCode) 
		{
			case KeyEvent.KEYCODE_ENTER:
			// Both keys are swallowed on press and release and never reach views.
			case KeyEvent.KEYCODE_DPAD_CENTER:
				return true;
		}
		// All other keys follow normal dispatch.
		return super.dispatchKeyEvent(event);
	}
	private static Toast mToast = null;

	@Override
	protected void onDestroy() {
		// Removed from AppManager before the framework teardown in super.onDestroy.
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}

}
