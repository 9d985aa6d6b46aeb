/*
 * Robolectric tests of MainActivity check the weather and address, the banner pager and the badge
 * on the follow tile. They also cover the tiles for guests and logged-in users, the back-key exit
 * dialog, stopping threads on close, the broadcast and map tiles, and six banner view classes.
 * Expected counts are computed from Store records rather than written as literals, so the tests
 * follow whatever data Store holds. Two helpers read state the screens do not expose: center reads
 * BaiduMap's private field by reflection, and timerThreads counts live threads whose names start
 * with "Timer-". Each test starts from TestSupport.reset().
 */
package com.sollaro.kt56info.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.util.AttributeSet;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.readystatesoftware.viewbadger.BadgeView;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.TestSupport;
import com.sollaro.kt56info.ui.MainActivity;
import com.sollaro.kt56info.ui.Map_Baidu;
import com.sollaro.kt56info.ui.PersonalCenterActivity;
import com.sollaro.kt56info.ui.UiCarfocus;
import com.sollaro.kt56info.ui.UiCargoSourceHall;
import com.sollaro.kt56info.ui.UiDriverPublishCarInfo;
import com.sollaro.kt56info.ui.UiLogin;
import com.sollaro.kt56info.ui.UiOpenUrl;
import com.sollaro.kt56info.ui.custom.*;
import com.sollaro.kt56info.ui.fragment.UiOrderManagerFragment;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import stubserver.Store;

