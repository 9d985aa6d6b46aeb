/*
 * Tests what MainActivity offers after login, depending on the driver's vehicle. A driver with no
 * vehicle is sent to UiCarinfoEdit, an uncertified vehicle to UiCarApproval, and a driver without
 * frequent routes to OftenRoute. A certified vehicle is published once a day on its routes. Three
 * accounts select these cases, and each dialog is answered through TestSupport.tap by its text and
 * button label. home() logs in, builds MainActivity and waits for BaseApp.addres, which the
 * publish test expects as each offer's starting place.
 */
package com.sollaro.kt56info.home;

import static org.junit.Assert.*;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.TestSupport;
import com.sollaro.kt56info.ui.MainActivity;
import com.sollaro.kt56info.ui.OftenRoute;
import com.sollaro.kt56info.ui.UiCarApproval;
import com.sollaro.kt56info.ui.UiCarinfoEdit;
import com.sollaro.kt56info.util.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** Job 6: what the home screen offers a logged-in driver, as its code chains it. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
	/**
	 * EMPTY is the text of the publish prompt. It is used both to answer that prompt and to check
	 * that it does not return the same day.
	 */
	private static final String EMPTY = "空车等活";

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	private MainActivity home(String phone, String password) {
		TestSupport.login(phone, password);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestSupport.waitFor(() -> BaseApp.addres != null, 10000);
		return main;
	}

	@Test
	public void aDriverWithoutAVehicleIsOfferedToAddOne() {
		MainActivity main = home("13998765432", "abc123");
		TestSupport.tap("还没有添加车辆", "确定");
		Intent edit = TestSupport.next(main, 5000);
		assertEquals(UiCarinfoEdit.class.getName(), edit.getComponent().getClassName());
		assertEquals("addcar", edit.getStringExtra("from"));
		assertEquals("y", edit.getStringExtra("isfirst"));
	}

	@Test
	public void anUncertifiedVehicleIsSentToCertification() {
		MainActivity main = home("15867001234", "666888");
		TestSupport.tap("还没有认证", "确定");
		Intent approval = TestSupport.next(main, 5000);
		assertEquals(UiCarApproval.class.getName(), approval.getComponent().getClassName());
		// The "num" extra must equal the licenseNumber of vehicle V20003 as stored in Store.
		assertEquals(Store.find("vehicles", "code", "V20003").getString("licenseNumber"), approval.getStringExtra("num"));
	}

	@Test
	public void aCertifiedVehicleIsPublishedOnItsRoutesOnceADay() {
		int before = Store.findAll("vehicleGoods", "vehicleCode", "V20001").size();
		MainActivity main = home("13812345678", "123456");
		TestSupport.tap(EMPTY, "是");
		TestSupport.waitFor(() -> "发布成功！".equals(TestSupport.toast()), 10000);
		assertNull(TestSupport.dialog("还没有认证"));
		List<JSONObject> offers = Store.findAll("vehicleGoods", "vehicleCode", "V20001");
		offers = offers.subList(before, offers.size());
		// One offer is expected per frequent route in the same order, with each route's
		// destination as the offer's arrive. For example, two routes give two new offers.
		assertEquals(Store.findAll("oftenRoutes", "vehicleCode", "V20001").stream().map(r -> r.getString("destination")).collect(Collectors.toList()),
				offers.stream().map(o -> o.getString("arrive")).collect(Collectors.toList()));
		assertEquals(BaseApp.addres, offers.get(0).getString("startOff"));
		assertEquals("U10001", offers.get(0).getString("userCode"));
		// Publishing stores today's date as yyyy-MM-dd under "publiccarinfo". The second
		// MainActivity built the same day must not show the prompt again.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), SharedPreferencesUtil.getData(main, "publiccarinfo"));

		Robolectric.buildActivity(MainActivity.class).setup();
		Ui.idle(2000);
		assertNull(TestSupport.dialog(EMPTY));
	}

	@Test
	public void withoutFrequentRoutesPublishingFailsAndLeadsToThem() {
		// Every V20001 route is deleted by its code, so publishing finds no routes.
		for (JSONObject route : Store.findAll("oftenRoutes", "vehicleCode", "V20001"))
			Store.delete("oftenRoutes", route.getString("code"));
		MainActivity main = home("13812345678", "123456");
		TestSupport.tap(EMPTY, "是");
		TestSupport.tap("还没有发布常跑线路", "现在发布");
		assertEquals(OftenRoute.class.getName(), TestSupport.next(main, 5000).getComponent().getClassName());
		// A failed publish stores no date.
		assertNull(SharedPreferencesUtil.getData(main, "publiccarinfo"));
	}
}
