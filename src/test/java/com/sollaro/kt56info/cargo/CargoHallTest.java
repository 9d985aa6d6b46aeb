/*
 * Tests the cargo hall screen: paging and refresh, load-more offline or failing, a recycled row,
 * and searches by typed and picked places. It also covers the filter screen's result and the map
 * mode with its markers and info window. setUp resets Store, logs in, builds the hall through an
 * ActivityController and waits for the first 10 rows. The controller is kept in screen so the map
 * test can drive the hall's lifecycle. Helpers read row names and pick places from the popup grid.
 */
package com.sollaro.kt56info.cargo;

import static com.sollaro.kt56info.TestSupport.*;
import static com.sollaro.kt56info.cargo.Cargo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.Common;
import com.sollaro.kt56info.TestSupport;
import com.sollaro.kt56info.ui.UiCargoDetails;
import com.sollaro.kt56info.ui.UiCargoSourceHall;
import com.sollaro.kt56info.ui.UiCargoSourceHall_Screening;
import com.sollaro.kt56info.ui.custom.XListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;

/** The cargo hall (job 1): its pages, its pickers and search, its filter screen, its map. */
@RunWith(RobolectricTestRunner.class)
public class CargoHallTest {
	/**
	 * Kept so that mapMarkersOpenTheirCargo can pause, stop and destroy the hall.
	 */
	private ActivityController<UiCargoSourceHall> screen;
	private UiCargoSourceHall hall;
	private XListView list;

	@Before
	public void setUp() {
		TestSupport.reset();
		TestSupport.login("13812345678", "123456");
		screen = Robolectric.buildActivity(UiCargoSourceHall.class).setup();
		hall = screen.get();
		list = hall.findViewById(R.id.aci_cargosource_listview);
		showsRows(10);
	}

	private List<String> names() {
		return texts(list, R.id.name_tview);
	}

	private void showsRows(int n) {
		TestSupport.waitFor(() -> names().size() == n, 15000);
	}

