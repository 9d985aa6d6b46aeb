/*
 * Drives two vehicle screens under Robolectric against the rows kept in Store: Ui_Vehicle_Details
 * for the logged-in user's vehicle, and UiDriveCar for any vehicle by its code. Ui_Vehicle_Details
 * is opened either with a carcode or by phone alone. Each test logs in where the screen needs a
 * user, opens the screen through Ui.open, and waits on a view that a server reply fills before it
 * asserts. The delete test then checks both sides: the vehicles table and the user info the app
 * keeps.
 */
package com.sollaro.kt56info.vehicle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.TestSupport;
import com.sollaro.kt56info.adapter.CommonEvaluateAdapter;
import com.sollaro.kt56info.adapter.VehicleTransactionsAdapter;
import com.sollaro.kt56info.ui.OftenRoute;
import com.sollaro.kt56info.ui.UiCarinfoEdit;
import com.sollaro.kt56info.ui.UiDriveCar;
import com.sollaro.kt56info.ui.Ui_Vehicle_Details;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Job 4: my vehicle's details (Ui_Vehicle_Details); job 6: a vehicle's detail page (UiDriveCar). */
@RunWith(RobolectricTestRunner.class)
public class VehicleDetailsTest {
	@Before
	public void setUp() {
		TestSupport.reset();
	}

	/** Opened as UIMineCar opens it (carcode), or by phone with no code; waits for the certification state. */
	private static Ui_Vehicle_Details open(String phone, String password, Intent intent) {
		TestSupport.login(phone, password);
		Ui_Vehicle_Details details = Ui.open(Ui_Vehicle_Details.class, intent);
		// tv_auth stays empty until the vehicle's reply arrives, so the field assertions that
		// follow this wait read loaded values rather than an empty screen.
		TestSupport.waitFor(() -> TestSupport.text(details, R.id.tv_auth).length() > 0, 15000);
		return details;
	}

	@Test
	public void myVehicleWithItsStateTabsAndJobs() {
		Ui_Vehicle_Details details = open("13812345678", "123456", new Intent().putExtra("carcode", "V20001"));
		// Five views are joined with spaces so that one assertion covers plate, type, length,
		// driver and certification state, and a failure shows all of them.
		assertEquals("浙A8K261 车型：厢式车 车长：9.6米 驾驶员：张建国 已认证", String.join(" ", TestSupport.text(details, R.id.car_num), TestSupport.text(details, R.id.car_type),
				TestSupport.text(details, R.id.car_length), TestSupport.text(details, R.id.car_driver), TestSupport.text(details, R.id.tv_auth)));
		assertEquals(5, ((LinearLayout) details.findViewById(R.id.renzhenglin)).getChildCount());
		// With the state 已认证 the test expects btn_auth to be hidden.
		assertEquals(View.GONE, details.findViewById(R.id.btn_auth).getVisibility());
		assertEquals("上海市、江苏省南京市、广东省广州市", TestSupport.text(details, R.id.car_disc));

		ListView tab = details.findViewById(R.id.listView1);
		// The tab list gets its adapter only after a reply, so the test waits on the adapter's
		// class: VehicleTransactionsAdapter for the default tab, with one row.
		TestSupport.waitFor(() -> tab.getAdapter() instanceof VehicleTransactionsAdapter, 15000);
		assertEquals(1, tab.getAdapter().getCount());
		details.findViewById(R.id.textVie_guanzhuroad).performClick();
		// Tapping textVie_guanzhuroad swaps in a CommonEvaluateAdapter; waiting on the class tells
		// the new list apart from the old one.
		TestSupport.waitFor(() -> tab.getAdapter() instanceof CommonEvaluateAdapter, 15000);
		assertEquals(2, tab.getAdapter().getCount());

		details.findViewById(R.id.car_disc).performClick();
		// Each tap starts a screen rather than acting in place; TestSupport.next reads the intent
		// it started.
		assertEquals(OftenRoute.class.getName(), TestSupport.next(details, 5000).getComponent().getClassName());
		details.findViewById(R.id.aci_right_btn).performClick();
		Intent edit = TestSupport.next(details, 5000);
		assertEquals(UiCarinfoEdit.class.getName(), edit.getComponent().getClassName());
		// The editor gets the vehicle under the extra code, which is the same value the screen was
		// opened with as carcode.
		assertEquals("V20001", edit.getStringExtra("code"));
	}

	@Test
	public void byPhoneMyOwnVehicleWithItsState() {
		// Without carcode the screen finds the vehicle from the logged-in phone, here the same
		// 浙A8K261 as in the carcode test.
		Ui_Vehicle_Details details = open("13812345678", "123456", new Intent());
		assertEquals("浙A8K261 已认证", TestSupport.text(details, R.id.car_num) + " " + TestSupport.text(details, R.id.tv_auth));
		assertEquals(View.GONE, details.findViewById(R.id.delete_btn).getVisibility());
		ListView trades = details.findViewById(R.id.listView1);
		// The test ends on this wait for exactly one trade row; no separate assertion follows it.
		TestSupport.waitFor(() -> trades.getAdapter() != null && trades.getAdapter().getCount() == 1, 15000);
	}

	@Test
	public void deletedVehicleIsGoneFromTheStandInAndFromMe() {
		Ui_Vehicle_Details details = open("13812345678", "123456", new Intent().putExtra("carcode", "V20001"));
		details.findViewById(R.id.delete_btn).performClick();
		// The delete tap shows a dialog, and the test confirms it through aci_sure_btn on the
		// latest dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.aci_sure_btn).performClick();
		TestSupport.waitFor(details::isFinishing, 15000);
		assertEquals("删除成功", TestSupport.toast());
		// Besides finishing, the screen sets result code 501 for its caller.
		assertEquals(501, shadowOf(details).getResultCode());
		assertNull(Store.find("vehicles", "code", "V20001"));
		// The vehicle is gone from the vehicles table and also from the user info the app holds.
		assertNull(BaseApp.getContext().getUserInfo().getVehicle());
	}

	@Test
	public void driveCarShowsTheVehicleDetail() {
		// Giving V20003 an image before opening puts a vehicleImg into the detail reply, so the
		// photo check below has something to load.
		Store.update("vehicles", "V20003", new JSONObject().fluentPut("vehicleImg", "http://m.freight.example/images/owner_1.png"));
		UiDriveCar car = Ui.open(UiDriveCar.class, new Intent().putExtra("code", "V20003"));
		TestSupport.waitFor(() -> TestSupport.text(car, R.id.tv_carNumber).length() > 0, 15000);
		assertEquals("苏E3G578 13米VT03高栏车 载重32吨 江苏省苏州市", String.join(" ", TestSupport.text(car, R.id.tv_carNumber), TestSupport.text(car, R.id.tv_carType),
				TestSupport.text(car, R.id.tv_carDtails)));
		ImageView photo = car.findViewById(R.id.iv_carphoto);
		// The photo arrives after the text, so a second wait requires a BitmapDrawable that
		// actually holds a bitmap, not just any drawable.
		TestSupport.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) photo.getDrawable()).getBitmap() != null, 15000);
	}
}
