/*
 * Checks the app's update check against appVersions records in Store. At MainActivity start a
 * newer record brings up a dialog whose update button opens the record's URL with ACTION_VIEW.
 * With no newer record the start-up check stays silent. Each manual check, from the about screen
 * or from the personal centre grid, toasts the "already latest" text once.
 */
package com.sollaro.kt56info.home;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.Common;
import com.sollaro.kt56info.TestSupport;
import com.sollaro.kt56info.ui.MainActivity;
import com.sollaro.kt56info.ui.PersonalCenter;
import com.sollaro.kt56info.ui.UiAboutKT56;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** Job 7: the update check against the stand-in's version, on start and by hand. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * Counted with Ui.toasts, so the count shows how many separate checks reported it.
	 */
	private static final String LATEST = "当前已是最新版本";

	@Before
	public void setUp() {
		TestSupport.reset();
		Common.getInstance().setCheckUpdate(false); // one check per run of the app; this JVM runs many
	}

	@Test
	public void theStartOffersANewerVersion() {
		String url = "http://m.app.example/download/driver-1.1.apk";
		// The test relies on versionCode 2 counting as newer than the installed app, so that the
		// start-up check offers versionName 1.1.
		Store.insert("appVersions", new JSONObject().fluentPut("versionCode", 2).fluentPut("versionName", "1.1").fluentPut("url", url));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.tap("新版本 1.1", "立即更新");
		// The download shows up as the next activity started from MainActivity, polled for up to 5
		// seconds.
		Intent download = TestSupport.next(main, 5000);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(url, download.getDataString());
		// The flag is set by the start-up check, which is what keeps it from running again in the
		// same app run.
		assertTrue(Common.getInstance().isCheckUpdate());
	}

	@Test
	public void alreadyTheLatestIsToldOnlyOnAManualCheck() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// Waits until the start-up check has finished, then idles 300 ms so that any late toast or
		// dialog would already be visible before asserting there is none.
		TestSupport.waitFor(() -> Common.getInstance().isCheckUpdate(), 10000);
		Ui.idle(300);
		assertEquals(0, Ui.toasts(LATEST));
		assertNull(TestSupport.dialog("新版本"));

		UiAboutKT56 about = Robolectric.buildActivity(UiAboutKT56.class).setup().get();
		// The title click on the about screen starts a manual check, taking the toast count from 0
		// to 1.
		about.findViewById(R.id.aci_mytitle).performClick();
		TestSupport.waitFor(() -> Ui.toasts(LATEST) == 1, 10000);
		PersonalCenter centre = Robolectric.buildActivity(PersonalCenter.class).setup().get();
		((GridView) centre.findViewById(R.id.gridview)).performItemClick(null, 4, 4); // 检查更新
		// Grid item 4 starts a second manual check, so the count must reach 2, one toast per
		// check.
		TestSupport.waitFor(() -> Ui.toasts(LATEST) == 2, 10000);
	}
}
