/*
 * Checks app start from the launcher intent. UiSplash must be the launcher activity and must start
 * MainActivity within 15 seconds. launch is shared by both tests. With credentials saved in the
 * "user" preferences, the start logs the user in and home fills in the weather. Without them, no
 * user info is set.
 */
package com.sollaro.kt56info.ui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void setUp() {
		TestSupport.reset();
	}

	private Intent launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.sollaro.app.driver");
		assertEquals(UiSplash.class.getName(), launcher.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(UiSplash.class, launcher).setup().get();
		// TestSupport.next waits up to 15000 ms for the splash to start its next activity.
		Intent next = TestSupport.next(splash, 15000);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	@Test
	public void savedCredentialsLogInAndOpenHome() {
		// The credentials are written with commit, which stores them synchronously before the
		// splash starts.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
				.putString("name", "13812345678").putString("pass", "123456").commit();
		Intent home = launch();
		assertEquals("U10001", BaseApp.getContext().getUserInfo().getCode());
		Activity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		TextView weather = main.findViewById(R.id.aci_weather_tv);
		// The weather text arrives asynchronously, so the test only waits up to 20 seconds for it
		// to be non-empty and prints it.
		TestSupport.waitFor(() -> weather.getText().length() > 0, 20000);
		System.out.println("weather: " + weather.getText());
	}

	@Test
	public void withoutCredentialsHomeOpensAsGuest() {
		launch();
		assertNull(BaseApp.getContext().getUserInfo());
	}
}
