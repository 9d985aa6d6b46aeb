/*
 * Tests the user's car list (UIMineCar) and the screens its rows and button open: the map
 * location, the details, adding a car and assigning a driver through Ui_BindDriver_Car. setUp
 * resets state and logs in as the owner of V20001. bind opens the driver screen with a given
 * intent, fills in the name and phone and presses confirm. It returns the screen so that tests can
 * check whether it finished. Other tests cover a reload that keeps the shown rows until the new
 * list is set, a failed load, and a refused phone number that leaves the Store unchanged.
 */
package com.sollaro.kt56info.vehicle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.TestSupport;
import com.sollaro.kt56info.ui.DingweiActivity;
import com.sollaro.kt56info.ui.UIMineCar;
import com.sollaro.kt56info.ui.UiCarinfoEdit;
import com.sollaro.kt56info.ui.Ui_BindDriver_Car;
import com.sollaro.kt56info.ui.Ui_Vehicle_Details;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.Store;

/** Job 3: my cars (UIMineCar): the list, assigning a driver, a car's details, locating it, adding a car. */
@RunWith(RobolectricTestRunner.class)
public class MyCarsTest {
	@Before
	public void setUp() {
		TestSupport.reset();
		TestSupport.login("13812345678", "123456");
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static Ui_BindDriver_Car bind(Intent intent, String name, String phone) {
		Ui_BindDriver_Car bind = Ui.open(Ui_BindDriver_Car.class, intent);
		((EditText) bind.findViewById(R.id.driverName_edit)).setText(name);
		((EditText) bind.findViewById(R.id.driverPhone_edit)).setText(phone);
		bind.findViewById(R.id.makeSure_btn).performClick();
		return bind;
	}

	@Test
	public void myCarsAndWhatEachRowOpens() {
		Ui.lookupListsLoaded();
		UIMineCar mine = Ui.open(UIMineCar.class, new Intent());
		ListView list = mine.findViewById(R.id.ll_mycar);
		TestSupport.waitFor(() -> list.getAdapter() != null, 15000);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// Five of the row's text fields are joined with single spaces, so one string pins the text
		// of each field.
		assertEquals("浙A8K261 9.6米 厢式车 司机:  张建国 重新分配", String.join(" ", text(row, R.id.licenseNumber_mycar), text(row, R.id.masterName_mycar),
				text(row, R.id.masterPhone_mycar), text(row, R.id.driverName_mycar), text(row, R.id.chaxun_mycar)));

		row.findViewById(R.id.location_btn).performClick();
		DingweiActivity map = Ui.open(DingweiActivity.class, TestSupport.next(mine, 5000));
		// A MapView with one child and no toast shows that the location screen set up its map
		// without an error message.
		assertEquals(1, ((MapView) map.findViewById(R.id.bmapView)).getChildCount());
		assertNull(TestSupport.toast());

		row.findViewById(R.id.linear_item).performClick();
		Intent details = TestSupport.next(mine, 5000);
		assertEquals(Ui_Vehicle_Details.class.getName(), details.getComponent().getClassName());
		assertEquals("V20001", details.getStringExtra("carcode"));

		mine.findViewById(R.id.add_btn).performClick();
		UiCarinfoEdit add = Ui.open(UiCarinfoEdit.class, TestSupport.next(mine, 5000));
		assertEquals("新增车辆", TestSupport.text(add, R.id.aci_title_tv));
		assertEquals("", TestSupport.text(add, R.id.et_carno));

		// Reassigning closes the list screen and opens the bind screen; the new name and phone
		// must then be stored on V20001.
		row.findViewById(R.id.chaxun_mycar).performClick();
		assertTrue(mine.isFinishing());
		Ui_BindDriver_Car bind = bind(TestSupport.next(mine, 5000), "李明", "13998765432");
		TestSupport.waitFor(bind::isFinishing, 15000);
		assertEquals("分配成功！", TestSupport.toast());
		assertEquals("李明 13998765432", Store.find("vehicles", "code", "V20001").getString("driverName") + " "
				+ Store.find("vehicles", "code", "V20001").getString("driverPhone"));
	}

	@Test
	public void reloadAfterAddingKeepsTheShownRowsUntilTheNewListIsSet() {
		UIMineCar mine = Ui.open(UIMineCar.class, new Intent());
		ListView list = mine.findViewById(R.id.ll_mycar);
		TestSupport.waitFor(() -> list.getAdapter() != null, 15000);
		Adapter shown = list.getAdapter();
		mine.findViewById(R.id.add_btn).performClick();
		Intent add = shadowOf(mine).getNextStartedActivityForResult().intent;
		Store.insert("vehicles", new JSONObject().fluentPut("code", "V20009").fluentPut("userCode", "U10001").fluentPut("masterPhone", "13812345678")
				.fluentPut("licenseNumber", "浙A5Y902").fluentPut("length", "6.8"));
		// Overriding the AsyncTask executor with Runnable::run makes background work run
		// immediately on the calling thread, so the reload's answer arrives during receiveResult.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the reload's answer is in before the screen's looper runs again
		shadowOf(mine).receiveResult(add, Activity.RESULT_OK, null);
		// The old adapter still reports its 1 row right after the result, so the data behind the
		// shown rows was not changed in place.
		assertEquals(1, shown.getCount()); // the list view's rows change only with the new list, never under it
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 2, 15000);
	}

	@Test
	public void aFailedLoadSaysSo() {
		TestSupport.withoutPlainHttp(() -> {
			UIMineCar mine = Ui.open(UIMineCar.class, new Intent());
			TestSupport.waitFor(() -> ((ListView) mine.findViewById(R.id.ll_mycar)).getAdapter() != null, 15000);
		});
		// The toast is checked after the block, once the failed load has set the list's adapter.
		assertEquals("请检查网络连接", TestSupport.toast());
	}

	@Test
	public void anInvalidMobileIsRefused() {
		// A ten-digit number is refused with a toast; the screen stays open and the vehicle keeps
		// its seeded driverPhone.
		Ui_BindDriver_Car bind = bind(new Intent().putExtra("code", "V20001"), "李明", "1399876543");
		assertEquals("请输入正确的手机号码!", TestSupport.toast());
		assertFalse(bind.isFinishing());
		assertEquals("13812345678", Store.find("vehicles", "code", "V20001").getString("driverPhone"));
	}
}
