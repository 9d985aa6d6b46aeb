package com.sollaro.kt56info.cargo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.TestSupport;
import com.sollaro.kt56info.ui.UiCargoDetails;
import com.sollaro.kt56info.ui.custom.XListView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the cargo tests share besides TestSupport: rows of the lists, the next screen, results handed back, a grab. */
final class Cargo {
	private Cargo() {
	}

	/** The text of view id in each row the list shows (its header and footer rows have none). */
	static List<String> texts(AbsListView list, int id) {
		List<String> out = new ArrayList<String>();
		for (int p = 0; p < list.getAdapter().getCount(); p++) {
			TextView tv = list.getAdapter().getView(p, null, list).findViewById(id);
			if (tv != null)
				out.add(tv.getText().toString());
		}
		return out;
	}

	/** The row the list shows whose view id reads text. */
	static View row(AbsListView list, int id, String text) {
		for (int p = 0; p < list.getAdapter().getCount(); p++) {
			View row = list.getAdapter().getView(p, null, list);
			if (row.findViewById(id) != null && text.equals(((TextView) row.findViewById(id)).getText().toString()))
				return row;
		}
		throw new AssertionError("no row " + text);
	}

	/** Scrolls the list to its top, pulls it down and lets go, as a user refreshes it. */
	static void pull(XListView list) {
		list.scrollListBy(-list.getHeight());
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 20 }, { MotionEvent.ACTION_MOVE, 600 }, { MotionEvent.ACTION_UP, 600 } })
			list.onTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
	}

	/** Taps the list's footer, which loads the next page while it is enabled; returns it (it reads 加载更多 once the load ended). */
	static TextView more(XListView list) {
		TextView footer = (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		footer.performClick();
		return footer;
	}

	/** Taps the footer while plain HTTP can't reach the stand-in, and waits until that load has failed. */
	static void failingMore(XListView list) {
		TestSupport.withoutPlainHttp(() -> {
			TextView footer = more(list);
			TestSupport.waitFor(() -> "加载更多".contentEquals(footer.getText()), 15000);
		});
	}

	/** Puts the device on this network (null: none); returns the one it was on. */
	static NetworkInfo network(NetworkInfo info) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo was = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(info);
		return was;
	}

	/** The screen the activity started last, built with the intent it was given. */
	static <T extends Activity> T opened(Activity from, Class<T> screen) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(screen, i).setup().get();
	}

	/** Hands the finished screen's result to the one that started it, as the system does. */
	static void back(Activity from, Activity done) {
		shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** The details screen the caller opened, once its cargo has loaded. */
	static UiCargoDetails details(Activity caller) {
		UiCargoDetails d = opened(caller, UiCargoDetails.class);
		TestSupport.waitFor(() -> TestSupport.text(d, R.id.goods_name).length() > 0, 15000);
		return d;
	}

	/** Quotes and grabs on the details screen, takes the success dialog's button and hands the result back. */
	static void grab(Activity caller, UiCargoDetails d, String quote, String button) {
		((TextView) d.findViewById(R.id.torob_getmoney)).setText(quote);
		d.findViewById(R.id.aci_delivery_btn).performClick();
		TestSupport.tap("抢单成功", button);
		back(caller, d);
	}
}