	/** Picks these entries, one level after the other, in the place picker the view opens. */
	private void pick(int view, String... places) {
		hall.findViewById(view).performClick();
		GridView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridview);
		for (String place : places) {
			int p = 0;
			while (!place.equals(grid.getAdapter().getItem(p)))
				p++;
			// The same grid is reused for each level, so each place is looked up among the entries
			// the previous pick brought up.
			grid.performItemClick(null, p, p);
		}
	}

	@Test
	public void pagesRefreshAndOpenTheTappedRow() {
		assertEquals(Arrays.asList("钢材", "服装", "机械配件", "电子产品", "日用百货", "食品饮料", "纺织原料", "小商品", "塑料粒子", "建材"), names());
		assertTrue(texts(list, R.id.carg_createTime).get(0).endsWith("分前"));
		// the footer loads page 2, a pull down reloads page 1
		more(list);
		showsRows(12);
		// Page 2 adds two rows, and the last of them is a dealt cargo.
		assertEquals("已成交", texts(list, R.id.ord_rl).get(11));
		// offline, a pull ends at once with the message; online again, the next pull reloads
		NetworkInfo online = network(null);
		pull(list);
		assertEquals("请检查网络连接", toast());
		network(online);
		pull(list);
		showsRows(10);
		// a tapped row (after the list's header) opens its own cargo
		list.performItemClick(null, 3, 3);
		// Position 3, counted after the header at 0, is the third cargo, 机械配件, whose code is
		// C40005.
		assertEquals("C40005", shadowOf(hall).getNextStartedActivity().getStringExtra("carcode"));
	}

	@Test
	public void aLoadMoreOfflineOrFailingKeepsTheRowsAndAsksForThatPageAgain() {
		NetworkInfo online = network(null);
		more(list);
		network(online);
		failingMore(list);
		// Both failed loads keep the first 10 rows, and the next more still brings page 2.
		assertEquals(10, names().size());
		more(list);
		showsRows(12);
	}

	@Test
	public void aRecycledRowOfCargoThatCannotBeGrabbedOpensNothing() {
		Store.update("cargo", "C40002", new JSONObject().fluentPut("status", "4")); // 服装 is in no state to be grabbed
		pull(list);
		// After the refresh, the row at position 2 (服装) hides its grab view because its status is
		// 4.
		TestSupport.waitFor(() -> list.getAdapter().getView(2, null, list).findViewById(R.id.ord_rl).getVisibility() == View.INVISIBLE, 15000);
		// the row that showed the grabbable 钢材 now shows 服装
		View row = list.getAdapter().getView(1, null, list);
		// Passing row as the recycled view rebinds it to position 2, so a click on it must now
		// start nothing even though it first showed 钢材.
		list.getAdapter().getView(2, row, list);
		row.findViewById(R.id.itemLinearLayout).performClick();
		assertNull(shadowOf(hall).getNextStartedActivity());
	}

	@Test
	public void aSearchThatMatchesNothingEmptiesTheList() {
		((TextView) hall.findViewById(R.id.aci_departure_et)).setText("西藏自治区拉萨市");
		hall.findViewById(R.id.aci_find_btn).performClick();
		// Waits for the loading dialog to close, since an empty result has no row count to wait
		// for.
		TestSupport.waitFor(() -> dialog("正在加载数据...") == null, 15000);
		assertEquals(0, names().size());
	}

	@Test
	public void pickersSearchAndTheFilterScreenFilterTheList() {
		pick(R.id.aci_departure_et, "浙江省", "宁波市");
		pick(R.id.aci_destination_et, "江苏省", "南京市", "不限");
		assertEquals("浙江省宁波市", text(hall, R.id.aci_departure_et));
		hall.findViewById(R.id.aci_find_btn).performClick();
		// Departure is picked down to a city and the destination down to 不限 at its third level;
		// the search then leaves a single match.
		showsRows(1);
		assertEquals("电子产品", names().get(0));
		// the filter screen (lists from Common): no places, heavy goods, 高栏车, 9.6 to 13 m
		Common c = Common.getInstance();
		// The filter screen's spinners take their entries from Common, which loads them
		// asynchronously, so the test waits until both lists have more than one entry before
		// taking indices from them.
		TestSupport.waitFor(() -> c.getVehicleLength().size() > 1 && c.getVehicleTypeNames_EditVehicle().size() > 1, 10000);
		hall.findViewById(R.id.aci_find_btn2).performClick();
		UiCargoSourceHall_Screening screen = opened(hall, UiCargoSourceHall_Screening.class);
		screen.findViewById(R.id.btn_startoff_clear).performClick();
		screen.findViewById(R.id.btn_arriver_clear).performClick();
		screen.findViewById(R.id.cshs_tv_heavy).performClick();
		((Spinner) screen.findViewById(R.id.cshs_sp_cartype)).setSelection(c.getVehicleTypeNames_EditVehicle().indexOf("高栏车"));
		((Spinner) screen.findViewById(R.id.cshs_sp_carlength)).setSelection(c.getVehicleLength().indexOf("9.6-13"));
		screen.findViewById(R.id.cshs_tv_ok).performClick();
		// back hands the filter screen's result to the hall, which reloads with those filters and
		// shows two rows.
		back(hall, screen);
		showsRows(2);
		assertEquals(Arrays.asList("钢材", "机械配件"), names());
	}

	private static List<View> markers(ViewGroup map) {
		List<View> markers = new ArrayList<View>();
		for (int i = 0; i < map.getChildCount(); i++)
			if (map.getChildAt(i) instanceof ImageView)
				markers.add(map.getChildAt(i));
		return markers;
	}

	@Test
	public void mapMarkersOpenTheirCargo() {
		hall.findViewById(R.id.aci_map_rb).performClick();
		ViewGroup map = hall.findViewById(R.id.aci_cargosource_bmapView);
		assertEquals(View.VISIBLE, map.getVisibility());
		// The map view holds one ImageView marker for each cargo of the first page.
		assertEquals(10, markers(map).size());
		markers(map).get(2).performClick();
		assertEquals("机械配件", text(hall, R.id.marker_text_address));
		// closed by a tap on the map, by its own marker, or by map mode once more (a second location client), the window opens again
		map.performClick();
		// find looks through the map for a view whose text matches, so null means the info window
		// is closed.
		assertNull(find(map, "机械配件"::equals));
		markers(map).get(2).performClick();
		assertNotNull(find(map, "机械配件"::equals));
		markers(map).get(2).performClick();
		assertNull(find(map, "机械配件"::equals));
		markers(map).get(2).performClick();
		assertNotNull(find(map, "机械配件"::equals));
		hall.findViewById(R.id.aci_map_rb).performClick();
		markers(map).get(2).performClick();
		assertNotNull(find(map, "机械配件"::equals));
		// The window's grab button opens the details of that marker's cargo.
		hall.findViewById(R.id.imgvQiang).performClick();
		UiCargoDetails details = opened(hall, UiCargoDetails.class);
		TestSupport.waitFor(() -> text(details, R.id.goods_name).equals("机械配件"), 15000);
		assertEquals("浙江省宁波市", text(details, R.id.goods_start));
		// the screen closes: no location client of it goes on asking for fixes
		screen.pause().stop().destroy();
		// After destroy and three seconds of idling, the next main-looper task must be absent or
		// more than a second away, so no repeating location request is left running.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
		assertTrue(next.isZero() || next.toMillis() > SystemClock.uptimeMillis() + 1000);
	}
}
