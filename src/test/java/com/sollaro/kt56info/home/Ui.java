package com.sollaro.kt56info.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.sollaro.kt56info.TestSupport;

import org.robolectric.RuntimeEnvironment;

/** What the home tests share besides TestSupport: counting toasts, typing, letting the app run. */
final class Ui {
	private Ui() {
	}

	/** How many toasts with this text were shown. */
	static long toasts(String text) {
		return shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream().filter(t -> text.equals(TestSupport.toastText(t))).count();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Lets the app and the stand-in run for ms milliseconds (to see that something does not happen). */
	static void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		TestSupport.waitFor(() -> System.currentTimeMillis() >= end, ms + 5000);
	}
}
