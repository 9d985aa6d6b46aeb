/*
 * Works the two vehicle filter screens and reads back the result intent each one hands its caller.
 * Spinner choices go through select, and place names go through place, which walks the picker's
 * grid level by level and uses CitiesCache's lists to find each position. UiCarSelete's type and
 * status spinners are checked against the Store tables they are built from. UiCar_Screening is
 * opened with prefilled places, and its lists need Common's lookups loaded first.
 */
package com.sollaro.kt56info.vehicle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.CitiesCache;
import com.sollaro.kt56info.TestSupport;
import com.sollaro.kt56info.ui.UiCarSelete;
import com.sollaro.kt56info.ui.UiCar_Screening;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** Job 5: the vehicle filters (UiCarSelete, UiCar_Screening) and the values they hand back. */
@RunWith(RobolectricTestRunner.class)
public class VehicleFilterTest {
	@Before
	public void setUp() {
		TestSupport.reset();
	}

	private static void select(Activity screen, int spinner, int position) {
		((Spinner) screen.findViewById(spinner)).setSelection(position);
		// Spinner listeners are delivered through the main looper, so idling it applies the
		// selection before the next step reads or submits.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the place names in the latest place picker's grid, one level after the other. */
	private static void place(String... names) {
		GridView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridview);
		// Grid positions are taken to match these lists: provinces first, then a province's
		// cities, then a city's areas.
		java.util.List<String> level = CitiesCache.getInstance().getmProvinceDatas();
		for (String name : names) {
			Ui.clickItem(grid, level.indexOf(name));
			// For 江苏省 the next level is its cities; 南京市 has no cities entry, so getOrDefault falls
			// back to its areas, where 玄武区 is clicked next.
			level = CitiesCache.getInstance().getmCitisDatasMap().getOrDefault(name, CitiesCache.getInstance().getmAreaDatasMap().get(name));
		}
	}

	@Test
	public void carSeleteLoadsItsListsAndHandsBackTheChoice() {
		UiCarSelete screen = Ui.open(UiCarSelete.class, new Intent());
		Spinner state = screen.findViewById(R.id.car_carstate);
		// The spinners fill only after their lists load, so the test waits for the status adapter
		// first.
		TestSupport.waitFor(() -> state.getAdapter() != null, 15000);
		// Each spinner holds one entry more than its table: a leading choice ahead of the rows.
		assertEquals(1 + Store.list("vehicleStatusTypes").size(), state.getAdapter().getCount());
		assertEquals(1 + Store.list("vehicleTypes").size(), ((Spinner) screen.findViewById(R.id.car_cartype)).getAdapter().getCount());
		// Because of that leading entry, position 2 is the second type and hands back VT02, where
		// the editor's type wheel at index 2 gave VT03.
		select(screen, R.id.car_cartype, 2);
		select(screen, R.id.car_carlength, 5);
		select(screen, R.id.car_carstate, 1);
		((EditText) screen.findViewById(R.id.car_age_min)).setText("1");
		((EditText) screen.findViewById(R.id.car_age_max)).setText("5");
		screen.findViewById(R.id.car_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		Intent result = shadowOf(screen).getResultIntent();
		// The age bounds pass through as typed, and the length comes back under carlength1 as 9.6,
		// without a unit.
		assertEquals("VT02 9.6 VS01 1 5", String.join(" ", result.getStringExtra("cartype"), result.getStringExtra("carlength1"),
				result.getStringExtra("carstate1"), result.getStringExtra("age_min"), result.getStringExtra("age_max")));
	}

	@Test
	public void carScreeningHandsBackPlacesAndVehicle() {
		Ui.lookupListsLoaded();
		UiCar_Screening screen = Ui.open(UiCar_Screening.class,
				new Intent().putExtra("typeString", "整车").putExtra("sof", "浙江省杭州市").putExtra("arr", "上海市"));
		// Before any tap, the three extras show exactly as they were passed in.
		assertEquals("整车 浙江省杭州市 上海市", String.join(" ", TestSupport.text(screen, R.id.car_peihuo), TestSupport.text(screen, R.id.car_startoff),
				TestSupport.text(screen, R.id.car_arriver)));
		screen.findViewById(R.id.car_startoff).performClick();
		place("浙江省", "宁波市");
		// The arrival is cleared before its new pick, while the departure is simply picked over.
		screen.findViewById(R.id.btn_arriver_clear).performClick();
		screen.findViewById(R.id.car_arriver).performClick();
		// Three taps build 江苏省南京市玄武区: the names are joined without separators, just as the two
		// taps above built 浙江省宁波市.
		place("江苏省", "南京市", "玄武区");
		// Position 3 hands back VT03, which fits the same single leading entry as in UiCarSelete.
		select(screen, R.id.car_cartype, 3);
		select(screen, R.id.car_carlength, 6);
		screen.findViewById(R.id.car_ok).performClick();
		Intent result = shadowOf(screen).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// Here the length keeps its unit (13米) under carlength, and typeString comes back
		// unchanged.
		assertEquals("浙江省宁波市 江苏省南京市玄武区 VT03 13米 整车", String.join(" ", result.getStringExtra("sof"), result.getStringExtra("arr"),
				result.getStringExtra("cartype"), result.getStringExtra("carlength"), result.getStringExtra("typeString")));
	}
}
