package com.sollaro.kt56info.cargo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.TestSupport;
import com.sollaro.kt56info.ui.UiCargoDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the cargo tests share: rows of the lists, the next screen, results handed back, dialogs, toasts, a grab. */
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

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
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

	/** The app's toast text (its own view, or a plain toast), or null. */
	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		View v = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.aci_message_tv);
		return v != null ? ((TextView) v).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a showing dialog with this text and taps its button with this label. */
	static void tap(String text, String button) {
		Dialog[] d = new Dialog[1];
		TestSupport.waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(x -> x.isShowing()
				&& find(x.getWindow().getDecorView(), s -> s.contains(text)) != null).peek(x -> d[0] = x).count() > 0, 15000);
		find(d[0].getWindow().getDecorView(), button::equals).performClick();
	}

	static View find(View v, Predicate<String> text) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE && text.test(((TextView) v).getText().toString()))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (find(((ViewGroup) v).getChildAt(i), text) != null)
				return find(((ViewGroup) v).getChildAt(i), text);
		return null;
	}

	/** The details screen the caller opened, once its cargo has loaded. */
	static UiCargoDetails details(Activity caller) {
		UiCargoDetails d = opened(caller, UiCargoDetails.class);
		TestSupport.waitFor(() -> text(d, R.id.goods_name).length() > 0, 15000);
		return d;
	}

	/** Quotes and grabs on the details screen, takes the success dialog's button and hands the result back. */
	static void grab(Activity caller, UiCargoDetails d, String quote, String button) {
		((TextView) d.findViewById(R.id.torob_getmoney)).setText(quote);
		d.findViewById(R.id.aci_delivery_btn).performClick();
		tap("抢单成功", button);
		back(caller, d);
	}
}