/** Jobs 5 and 10: the home screen (weather, banner, follow count, tiles, exit) and its broadcast and map tiles. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * LOGIN_TILES and SCREENS are parallel arrays: the tile at index i must open SCREENS[i] once
	 * logged in, so reordering one without the other breaks the second loop of
	 * eachTileOpensItsScreenOrTheLoginWhenLoggedOut.
	 */
	private static final int[] LOGIN_TILES = { R.id.aci_cargosourcehall_rl, R.id.aci_releasecarsource_ll, R.id.aci_ordermanage_ll,
			R.id.aci_minefocus_ll, R.id.mineship_linear };
	private static final Class<?>[] SCREENS = { UiCargoSourceHall.class, UiDriverPublishCarInfo.class, UiOrderManagerFragment.class,
			UiCarfocus.class, PersonalCenterActivity.class };

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	/**
	 * Each call builds a fresh activity. The tile test builds a new one after logging in instead
	 * of reusing the guest screen.
	 */
	private MainActivity home() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void homeShowsTheWeatherTheBannerAndTheFollowCount() {
		TestSupport.login("13812345678", "123456");
		MainActivity main = home();
		// The weather text fills in later, so the test waits up to 20000 ms for it before
		// asserting address, weather and temperature.
		TestSupport.waitFor(() -> text(main, R.id.aci_weather_tv).length() > 0, 20000);
		assertEquals("郑州市", text(main, R.id.aci_address_tv));
		assertEquals("晴", text(main, R.id.aci_weather_tv));
		assertEquals("30 ~ 17℃", text(main, R.id.aci_temperature_tv));
		ImageView icon = main.findViewById(R.id.aci_weather_iv);
		// getCreatedFromResId tells which drawable resource the icon came from, which checks that
		// the weather string is mapped to its icon.
		assertEquals(R.drawable.weather_bg_qing, shadowOf(icon.getDrawable()).getCreatedFromResId());

		ViewPager pager = main.findViewById(R.id.pager);
		// The pager is ready only once it has an adapter, at least one child, and a drawable on
		// its first ImageView.
		TestSupport.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0
				&& ((ImageView) pager.getChildAt(0)).getDrawable() != null, 15000);
		assertEquals(Store.findAll("banners", "picIndexType", "APP_OWNER_INDEXPIC").size(), pager.getAdapter().getCount());

		// The expected badge takes the shipmentsCode values of U10001's follows and counts the
		// cargo with one of those codes and status "2". For example, three follows of which two
		// cargo records have status "2" give a badge of "2".
		Set<String> followed = Store.findAll("follows", "userCode", "U10001").stream().map(f -> f.getString("shipmentsCode"))
				.collect(Collectors.toSet());
		long open = Store.list("cargo").stream().filter(c -> followed.contains(c.getString("shipmentsCode")) && "2".equals(c.getString("status")))
				.count();
		View focus = main.findViewById(R.id.aci_minefocus_ll);
		// The badge is inserted beside the focus tile in its parent, so the test waits until child
		// 1 of that parent is a BadgeView.
		TestSupport.waitFor(() -> ((ViewGroup) focus.getParent()).getChildAt(1) instanceof BadgeView, 10000);
		BadgeView badge = (BadgeView) ((ViewGroup) focus.getParent()).getChildAt(1);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals(String.valueOf(open), badge.getText().toString());
	}

	@Test
	public void eachTileOpensItsScreenOrTheLoginWhenLoggedOut() {
		MainActivity guest = home();
		for (int tile : LOGIN_TILES) {
			// getNextStartedActivity consumes each intent, so each assertion sees only the intent
			// of the tile just clicked.
			guest.findViewById(tile).performClick();
			assertEquals(UiLogin.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
		}
		TestSupport.login("13812345678", "123456");
		MainActivity main = home();
		for (int i = 0; i < LOGIN_TILES.length; i++) {
			main.findViewById(LOGIN_TILES[i]).performClick();
			assertEquals(SCREENS[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void backAsksBeforeLeavingTheApp() {
		MainActivity main = home();
		String ask = main.getString(R.string.exit_tip);
		// Only ACTION_DOWN is sent. Cancelling leaves the activity running, while confirming
		// finishes it and kills the process, as recorded by ShadowProcess.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TestSupport.tap(ask, main.getString(R.string.cancel));
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TestSupport.tap(ask, main.getString(R.string.sure));
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void closingHomeStopsItsRequestThreads() {
		TestSupport.closingStopsRequestThreads(MainActivity.class, null);
	}

	/** Where the map stand-in is centred (it has no getter for it). */
	private static LatLng center(BaiduMap map) {
		try {
			Field center = BaiduMap.class.getDeclaredField("center");
			center.setAccessible(true);
			return (LatLng) center.get(map);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void broadcastTileOpensTheCastPageAndMapTileTheLocation() {
		MainActivity main = home();
		main.findViewById(R.id.aci_ktbroadcast).performClick();
		Intent cast = shadowOf(main).getNextStartedActivity();
		assertEquals("快捷播报", cast.getStringExtra("title"));
		UiOpenUrl page = Robolectric.buildActivity(UiOpenUrl.class, cast).setup().get();
		assertEquals("http://cast.freight.example/", shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());

		main.findViewById(R.id.aci_map_ll).performClick();
		Map_Baidu map = Robolectric.buildActivity(Map_Baidu.class, shadowOf(main).getNextStartedActivity()).setup().get();
		BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
		// The check uses exact double equality against BaseApp.lat and lng parsed from their
		// strings. It passes only when the map was centred on exactly those values.
		TestSupport.waitFor(() -> BaseApp.lat != null && center(baiduMap).latitude == Double.parseDouble(BaseApp.lat.toString())
				&& center(baiduMap).longitude == Double.parseDouble(BaseApp.lng.toString()), 10000);
		LatLng here = center(baiduMap);
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(30.27, 120.15), 12));
		TestSupport.find(map.getWindow().getDecorView(), "我的位置"::equals).performClick();
		assertEquals(here.latitude, center(baiduMap).latitude, 0);
		assertEquals(here.longitude, center(baiduMap).longitude, 0);
	}

	/** The role banners: an image the server doesn't serve is skipped, and the timer stops while the banner is off screen. */
	@Test
	public void roleBannersShowTheImagesServedAndStopTheirTimerOffScreen() throws Exception {
		// places[i] is the picIndexType that banners[i] loads, so the two arrays must stay in
		// step.
		String[] places = { "APP_OWNER_INDEXPIC", "APP_SITE_INDEXPIC", "APP_NOT_LOGININDEXPIC", "APP_SHIPMENT_INDEXPIC",
				"APP_SHIPMENT_FIND_VEHICLE_INDEXPIC", "APP_OWNER_PUBLISH_VEHICLE_INDEXPIC" };
		Class<?>[] banners = { BannerView_DriverHome.class, BannerView_ComPanyHome.class, BannerView_MainHome.class,
				BannerView_ShipperHome.class, BannerView_CarInfo.class, BannerView_CarInfo_Publish.class };
		for (int i = 0; i < banners.length; i++) {
			// Three records are added per place, one of them gone.png, and served counts one less
			// than all records. For example, two existing records plus these three give 5, so the
			// pager should show 4.
			for (String image : new String[] { "gone.png", "goods_1.png", "goods_2.png" })
				Store.insert("banners", new JSONObject().fluentPut("picIndexType", places[i]).fluentPut("image", image).fluentPut("sort", 0));
			int served = Store.findAll("banners", "picIndexType", places[i]).size() - 1;
			// A baseline of live "Timer-" threads taken before the banner exists lets later checks
			// ignore timers started elsewhere.
			long timers = timerThreads();
			ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
			View banner = (View) banners[i].getConstructor(Context.class, AttributeSet.class).newInstance(screen.get(), null);
			ViewGroup content = screen.get().findViewById(android.R.id.content);
			content.addView(banner);
			ViewPager pager = banner.findViewById(R.id.viewPager1);
			TestSupport.waitFor(() -> pager.getAdapter().getCount() == served, 10000);
			content.removeView(banner);
			TestSupport.waitFor(() -> timerThreads() <= timers, 5000);
			content.addView(banner);
			assertTrue(timerThreads() > timers);
			// Destroying the host activity must also end the timer while the banner is still
			// attached.
			screen.pause().stop().destroy();
			TestSupport.waitFor(() -> timerThreads() <= timers, 5000);
		}
	}

	private static long timerThreads() {
		// java.util.Timer names its threads "Timer-" plus a number. This counts every such thread
		// in the JVM, which is why callers compare against a baseline.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t.getName().startsWith("Timer-")).count();
	}
}
