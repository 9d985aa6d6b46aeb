/*
 * Tests what JPush notification taps open, and the upload of location fixes to Store's "tracks".
 * open() sends the notification-opened broadcast to the app's package with the given extras JSON,
 * runs the main looper, and returns the next activity the application started. screen() wraps a
 * key in a {"key": …} object and returns the class name of the screen it opens. The track test
 * expects no upload while logged out and an upload carrying the user's code and phone once logged
 * in.
 */
package com.sollaro.kt56info.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.TestSupport;
import com.sollaro.kt56info.ui.MainActivity;
import com.sollaro.kt56info.ui.OftenRoute;
import com.sollaro.kt56info.ui.UiCarfocus;
import com.sollaro.kt56info.ui.UiDriverReleaseCarpooling;
import com.sollaro.kt56info.ui.UiDriverReleaseReturnCar;
import com.sollaro.kt56info.ui.UiLogin;
import com.sollaro.kt56info.ui.UiOpenUrl;
import com.sollaro.kt56info.ui.fragment.UiOrderManagerFragment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** Jobs 8 and 9: the position upload and the screens an opened notification leads to. */
@RunWith(RobolectricTestRunner.class)
public class PushAndTrackTest {
	@Before
	public void setUp() {
		TestSupport.reset();
	}

	/** The service's broadcast for a tapped notification with this extras JSON; returns the screen it opens. */
	private Intent open(String extras) {
		Application app = RuntimeEnvironment.getApplication();
		// setPackage limits delivery of the broadcast to receivers in this app's package.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
				.setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extras));
		// Idling the main looper runs the receiver before the started activity is read; without it
		// the next intent could still be missing.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	private String screen(String key) {
		return open("{\"key\":\"" + key + "\"}").getComponent().getClassName();
	}

	@Test
	public void anOpenedNotificationOpensTheScreenItsKeyNames() {
		// Key "11" sends a guest to UiLogin with a toast. After login, the same key opens
		// UiOrderManagerFragment with the "index" extra "2".
		assertEquals(UiLogin.class.getName(), screen("11"));
		assertEquals("您还未登录,请先登录...", TestSupport.toast());
		TestSupport.login("13812345678", "123456");
		Intent orders = open("{\"key\":\"11\"}");
		assertEquals(UiOrderManagerFragment.class.getName(), orders.getComponent().getClassName());
		assertEquals("2", orders.getStringExtra("index"));
		assertEquals(MainActivity.class.getName(), screen("12"));
		assertEquals(MainActivity.class.getName(), screen("13"));
		assertEquals(UiDriverReleaseCarpooling.class.getName(), screen("14"));
		assertEquals(OftenRoute.class.getName(), screen("15"));
		assertEquals(UiDriverReleaseReturnCar.class.getName(), screen("16"));
		assertEquals(UiCarfocus.class.getName(), screen("53"));
		Intent page = open("{\"key\":\"41\",\"url\":\"news.freight.example/n/1.html\"}");
		assertEquals(UiOpenUrl.class.getName(), page.getComponent().getClassName());
		assertEquals("http://news.freight.example/n/1.html", page.getStringExtra("pageurl"));
		assertEquals("快托资讯", page.getStringExtra("title"));
	}

	@Test
	public void aFixIsUploadedWithTheUsersCodeOnlyWhileLoggedIn() {
		// A fix requested while logged out must add no track, even after 1000 ms of idling.
		BaseApp.mLocationClient.requestLocation();
		Ui.idle(1000);
		assertTrue(Store.list("tracks").isEmpty());
		TestSupport.login("13812345678", "123456");
		BaseApp.mLocationClient.requestLocation();
		TestSupport.waitFor(() -> !Store.list("tracks").isEmpty(), 10000);
		List<JSONObject> tracks = Store.list("tracks");
		// The newest record is checked, and its latitude and longitude must match BaseApp.lat and
		// lng as strings.
		JSONObject track = tracks.get(tracks.size() - 1);
		assertEquals("U10001", track.getString("userCode"));
		assertEquals("13812345678", track.getString("userPhone"));
		assertEquals(BaseApp.lat.toString(), track.getString("latitude"));
		assertEquals(BaseApp.lng.toString(), track.getString("longitude"));
	}
}
