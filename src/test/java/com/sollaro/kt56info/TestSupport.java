package com.sollaro.kt56info;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.entity.UserInfo;
import com.sollaro.kt56info.util.AppClient;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** What the tests share: the stand-in server, a clean start, and waiting for the app while the server answers. */
public final class TestSupport {
	private TestSupport() {
	}

	/** Call before each test: starts the stand-in server once, reloads its store and forgets the saved login. */
	public static void reset() {
		StubServer.start();
		StubServer.reset();
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
		BaseApp.getContext().setUserInfo(null);
	}

	/** Logs in at the stand-in as the app's login does and keeps the user as the session; returns it. */
	public static UserInfo login(String phone, String password) {
		Map<String, String> form = new HashMap<String, String>();
		form.put("phone", phone);
		form.put("password", password);
		JSONObject answer = JSON.parseObject(AppClient.getDataPost("https://m.freight.example/bori/owner/auth/user/login", form));
		UserInfo user = JSON.parseObject(answer.getString("info"), UserInfo.class);
		BaseApp.getContext().setUserInfo(user);
		return user;
	}

	/** Runs the main looper, its clock moving with real time, until the condition holds; fails after ms milliseconds. */
	public static void waitFor(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("condition not met within " + ms + " ms");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	/** The text of the latest toast: the app's own toast view (UiUtil.makeText), or a plain toast's text; null if none. */
	public static String toast() {
		String own = toastText(ShadowToast.getLatestToast());
		return own != null ? own : ShadowToast.getTextOfLatestToast();
	}

	/** The text of a toast the app made with its own view (UiUtil.makeText), or null. */
	public static String toastText(Toast t) {
		View v = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.aci_message_tv);
		return v == null ? null : ((TextView) v).getText().toString();
	}

	/** Waits until the latest toast shows this text. */
	public static void waitToast(String text) {
		waitFor(() -> text.equals(toast()), 15000);
	}

	/** The next screen the activity starts, waiting for it up to ms milliseconds. */
	public static Intent next(Activity a, long ms) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, ms);
		return next[0];
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The showing dialog with a text containing this one, or null. */
	public static Dialog dialog(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && find(d.getWindow().getDecorView(), s -> s.contains(text)) != null)
				return d;
		return null;
	}

	/** Waits for the dialog with this text and taps its button with this label. */
	public static void tap(String text, String button) {
		waitFor(() -> dialog(text) != null, 15000);
		find(dialog(text).getWindow().getDecorView(), button::equals).performClick();
	}

	/** The first visible text view under v whose text passes the test, or null. */
	public static View find(View v, Predicate<String> text) {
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

	/** Opens the screen (with the intent, if any), then closes it: the worker threads its request queues started must end. */
	public static void closingStopsRequestThreads(Class<? extends Activity> screen, Intent intent) {
		Set<Thread> before = requestThreads();
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
		Set<Thread> started = requestThreads();
		started.removeAll(before);
		assertFalse(started.isEmpty());
		controller.pause().stop().destroy();
		waitFor(() -> started.stream().noneMatch(Thread::isAlive), 10000);
	}

	private static Set<Thread> requestThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher || t instanceof CacheDispatcher)
				.collect(Collectors.toSet());
	}

	/** Runs the step while plain HTTP can't reach the stand-in (the device stays online, its connections are refused); HTTPS still does. */
	public static void withoutPlainHttp(Runnable step) {
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			step.run();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}
}
