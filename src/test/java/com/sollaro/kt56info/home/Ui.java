package com.sollaro.kt56info.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.TestSupport;

import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the home and account tests share: the app's toasts and dialogs, the next screen, and letting the app run. */
final class Ui {
	private Ui() {
	}

	/** The text of the latest toast (the app's toasts carry their own view), or null. */
	static String toast() {
		return text(ShadowToast.getLatestToast());
	}

	/** How many toasts with this text were shown. */
	static long toasts(String text) {
		return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream().filter(t -> text.equals(text(t))).count();
	}

	private static String text(Toast t) {
		return t == null ? null : ((TextView) t.getView().findViewById(R.id.aci_message_tv)).getText().toString();
	}

	/** The showing dialog with a text containing this one, or null. */
	static Dialog dialog(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && find(d.getWindow().getDecorView(), s -> s.contains(text)) != null)
				return d;
		return null;
	}

	/** Waits for the dialog with this text and taps its button with this label. */
	static void tap(String text, String button) {
		TestSupport.waitFor(() -> dialog(text) != null, 15000);
		find(dialog(text).getWindow().getDecorView(), button::equals).performClick();
	}

	/** The next screen the activity starts, waiting for it up to ms milliseconds. */
	static Intent next(Activity a, long ms) {
		Intent[] next = new Intent[1];
		TestSupport.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, ms);
		return next[0];
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Lets the app and the stand-in run for ms milliseconds (to see that something does not happen). */
	static void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		TestSupport.waitFor(() -> System.currentTimeMillis() >= end, ms + 5000);
	}

	private static View find(View v, Predicate<String> text) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE && text.test(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
}
