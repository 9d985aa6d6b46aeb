/*
 * Static Android UI helpers that build dialogs, custom-view toasts and a progress indicator, size
 * list and grid views to their content, show or hide the soft keyboard, launch camera, gallery and
 * phone intents, and play a notification ring. Most builders return a Dialog or Toast without
 * showing it, so the caller must call show() and, for the timed variants, react to the message
 * code a background Timer later sends to the caller's Handler. The static fields hold shared state
 * across calls: the tracked progress dialog and its Context, the last failed-login dialog, the
 * camera output path, a reusable toast and a single MediaPlayer. Results of the picture dialogs
 * come back through the activity's onActivityResult under fixed request codes, and the camera
 * paths leave the output location in path or in caller-supplied one-element arrays.
 */
package com.sollaro.kt56info.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.ui.UiLogin;
import com.sollaro.kt56info.ui.custom.MyProgressDialog;
import com.sollaro.kt56info.ui.view.CustomDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class UiUtil
{
	/**
	 * Holds the dialog built last by showFailedStateDialog; its button listener reads this field
	 * at click time, cancels that dialog and sets the field back to null.
	 */
	private static Dialog		pDialog				= null;

	/**
	 * Set by photo to the file the camera is told to write to, so the caller can open the picture
	 * once the TAKE_PICTURE result arrives; each new photo call overwrites it.
	 */
	public static String		path					= "";
	/**
	 * Created by toast on its first non-empty message and reused by later calls.
	 */
	private static Toast		mToast				= null;
	/**
	 * Request code passed with the camera intent in photo; onActivityResult must compare against
	 * this value.
	 */
	private static final int	TAKE_PICTURE	= 0;

	/**
	 * Only one progress dialog is tracked. A second showProgressBar for the same screen first
	 * dismisses the one still showing, so hideProgressBar always closes what is on screen.
	 */
	private static MyProgressDialog progressDialog;
	/** The screen the tracked progress dialog was made for. */
	private static Context progressContext;

	/**
	 * The Context check uses ==, so only the very same instance counts as the same screen; when a
	 * different Context is passed, the field is simply overwritten and the earlier dialog is left
	 * as it was. The message falls back to a fixed loading text whenever StringUtil.isEmpty
	 * reports it empty.
	 */
	public static void showProgressBar(Context context, String messageString)
	{
		if (progressContext == context)
		{
			hideProgressBar();
		}
		// Remembered so the next call can compare against it.
		progressContext = context;
		progressDialog = MyProgressDialog.createDialog(context);
		if (StringUtil.isEmpty(messageString))
		{
			progressDialog.setMessage("正在加载数据...");
		} else
		{
			progressDialog.setMessage(messageString);
		}

		// Not cancelable, so the back key does not close it; it stays until hideProgressBar
		// dismisses it.
		if (progressDialog != null)
		{
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	/**
	 * Does nothing when no dialog has been created yet or it is already closed. The fields are
	 * kept, so a later showProgressBar with the same Context calls this again and finds nothing
	 * showing.
	 */
	public static void hideProgressBar()
	{
		if (progressDialog != null)
		{
			if (progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
		}
	}

	/**
	 * Sums the measured height of every adapter item, adds one divider between each pair of rows
	 * and a 5 px margin, then writes that as the ListView's layout height so all rows fit without
	 * the list scrolling on its own. Example: 3 items of 40 px with a 2 px divider give 120 + 2 *
	 * 2 + 5 = 129. Nothing happens when no adapter is set, so call this after setAdapter and again
	 * after the data changes.
	 */
	public static void setListViewHeight(ListView listView)
	{
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null)
		{
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++)
			{
				// A null convertView makes the adapter build a fresh view for each item;
				// measure(0, 0) passes UNSPECIFIED specs so the item reports its natural height
				// rather than one limited by a parent.
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Dividers sit only between rows, hence count - 1.
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			params.height += 5;
			listView.setLayoutParams(params);
		}
	}

	/**
	 * Inflates the no-network layout through the application Context from BaseApp with no parent
	 * and registers its child with id empty as the list's empty view, which the ListView then
	 * shows or hides as the adapter becomes empty or not.
	 */
	public static void setListViewNoNetWork(ListView listView)
	{
		LinearLayout layout = (LinearLayout) ((LayoutInflater) BaseApp.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.xlistview_nonetwork, null);
		View view = layout.findViewById(R.id.empty);

		listView.setEmptyView(view);

	}

	/**
	 * 显示Toast
	 * 
	 * @param context
	 * @param msg
	 * @param duration
	 */
	public static Toast makeText(Context context, String msg, int duration)
	{
		// The returned Toast is not shown; the caller must call show(). The root gets a fixed 60
		// px height, and duration goes straight to setDuration.
		View view = LayoutInflater.from(context).inflate(R.layout.ui_onemsg_toast,
				null);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 60));
		// The layout must contain aci_message_tv; the message text is placed there, not in the
		// Toast's own text.
		TextView msgTV = (TextView) view.findViewById(R.id.aci_message_tv);
		msgTV.setText(msg);
		Toast imageToast = new Toast(context);
		imageToast.setView(view);
		imageToast.setDuration(duration);
		return imageToast;
	}

	/**
	 * 提示消息
	 * 
	 * @param activity
	 * @param msg
	 */
	public static Toast messageTip(Activity activity, String msg)
	{
		View view = LayoutInflater.from(activity).inflate(R.layout.ui_onemsg_toast,
				null);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 160));
		TextView msgTV = (TextView) view.findViewById(R.id.aci_message_tv);
		msgTV.setText(msg);
		Toast imageToast = new Toast(activity);
		imageToast.setView(view);
		imageToast.setDuration(3);
		return imageToast;
	}

	/**
	 * 提示消息,3秒后通过handler发一条通知，用于以后cancel
	 * 
	 * @param activity
	 * @param handler
	 * @param msg
	 *          显示的消息
	 * @param msgcode
	 *          通知cancel的id
	 */
	public static Toast messageTip(Activity activity, final Handler handler,
			String msg, final int msgcode)
	{
		View view = LayoutInflater.from(activity).inflate(R.layout.ui_onemsg_toast,
				null);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 160));
		TextView msgTV = (TextView) view.findViewById(R.id.aci_message_tv);
		msgTV.setText(msg);
		Toast imageToast = new Toast(activity);
		imageToast.setView(view);
		imageToast.setDuration(3);
		imageToast.setGravity(Gravity.CENTER, 0, 0);
		// sendEmptyMessage may be called from the Timer thread; the message is queued to the
		// handler's thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				handler.sendEmptyMessage(msgcode);
			}
		}, 3000);
		return imageToast;
	}

	/**
	 * 提示消息，3秒后通过handler发一条通知，用于以后cancel
	 * 
	 * @param activity
	 * @param handler
	 * @param msg1
	 *          显示的消息
	 * @param msg2
	 *          显示的消息
	 * @param msgcode
	 *          通知cancel的id
	 */
	public static Toast messageTip(Activity activity, final Handler handler,
			String msg1, String msg2, final int msgcode)
	{
		View view = LayoutInflater.from(activity).inflate(R.layout.ui_twomsg_toast,
				null);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 160));
		TextView msgTV1 = (TextView) view.findViewById(R.id.oi_message1_tv);
		msgTV1.setText(msg1);
		TextView msgTV2 = (TextView) view.findViewById(R.id.oi_message2_tv);
		msgTV2.setText(msg2);
		Toast imageToast = new Toast(activity);
		imageToast.setView(view);
		imageToast.setDuration(3);
		imageToast.setGravity(Gravity.CENTER, 0, 0);
		Timer timer = new Timer();
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				handler.sendEmptyMessage(msgcode);
			}
		}, 3000);
		return imageToast;
	}

	/**
	 * 自动取消的Dialog
	 * 
	 * @param context
	 * @param handler
	 * @param msg
	 * @param time
	 */
	public static Dialog autoCancelDialog(final Context context,
			final Handler handler, String msg, int time)
	{
		final Dialog dialog = new Dialog(context, R.style.com_cheng_dialog);
		dialog.setContentView(R.layout.ui_onemsg_dialog);
		dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);

		Window window = dialog.getWindow();
		// Zero x and y offsets keep the window exactly at the gravity position set next.
		LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 0;
		window.setAttributes(wl);
		window.setGravity(Gravity.CENTER);
		// setFlags keeps only the bits of the first argument that lie inside the mask;
		// FLAG_FULLSCREEN lies outside FLAG_FORCE_NOT_FULLSCREEN, so this call sets no flag and
		// only clears FLAG_FORCE_NOT_FULLSCREEN. The same setup repeats in each dialog builder
		// below.
		window.setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		window.setBackgroundDrawableResource(R.drawable.bg_dialog_black);
		// WRAP_CONTENT on both axes sizes the dialog to its layout over the black dialog
		// background.
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		TextView msgTV = (TextView) dialog.findViewById(R.id.aci_message_tv);
		msgTV.setText(msg);

		Timer timer = new Timer();
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				handler.sendEmptyMessage(777777);
			}
		}, time * 1000);

		return dialog;
	}

	/**
	 * Three-second default for the timed dialog; the handler still receives 777777.
	 */
	public static Dialog autoCancelDialog(final Context context,
			final Handler handler, String msg)
	{
		return autoCancelDialog(context, handler, msg, 3);
	}

	/**
	 * Uses a fixed default label for the single button and passes listener on unchanged.
	 */
	public static Dialog createDialog(Context context, String msg,
			OnClickListener listener)
	{

		return createDialog(context, msg, "确定", listener);
	}

	/**
	 * The label is only replaced when btnStr is non-empty; TextUtils.isEmpty is true for null and
	 * for length 0, so either keeps the layout's own label. A null listener makes the button
	 * cancel the dialog; a supplied listener replaces that behavior, so it must close the dialog
	 * itself if it should close. The dialog is returned unshown.
	 */
	public static Dialog createDialog(final Context context, String msg,
			String btnStr, OnClickListener listener)
	{

		final Dialog dialog = new Dialog(context, R.style.com_cheng_dialog);
		dialog.setContentView(R.layout.ui_onebtn_dialog);
		dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);

		Window window = dialog.getWindow();
		LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 0;
		window.setAttributes(wl);
		window.setGravity(Gravity.CENTER);
		window.setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		window.setBackgroundDrawableResource(R.drawable.bg_dialog_black);
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		TextView msgTV = (TextView) dialog.findViewById(R.id.aci_message_tv);
		msgTV.setText(msg);
		TextView sureBtn = (TextView) dialog.findViewById(R.id.aci_sure_btn);
		if (!TextUtils.isEmpty(btnStr))
		{
			sureBtn.setText(btnStr);
		}
		sureBtn
				.setOnClickListener(listener == null ? new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialog.cancel();
					}
				} : listener);

		return dialog;
	}

	/**
	 * 在别的地方登陆时显示
	 * 
	 * @param context
	 * @return
	 */
	public static Dialog showFailedStateDialog(final Context context)
	{
		pDialog = showFailedStateDialog(context, "你的帐号在其他地方登录，");
		return pDialog;
	}

	/**
	 * Appends a fixed second line after a newline to msg. The button opens UiLogin, cancels the
	 * dialog, clears pDialog and finishes the screen, so context must be an Activity or the cast
	 * throws ClassCastException.
	 */
	public static Dialog showFailedStateDialog(final Context context,
			String msg)
	{
		pDialog = createDialog(context, msg + "\n请退出后重新登录！",
				new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Login is started before this activity finishes; the listener cancels
						// whatever pDialog holds at click time.
						context.startActivity(new Intent(context, UiLogin.class));
						pDialog.cancel();
						pDialog = null;
						((Activity) context).finish();
					}
				});
		// Not cancelable, so the back key cannot just close the notice and leave the screen
		// usable.
		pDialog.setCancelable(false);
		pDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event)
			{
				// The back key exits through UiManager.exit; returning false lets the event
				// continue, but the dialog stays because it is not cancelable.
				if (keyCode == KeyEvent.KEYCODE_BACK)
				{
					UiManager.exit((Activity) context);
				}
				return false;
			}
		});
		return pDialog;
	}

	/**
	 * 创建提示 dialog
	 * 
	 * @param context
	 * @param msg
	 * @return
	 */
	public static Dialog createDialog(final Context context, String msg)
	{
		return createDialog(context, msg, null);
	}

	/**
	 * 两个按钮的Dialog
	 * 
	 * @param context
	 * @param msg
	 * @param sureBtnListener
	 */
	public static Dialog showTwoBtnDialog(Context context, String msg,
			OnClickListener sureBtnListener)
	{
		final Dialog dialog = new Dialog(context, R.style.com_cheng_dialog);
		dialog.setContentView(R.layout.ui_twobtn_dialog);
		dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);

		Window window = dialog.getWindow();
		LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 0;
		window.setAttributes(wl);
		window.setGravity(Gravity.CENTER);
		window.setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		window.setBackgroundDrawableResource(R.drawable.bg_dialog_black);
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		TextView msgTV = (TextView) dialog.findViewById(R.id.aci_message_tv);
		TextView sureBtn = (TextView) dialog.findViewById(R.id.aci_sure_btn);
		TextView cancelBtn = (TextView) dialog.findViewById(R.id.aci_cancel_btn);

		msgTV.setText(msg);
		sureBtn
				.setOnClickListener(sureBtnListener == null ? new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialog.cancel();
					}
				} : sureBtnListener);

		cancelBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.cancel();
			}
		});

		return dialog;
	}

	/**
	 * 两个按钮的Dialog
	 * 
	 * @param context
	 * @param msg
	 * @param sureMsg
	 * @param cancleMsg
	 * @param sureBtnListener
	 * @param twoBtnListener
	 */
	public static Dialog showTwoBtnDialog(Context context, String msg,
			String sureMsg, String cancleMsg, OnClickListener sureBtnListener,
			OnClickListener twoBtnListener)
	{
		final Dialog dialog = new Dialog(context, R.style.com_cheng_dialog);
		dialog.setContentView(R.layout.ui_twobtn_dialog);
		dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);

		Window window = dialog.getWindow();
		LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 0;
		window.setAttributes(wl);
		window.setGravity(Gravity.CENTER);
		window.setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		window.setBackgroundDrawableResource(R.drawable.bg_dialog_black);
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		TextView msgTV = (TextView) dialog.findViewById(R.id.aci_message_tv);
		TextView sureBtn = (TextView) dialog.findViewById(R.id.aci_sure_btn);
		sureBtn.setText(sureMsg);
		TextView cancelBtn = (TextView) dialog.findViewById(R.id.aci_cancel_btn);
		cancelBtn.setText(cancleMsg);

		msgTV.setText(msg);

		OnClickListener listener = sureBtnListener == null ? new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.cancel();
			}
		} : sureBtnListener;

		OnClickListener cancelListener = twoBtnListener == null ? new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.cancel();
			}
		} : twoBtnListener;

		sureBtn.setOnClickListener(listener);
		cancelBtn.setOnClickListener(cancelListener);
		return dialog;
	}

	/**
	 * 两个按钮的Dialog
	 * 
	 * @param context
	 * @param msg
	 * @param sureBtnListener
	 */
	public static Dialog showTwoBtnDialog_flip(Context context, String msg,
			OnClickListener sureBtnListener)
	{
		final Dialog dialog = new Dialog(context, R.style.com_cheng_dialog);
		dialog.setContentView(R.layout.ui_twobtn_new_dialog);
		dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);

		Window window = dialog.getWindow();
		LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 0;
		window.setAttributes(wl);
		window.setGravity(Gravity.CENTER);
		window.setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		window.setBackgroundDrawableResource(R.drawable.bg_dialog_black);
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		TextView msgTV = (TextView) dialog.findViewById(R.id.aci_message_tv);
		TextView sureBtn = (TextView) dialog.findViewById(R.id.aci_sure_btn);
		TextView cancelBtn = (TextView) dialog.findViewById(R.id.aci_cancel_btn);

		msgTV.setText(msg);
		sureBtn
				.setOnClickListener(sureBtnListener == null ? new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialog.cancel();
					}
				} : sureBtnListener);

		cancelBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.cancel();
			}
		});

		return dialog;
	}

	/**
	 * 两个按钮的Dialog
	 * 
	 * @param context
	 * @param msg
	 * @param sureMsg
	 * @param cancleMsg
	 * @param sureBtnListener
	 * @param twoBtnListener
	 */
	public static Dialog showTwoBtnDialog_flip(Context context, String msg,
			String sureMsg, String cancleMsg, OnClickListener sureBtnListener,
			OnClickListener twoBtnListener)
	{
		final Dialog dialog = new Dialog(context, R.style.com_cheng_dialog);
		dialog.setContentView(R.layout.ui_twobtn_new_dialog);
		dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);

		Window window = dialog.getWindow();
		LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 0;
		window.setAttributes(wl);
		window.setGravity(Gravity.CENTER);
		window.setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		window.setBackgroundDrawableResource(R.drawable.bg_dialog_black);
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		TextView msgTV = (TextView) dialog.findViewById(R.id.aci_message_tv);
		TextView sureBtn = (TextView) dialog.findViewById(R.id.aci_sure_btn);
		sureBtn.setText(sureMsg);
		TextView cancelBtn = (TextView) dialog.findViewById(R.id.aci_cancel_btn);
		cancelBtn.setText(cancleMsg);

		msgTV.setText(msg);

		OnClickListener listener = sureBtnListener == null ? new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.cancel();
			}
		} : sureBtnListener;

		OnClickListener cancelListener = twoBtnListener == null ? new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.cancel();
			}
		} : twoBtnListener;

		sureBtn.setOnClickListener(listener);
		cancelBtn.setOnClickListener(cancelListener);
		return dialog;
	}

	/**
	 * 三个按钮的Dialog
	 * 
	 * @param context
	 * @param msg
	 * @param oneBtnListener
	 * @param twoBtnListener
	 */
	public static Dialog showThreeBtnDialog(Context context, String msg,
			OnClickListener oneBtnListener, OnClickListener twoBtnListener)
	{
		final Dialog dialog = new Dialog(context, R.style.com_cheng_dialog);
		dialog.setContentView(R.layout.ui_threebtn_dialog);
		dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);

		Window window = dialog.getWindow();
		LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 0;
		window.setAttributes(wl);
		window.setGravity(Gravity.CENTER);
		window.setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		window.setBackgroundDrawableResource(R.drawable.bg_dialog_black);
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		TextView msgTV = (TextView) dialog.findViewById(R.id.aci_message_tv);
		TextView oneBtn = (TextView) dialog.findViewById(R.id.aci_one_btn);
		TextView twoBtn = (TextView) dialog.findViewById(R.id.aci_two_btn);
		// Although stored as cancelBtn, this is the view with id aci_three_btn.
		TextView cancelBtn = (TextView) dialog.findViewById(R.id.aci_three_btn);

		msgTV.setText(msg);

		OnClickListener listener = oneBtnListener == null ? new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.cancel();
			}
		} : oneBtnListener;

		OnClickListener listener1 = twoBtnListener == null ? new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.cancel();
			}
		} : twoBtnListener;

		oneBtn.setOnClickListener(listener);
		twoBtn.setOnClickListener(listener1);
		cancelBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.cancel();
			}
		});

		return dialog;
	}

	/**
	 * 两个按钮的Dialog
	 * 
	 * @param context
	 * @param msg
	 * @param sureBtnListener
	 * @param cancelBtnListener
	 */
	public static Dialog showTwoBtnDialog(Context context, String msg,
			OnClickListener sureBtnListener, OnClickListener cancelBtnListener)
	{
		final Dialog dialog = new Dialog(context, R.style.com_cheng_dialog);
		dialog.setContentView(R.layout.ui_twobtn_dialog);
		dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);

		Window window = dialog.getWindow();
		LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 0;
		window.setAttributes(wl);
		window.setGravity(Gravity.CENTER);
		window.setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		window.setBackgroundDrawableResource(R.drawable.bg_dialog_black);
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		TextView msgTV = (TextView) dialog.findViewById(R.id.aci_message_tv);
		TextView sureBtn = (TextView) dialog.findViewById(R.id.aci_sure_btn);
		TextView cancelBtn = (TextView) dialog.findViewById(R.id.aci_cancel_btn);

		msgTV.setText(msg);
		sureBtn
				.setOnClickListener(sureBtnListener == null ? new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialog.cancel();
					}
				} : sureBtnListener);
		cancelBtn
				.setOnClickListener(cancelBtnListener == null ? new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialog.cancel();
					}
				} : cancelBtnListener);

		return dialog;
	}

	/**
	 * 两个按钮的Dialog
	 * 
	 * @param context
	 * @param title
	 * @param msg
	 * @param sureBtnListener
	 * @return
	 */
	public static Dialog showTwoBtnCusDialog(Context context, String title,
			String msg, final DialogInterface.OnClickListener sureBtnListener)
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setMessage(msg);
		builder.setTitle(title);
		builder.setPositiveButton("确定", sureBtnListener);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		return builder.create();
	}

	/**
	 * 两个按钮的Dialog
	 * 
	 * @param context
	 * @param title
	 * @param msg
	 * @param sureBtnListener
	 */
	public static Dialog showTwoBtnDialog(Context context, String title,
			String msg, OnClickListener sureBtnListener)
	{
		final Dialog dialog = new Dialog(context, R.style.com_cheng_dialog);
		dialog.setContentView(R.layout.ui_twomsgtwobtn_dialog);
		dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);

		Window window = dialog.getWindow();
		LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 0;
		window.setAttributes(wl);
		window.setGravity(Gravity.CENTER);
		window.setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		window.setBackgroundDrawableResource(R.drawable.bg_dialog_black);
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		TextView titleTV = (TextView) dialog.findViewById(R.id.aci_title_tv);
		TextView msgTV = (TextView) dialog.findViewById(R.id.aci_message_tv);
		TextView sureBtn = (TextView) dialog.findViewById(R.id.aci_sure_btn);
		TextView cancelBtn = (TextView) dialog.findViewById(R.id.aci_cancel_btn);

		titleTV.setText(title);
		msgTV.setText(msg);
		sureBtn
				.setOnClickListener(sureBtnListener == null ? new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dialog.cancel();
					}
				} : sureBtnListener);

		cancelBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.cancel();
			}
		});

		return dialog;
	}

	/**
	 * 选择图片的Dialog
	 * 
	 * @param activity
	 * @return
	 */
	public static Dialog obtainCropPictureDialog(final Activity activity)
	{
		final Dialog dialog = new Dialog(activity, R.style.com_cheng_dialog);
		dialog.setContentView(R.layout.ui_obtainpicture_dialog);
		dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);

		Window window = dialog.getWindow();
		LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 0;
		window.setAttributes(wl);
		// Bottom gravity with MATCH_PARENT width makes the dialog span the screen at its bottom
		// edge.
		window.setGravity(Gravity.BOTTOM);
		window.setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		window.setBackgroundDrawableResource(R.drawable.bg_dialog_black);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		TextView photoalbumTV = (TextView) dialog
				.findViewById(R.id.aci_photoalbum_tv);
		TextView cameraTV = (TextView) dialog.findViewById(R.id.aci_camera_tv);
		Button cancelBtn = (Button) dialog.findViewById(R.id.aci_cancel_btn);

		photoalbumTV.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The dialog is dismissed before launching the picker so it is already gone when
				// this activity resumes.
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				activity.startActivityForResult(intent, 1);
			}
		});
		cameraTV.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// EXTRA_OUTPUT tells the camera to save the full picture at this file; each
				// capture overwrites the same file name.
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(SDUtil.getSDPath(), "headimage.jpg")));
				activity.startActivityForResult(intent, 2);
			}
		});

		cancelBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.cancel();
			}
		});

		return dialog;
	}

	/**
	 * 选择图片的Dialog
	 * 
	 * @param activity
	 * @param code
	 * @return
	 */
	public static Dialog obtainCropPictureDialog(final Activity activity,
			int code)
	{

		final Dialog dialog = new Dialog(activity, R.style.com_cheng_dialog);
		dialog.setContentView(R.layout.ui_obtainpicture_dialog);
		dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);

		Window window = dialog.getWindow();
		LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 0;
		window.setAttributes(wl);
		window.setGravity(Gravity.BOTTOM);
		window.setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		window.setBackgroundDrawableResource(R.drawable.bg_dialog_black);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		TextView photoalbumTV = (TextView) dialog
				.findViewById(R.id.aci_photoalbum_tv);
		TextView cameraTV = (TextView) dialog.findViewById(R.id.aci_camera_tv);

		Button cancelBtn = (Button) dialog.findViewById(R.id.aci_cancel_btn);

		photoalbumTV.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();

			}
		});
		cameraTV.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				// photo is an instance method, so a new UiUtil is created just to call it; the
				// result it leaves behind is in the static path.
				new UiUtil().photo(activity);
			}
		});

		cancelBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.cancel();
			}
		});

		return dialog;
	}

	/**
	 * Names the file after the current time in milliseconds, so a value of 123456789 gives
	 * 123456789.jpg under FileUtil.getSDPath(). path is written before the camera starts because
	 * the capture result is read from this file, not from the returned Intent.
	 */
	private void photo(Activity activity)
	{

		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		File temp = new File(FileUtil.getSDPath(), String.valueOf(System
				.currentTimeMillis())
				+ ".jpg");
		path = temp.getPath();

		Uri imageUri = Uri.fromFile(temp);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		activity.startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	/**
	 * 照片选择的Dialog
	 * 
	 * @param activity
	 * @param photoUri
	 * @param dirPath
	 * @return
	 */
	public static Dialog obtainPictureDialog(final Activity activity,
			final Uri[] photoUri, final String[] dirPath)
	{
		final Dialog dialog = new Dialog(activity, R.style.com_cheng_dialog);
		dialog.setContentView(R.layout.ui_obtainpicture_dialog);
		dialog.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);

		Window window = dialog.getWindow();
		LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = 0;
		window.setAttributes(wl);
		window.setGravity(Gravity.BOTTOM);
		window.setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		window.setBackgroundDrawableResource(R.drawable.bg_dialog_black);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		TextView photoalbumTV = (TextView) dialog
				.findViewById(R.id.aci_photoalbum_tv);
		TextView cameraTV = (TextView) dialog.findViewById(R.id.aci_camera_tv);
		Button cancelBtn = (Button) dialog.findViewById(R.id.aci_cancel_btn);

		photoalbumTV.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				activity.startActivityForResult(
						Intent.createChooser(intent, "选择图片"), 10000);
			}
		});
		cameraTV.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				String filename;
				String SDState = Environment.getExternalStorageState();
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The title is the current time in the pattern year_month_day_hour_minute_second
				// with underscores.
				SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
				filename = df.format(new Date());
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.TITLE, filename);

				// insert creates a new image row in MediaStore and returns its content Uri; it
				// runs before the storage check, so photoUri[0] is filled in both branches.
				photoUri[0] = activity.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri[0]);

				// With external storage mounted, the capture intent keeps EXTRA_OUTPUT and dirPath
				// gets the storage root. Otherwise the intent is replaced by a plain capture
				// intent without EXTRA_OUTPUT, for which the camera returns only a small bitmap in
				// the result data, and dirPath gets the app's cache directory.
				if (SDState.equals(Environment.MEDIA_MOUNTED))
				{
					dirPath[0] = Environment.getExternalStorageDirectory()
							.getPath();
				} else
				{
					intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					dirPath[0] = activity.getCacheDir().getAbsolutePath();
				}

				activity.startActivityForResult(intent, 11000);
			}
		});

		cancelBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.cancel();
			}
		});

		return dialog;
	}

	/**
	 * 隐藏软键盘
	 * 
	 * @param context
	 */
	public static void hideSoftInput(Context context)
	{
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = ((Activity) context).getWindow().peekDecorView();
		if (view != null && view.getWindowToken() != null)
		{
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 隐藏软键盘
	 * 
	 * @param context
	 * @param view
	 */
	public static void hideSoftInput(Context context, View view)
	{
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 显示软键盘
	 * 
	 * @param context
	 * @param view
	 */
	public static void showSoftInput(Context context, View view)
	{
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * 设置View enabled
	 * 
	 * @param view
	 * @param handler
	 *          通知handler
	 * @param time
	 *          时间
	 */
	public static void enableByTimer(final View view, final Handler handler,
			int time)
	{
		view.setEnabled(false);

		Timer timer = new Timer();
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				handler.sendEmptyMessage(333333);
			}
		}, time * 1000);

	}

	/**
	 * 设置View 不enabled 3秒后通过handler发一条消息使之enabled
	 * 
	 * @param view
	 * @param handler
	 *          通知handler
	 */
	public static void stopViewByTimer(View view, final Handler handler)
	{
		view.setEnabled(false);
		Timer stopViewTimer = new Timer();
		stopViewTimer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				handler.sendEmptyMessage(333334);
			}
		}, 3000);
	}

	/**
	 * 设置View 不enabled time秒后通过handler发一条消息使之enabled
	 * 
	 * @param view
	 * @param handler
	 *          通知handler
	 * @param time
	 *          时间
	 */
	public static void stopViewByTimer(View view, final Handler handler,
			int time)
	{
		view.setEnabled(false);
		Timer stopViewTimer = new Timer();
		stopViewTimer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				handler.sendEmptyMessage(333334);
			}
		}, time * 1000);
	}

	/**
	 * 设置View 不enabled time秒后通过handler发一条消息使之enabled
	 * 
	 * @param view
	 * @param handler
	 *          通知handler
	 * @param time
	 *          时间
	 * @param msgCode
	 */
	public static void stopViewByTimer(View view, final Handler handler,
			int time, final int msgCode)
	{
		view.setEnabled(false);
		Timer stopViewTimer = new Timer();
		stopViewTimer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				handler.sendEmptyMessage(msgCode);
			}
		}, time * 1000);
	}

	/**
	 * 如菊花ProgressDialog设置 可以取消
	 * 
	 * @param mMyProgressDialog
	 */
	public static void setDialogCancelAble(MyProgressDialog mMyProgressDialog)
	{
		if (mMyProgressDialog != null)
		{
			mMyProgressDialog.setCancelable(true);
		}
	}

	/**
	 * 调用客服电话
	 * 
	 * @param context
	 */
	public static void callService(Context context)
	{
		Intent phoneIntent = new Intent(
				Intent.ACTION_CALL, Uri.parse("tel:" + "4000123456"));
		context.startActivity(phoneIntent);
	}

	/**
	 * 调用电话
	 * 
	 * @param context
	 * @param phonenum
	 */
	public static void call(Context context, String phonenum)
	{
		Intent phoneIntent = new Intent(
				Intent.ACTION_CALL, Uri.parse("tel:" + phonenum));
		context.startActivity(phoneIntent);
	}

	/**
	 * Empty or null messages are ignored. The first non-empty message builds the shared Toast with
	 * makeText; later calls reuse that same instance instead of building a new one.
	 */
	private void toast(Context context, String msg)
	{
		if (!TextUtils.isEmpty(msg))
		{
			if (mToast == null)
			{
				mToast = UiUtil.makeText(context, msg, Toast.LENGTH_SHORT);
			} else
			{
				mToast.setText(msg);
				mToast.setDuration(Toast.LENGTH_SHORT);
			}
			mToast.show();
		}
	}

	/**
	 * One shared player, created lazily on the first playPushRing call and kept by this class
	 * afterwards.
	 */
	private static MediaPlayer media;

	/**
	 * playPushRing(播放本地音乐)
	 * 
	 * @param context
	 * @param cycle
	 */
	public static void playPushRing(Context context, int cycle)
	{
		if (media == null)
		{
			media = MediaPlayer.create(context, R.raw.acr_pushring_c3);
		}
		if (media.isPlaying() == false)
		{
			media.start();
		}
	}

	/**
	 * 两个按钮的Dialog
	 * 
	 * @param context
	 * @param title
	 * @param msg
	 * @param btnoneStr
	 * @param btntwoStr
	 * @param sureBtnListener
	 * @param cancleBtnListener
	 * @return
	 */
	public static Dialog showTwoBtnCusDialog(Context context, String title,
			String msg, String btnoneStr, String btntwoStr,
			final DialogInterface.OnClickListener sureBtnListener,
			final DialogInterface.OnClickListener cancleBtnListener)
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setMessage(msg);
		builder.setTitle(title);
		builder.setPositiveButton(btnoneStr, sureBtnListener);
		builder.setNegativeButton(btntwoStr, cancleBtnListener);
		return builder.create();
	}

	/**
	 * 一个按钮的Dialog
	 * 
	 * @param context
	 * @param title
	 * @param msg
	 * @param btnoneStr
	 * @param sureBtnListener
	 * @return
	 */
	public static Dialog showOneBtnCusDialog(Context context, String title,
			String msg, String btnoneStr,
			final DialogInterface.OnClickListener sureBtnListener)
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setMessage(msg);
		builder.setTitle(title);
		builder.setPositiveButton(btnoneStr, sureBtnListener);
		return builder.create();
	}

	/**
	 * 两个按钮的Dialog
	 * 
	 * @param context
	 * @param title
	 * @param msg
	 * @param btnoneStr
	 * @param btntwoStr
	 * @param sureBtnListener
	 * @return
	 */
	public static Dialog showTwoBtnCusDialog(Context context, String title,
			String msg, String btnoneStr, String btntwoStr,
			final DialogInterface.OnClickListener sureBtnListener)
	{
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setMessage(msg);
		builder.setTitle(title);
		builder.setPositiveButton(btnoneStr, sureBtnListener);
		builder.setNegativeButton(btntwoStr, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		return builder.create();
	}

	/**
	 * 设置GridView的高度
	 * 
	 * @param gridview
	 */
	public static void setGridViewHeight(GridView gridview)
	{
		// 获取GridView对应的Adapter
		ListAdapter listAdapter = gridview.getAdapter();
		if (listAdapter != null)
		{
			int totalHeight = 0;
			// Integer division drops the partial row, which the remainder check below adds back.
			for (int i = 0, len = listAdapter.getCount() / 3; i < len; i++)
			{// 计算每一行的高度之和
				View listItem = listAdapter.getView(i, null, gridview);
				listItem.measure(0, 0);// 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
			}
			if ((listAdapter.getCount() % 3) != 0)
			{
				// 不满一行时再加一行的高度
				View listItem = listAdapter.getView(0, null, gridview);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = gridview.getLayoutParams();
			// The sum replaces the layout height, so the grid takes that height instead of its own
			// scrolling height.
			params.height = totalHeight;
			params.height += 5;
			gridview.setLayoutParams(params);
		}
	}
}
