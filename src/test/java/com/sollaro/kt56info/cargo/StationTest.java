/*
 * Robolectric tests drive DistributeStationActivity through sorting, a name search and place
 * filters, open one station's detail page and its cargo rows, and check the park list of
 * ChooseLogisticsParkActivity. setUp clears the shared TestSupport state and logs in. It then
 * starts the station screen with an intent whose "dataList" extra is an empty list wrapped by
 * reflection in Main_Activity.ParamWrapper, and waits for the grid's first five names. Every check
 * on the grid goes through shows. Place pickers are walked by choose, which opens each picker from
 * the intent its parent started and hands the results back from the deepest picker outward.
 */
package com.sollaro.kt56info.cargo;

import static com.sollaro.kt56info.TestSupport.*;
import static com.sollaro.kt56info.cargo.Cargo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.TestSupport;
import com.sollaro.kt56info.ui.ChooseLogisticsParkActivity;
import com.sollaro.kt56info.ui.DistributeStationActivity;
import com.sollaro.kt56info.ui.DistributeStationDetailActivity;
import com.sollaro.kt56info.ui.Main_Activity;
import com.sollaro.kt56info.ui.UiCargoDetails;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Distribution stations (job 5) and logistics parks (job 6). */
@RunWith(RobolectricTestRunner.class)
public class StationTest {
	/**
	 * ListView ids of the picker levels, indexed by the level argument of choose: 0 is the
	 * province list, 1 the city list and 2 the area list.
	 */
	private static final int[] CHOOSER_LISTS = { R.id.lv_provinces, R.id.lv_cities, R.id.lv_area };
	private DistributeStationActivity stations;
	private GridView grid;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		TestSupport.login("13812345678", "123456");
		// as Main_Activity opens it: the recommended stations (none here) wrapped in its ParamWrapper
		Constructor<Main_Activity.ParamWrapper> wrap = Main_Activity.ParamWrapper.class.getDeclaredConstructor(Object.class);
		wrap.setAccessible(true);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DistributeStationActivity.class)
				.putExtra("dataList", (Serializable) wrap.newInstance(new ArrayList<Object>()));
		stations = Robolectric.buildActivity(DistributeStationActivity.class, i).setup().get();
		grid = stations.findViewById(R.id.gv_logistics);
		// This is the order before any sort or filter is applied, and every test starts from it.
		shows("[杭州顺和配货站, 义乌恒达配货站, 宁波港通配货站, 萧山联运配货站, 柯桥轻纺配货站]");
	}

	private void shows(String names) {
		// The list's toString gives the "[a, b, c]" form, so both the names and their order must
		// match exactly. waitFor is given a 15000 ms limit.
		TestSupport.waitFor(() -> texts(grid, R.id.tv_stationName).toString().equals(names), 15000);
	}

	/** In the province -> city -> area screens the activity opens, picks these entries and hands each result back. */
	private static void choose(Activity from, int level, String... picks) throws Exception {
		// getNextStartedActivity consumes the intent the opener started last. Building the chooser
		// from the class named in that intent lets the same code handle every picker level.
		Intent i = shadowOf(from).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Activity chooser = Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
		ListView list = chooser.findViewById(CHOOSER_LISTS[level]);
		// p has no upper bound, so the picked name must be among the adapter's map values. An item
		// matches when any of its values equals the pick.
		int p = 0;
		while (!((Map<?, ?>) list.getAdapter().getItem(p)).containsValue(picks[level]))
			p++;
		list.performItemClick(null, p, p);
		// A picker that is still open after the click has started the next level, so the recursion
		// continues with level + 1 and the same picks. The back call then runs from the innermost
		// picker outward.
		if (!chooser.isFinishing())
			choose(chooser, level + 1, picks);
		back(from, chooser);
	}

	@Test
	public void stationsSortSearchAndFilterByPlaces() throws Exception {
		stations.findViewById(R.id.tv_menu3).performClick();
		shows("[萧山联运配货站, 义乌恒达配货站, 杭州顺和配货站, 宁波港通配货站, 柯桥轻纺配货站]");
		stations.findViewById(R.id.tv_menu2).performClick();
		shows("[杭州顺和配货站, 义乌恒达配货站, 宁波港通配货站, 柯桥轻纺配货站, 萧山联运配货站]");
		search("宁波");
		shows("[宁波港通配货站]");
		// Clearing the search before choosing a place lets the place filter start from all five
		// stations rather than from the single search hit.
		search("");
		stations.findViewById(R.id.tv_startPlace).performClick();
		choose(stations, 0, "浙江省", "杭州市", "不限");
		assertEquals("杭州市", text(stations, R.id.tv_startPlace));
		shows("[杭州顺和配货站, 萧山联运配货站]");
		stations.findViewById(R.id.tv_menu1).performClick();
		choose(stations, 0, "江苏省", "南京市", "不限");
		shows("[杭州顺和配货站]");
	}

	private void search(String company) {
		((TextView) stations.findViewById(R.id.et_search)).setText(company);
		stations.findViewById(R.id.btn_search).performClick();
	}

	@Test
	public void aStationShowsItsCargoWhoseRowsOpenTheirDetails() {
		grid.performItemClick(null, 0, 0);
		DistributeStationDetailActivity station = opened(stations, DistributeStationDetailActivity.class);
		TestSupport.waitFor(() -> text(station, R.id.tv_name).equals("杭州顺和配货站"), 15000);
		assertEquals("13705712345 已认证 98%", text(station, R.id.tv_contactPhone) + " " + text(station, R.id.tv_authStatus)
				+ " " + text(station, R.id.tv_favorableRate));
		// The credit row is expected to hold exactly three child views for this station.
		assertEquals(3, ((LinearLayout) station.findViewById(R.id.ll_credit)).getChildCount());
		ListView cargo = station.findViewById(R.id.lv_cargoInfo);
		assertEquals("[服装, 日用百货, 家具]", texts(cargo, R.id.name_tview).toString());
		// The click goes to the itemLinearLayout inside the row whose name_tview matches, rather
		// than to the ListView item, so the row's own listener opens the details.
		row(cargo, R.id.name_tview, "服装").findViewById(R.id.itemLinearLayout).performClick();
		UiCargoDetails details = details(station);
		assertEquals("服装", text(details, R.id.goods_name));
	}

	@Test
	public void logisticsParksComeFromTheStandIn() {
		Activity parks = Robolectric.buildActivity(ChooseLogisticsParkActivity.class).setup().get();
		// The pull-to-refresh wrapper is not itself the list; getRefreshableView returns the inner
		// ListView that holds the rows.
		ListView list = ((PullToRefreshListView) parks.findViewById(R.id.listView)).getRefreshableView();
		TestSupport.waitFor(() -> texts(list, R.id.tv_name).size() == 6, 15000);
		assertEquals("杭州传化公路港", texts(list, R.id.tv_name).get(0));
	}
}
