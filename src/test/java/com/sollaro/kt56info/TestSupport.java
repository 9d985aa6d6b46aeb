package com.sollaro.kt56info;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sollaro.kt56info.entity.UserInfo;
import com.sollaro.kt56info.util.AppClient;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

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
		JSONObject answer = JSON.parseObject(AppClient.getDataPost("http://m.freight.example/bori/owner/auth/user/login", form));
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
}
