/*
 * Exercises the cargo details screen, reached from the hall or from the followed-cargo list. It
 * covers calling and locating the shipper, picking a vehicle and grabbing, failed or refused
 * grabs, and a user with no vehicle. It also covers following a shipper from two screens, and
 * paging the followed cargo online, offline and when HTTP fails. Each test starts from
 * TestSupport.reset, logs in, builds the screen and waits for its list. Clicks that start
 * activities are checked through the shadow's next started intent, and outcomes through the
 * records in Store.
 */
package com.sollaro.kt56info.cargo;

import static com.sollaro.kt56info.TestSupport.*;
import static com.sollaro.kt56info.cargo.Cargo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.TestSupport;
import com.sollaro.kt56info.ui.DingweiActivity;
import com.sollaro.kt56info.ui.UiCarfocus;
import com.sollaro.kt56info.ui.UiCargoDetails;
import com.sollaro.kt56info.ui.UiCargoSourceHall;
import com.sollaro.kt56info.ui.UiCarinfoEdit;
import com.sollaro.kt56info.ui.custom.XListView;
import com.sollaro.kt56info.ui.fragment.UiOrderManagerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** Cargo details and grabbing (job 2), following a shipper (job 3), the followed shippers' cargo (job 4). */
@RunWith(RobolectricTestRunner.class)
public class CargoGrabTest {
	@Before
	public void setUp() {
		TestSupport.reset();
	}

	/** The hall (or the followed cargo) as the user opens it, once its list shows n rows of cargo. */
	private static XListView open(Class<? extends Activity> screen, int list, int name, int n, String phone, String password, Activity[] opened) {
		// opened is a one-element array, so the caller gets the built activity back along with the
		// list; the wait polls up to 15 s for exactly n rows that have text in view name.
		TestSupport.login(phone, password);
		opened[0] = Robolectric.buildActivity(screen).setup().get();
		XListView rows = opened[0].findViewById(list);
		TestSupport.waitFor(() -> texts(rows, name).size() == n, 15000);
		return rows;
	}

	/**
	 * The hall's first page holds 10 cargo rows, which open waits for.
	 */
	private static XListView hall(String phone, String password, Activity[] opened) {
		return open(UiCargoSourceHall.class, R.id.aci_cargosource_listview, R.id.name_tview, 10, phone, password, opened);
	}

	/**
	 * Returns the first grab by user on cargo, or null when there is none; the tests read its
	 * fields straight away.
	 */
	private static JSONObject grabOf(String user, String cargo) {
		return Store.findAll("grabs", "cargoLargeCode", cargo).stream().filter(g -> user.equals(g.get("userCode"))).findFirst().orElse(null);
	}

	@Test
	public void detailsCallLocateChooseAVehicleAndGrab() {
		Activity[] hall = new Activity[1];
		XListView rows = hall("13812345678", "123456", hall);
		// Clicking the row's ord_rl view opens the details of that cargo, and details waits until
		// its name has loaded.
		row(rows, R.id.name_tview, "服装").findViewById(R.id.ord_rl).performClick();
		UiCargoDetails d = details(hall[0]);
		assertEquals("服装", text(d, R.id.goods_name));
		assertEquals("面议", text(d, R.id.goods_freight));
		assertEquals("陈国华", text(d, R.id.goods_carowwername));
		// Call starts ACTION_CALL to the shipper's number, and dingwei starts DingweiActivity with
		// the cargo's coordinates as the X and Y extras.
		d.findViewById(R.id.call_linear).performClick();
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:13705712345", call.getAction() + " " + call.getData());
		d.findViewById(R.id.dingwei).performClick();
		Intent locate = shadowOf(d).getNextStartedActivity();
		assertEquals(DingweiActivity.class.getName() + " 30.3069 120.2752",
				locate.getComponent().getClassName() + " " + locate.getStringExtra("X") + " " + locate.getStringExtra("Y"));
		// choosing my vehicle in the popup (the stand-in's list of the user's cars)
		d.findViewById(R.id.chooseBtn).performClick();
		// The vehicle chooser is a popup window whose grid fills asynchronously with the user's
		// one vehicle; picking item 0 writes that plate into VehicleCodeEdit.
		GridView cars = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridview);
		TestSupport.waitFor(() -> cars.getAdapter() != null && cars.getAdapter().getCount() == 1, 15000);
		cars.performItemClick(null, 0, 0);
		TestSupport.waitFor(() -> text(d, R.id.VehicleCodeEdit).equals("浙A8K261"), 5000);
		// grab taps 查看抢单 in the success dialog, so the next activity started from the details is
		// the order manager with index 1.
		grab(hall[0], d, "2600", "查看抢单");
		JSONObject grab = grabOf("U10001", "C40002");
		// The grab is stored with the chosen vehicle, the quoted price and status 0, and the hall
		// row now reads 已抢.
		assertEquals("V20001 2600 0", grab.get("vehicleCode") + " " + grab.get("quotation") + " " + grab.get("status"));
		assertEquals("已抢", text(row(rows, R.id.name_tview, "服装"), R.id.ord_rl));
		// the grab is among the user's grabbed orders
		Intent orders = shadowOf(d).getNextStartedActivity();
		assertEquals("1", orders.getStringExtra("index"));
		Activity mine = Robolectric.buildActivity(UiOrderManagerFragment.class, orders).setup().get();
		// find walks the order manager's views for a text equal to 服装, polling until the grabbed
		// cargo appears.
		TestSupport.waitFor(() -> find(mine.getWindow().getDecorView(), "服装"::equals) != null, 15000);
	}

	@Test
	public void aFailedOrRefusedGrabIsToldAndNotTakenForASuccess() {
		Activity[] hall = new Activity[1];
		XListView rows = hall("13812345678", "123456", hall);
		row(rows, R.id.name_tview, "钢材").findViewById(R.id.ord_rl).performClick();
		UiCargoDetails d = details(hall[0]);
		// With plain HTTP blocked, the grab fails with the network toast and changes nothing.
		withoutPlainHttp(() -> {
			d.findViewById(R.id.aci_delivery_btn).performClick();
			waitToast("网络不给力，请稍后再试");
		});
		Store.update("cargo", "C40007", new JSONObject().fluentPut("status", "3")); // dealt meanwhile with another driver
		d.findViewById(R.id.aci_delivery_btn).performClick();
		waitToast("此单已成交，不能再抢单");
		// Neither the failed nor the refused grab shows the success dialog or closes the screen.
		assertNull(dialog("抢单成功"));
		assertFalse(d.isFinishing());
	}

	@Test
	public void detailsThatFailedToLoadNeitherCallNorLocate() {
		TestSupport.login("13812345678", "123456");
		Store.delete("cargo", "C40007"); // withdrawn before the details load
		UiCargoDetails d = Robolectric.buildActivity(UiCargoDetails.class,
				new Intent(RuntimeEnvironment.getApplication(), UiCargoDetails.class).putExtra("carcode", "C40007")).setup().get();
		// car_lls turning visible marks the end of the failed load; after that, call and locate
		// must start no activity.
		TestSupport.waitFor(() -> d.findViewById(R.id.car_lls).getVisibility() == View.VISIBLE, 15000);
		d.findViewById(R.id.call_linear).performClick();
		d.findViewById(R.id.dingwei).performClick();
		assertNull(shadowOf(d).getNextStartedActivity());
	}

	@Test
	public void aUserWithoutAVehicleIsSentToAddOne() {
		Activity[] hall = new Activity[1];
		// This account has no vehicle, so tapping grab in the hall asks to add one, and 确定 opens
		// UiCarinfoEdit without creating a grab.
		XListView rows = hall("13998765432", "abc123", hall);
		row(rows, R.id.name_tview, "钢材").findViewById(R.id.ord_rl).performClick();
		tap("您还没有添加车辆", "确定");
		assertEquals(UiCarinfoEdit.class.getName(), shadowOf(hall[0]).getNextStartedActivity().getComponent().getClassName());
		assertTrue(Store.findAll("grabs", "userCode", "U10002").isEmpty());
	}

	@Test
	public void followingAShipperFlipsTheStarAndASecondFollowIsRefused() {
		Activity[] hall = new Activity[1];
		XListView rows = hall("13812345678", "123456", hall);
		row(rows, R.id.name_tview, "钢材").findViewById(R.id.ord_rl).performClick();
		// Two details screens of the same cargo open before any follow, so both start out showing
		// 关注.
		UiCargoDetails first = details(hall[0]);
		row(rows, R.id.name_tview, "钢材").findViewById(R.id.ord_rl).performClick();
		UiCargoDetails second = details(hall[0]);
		assertEquals("关注", text(first, R.id.textView1));
		first.findViewById(R.id.focus_linear).performClick();
		TestSupport.waitFor(() -> text(first, R.id.textView1).equals("已关注"), 15000);
		assertEquals("关注成功！", toast());
		assertEquals(1, Store.findAll("follows", "shipmentsCode", "S30003").size());
		// the other screen still offers to follow; the stand-in refuses the second follow with its message
		second.findViewById(R.id.focus_linear).performClick();
		TestSupport.waitFor(() -> "不要重复关注!".equals(toast()), 15000);
		assertEquals("关注", text(second, R.id.textView1));
		// A further click on the first screen, which now shows 已关注, removes the follow from Store
		// and restores 关注.
		first.findViewById(R.id.focus_linear).performClick();
		TestSupport.waitFor(() -> Store.findAll("follows", "shipmentsCode", "S30003").isEmpty(), 15000);
		TestSupport.waitFor(() -> text(first, R.id.textView1).equals("关注"), 5000);
	}

	@Test
	public void followedShippersCargoIsListedAndGrabbedFrom() {
		Activity[] focus = new Activity[1];
		// the hall, loaded first, and the followed cargo show the same age for the same cargo
		assertEquals("25分前", text(row(hall("13812345678", "123456", focus), R.id.name_tview, "服装"), R.id.carg_createTime));
		// Followed cargo lists four rows in this order, and the last one is already dealt.
		XListView rows = open(UiCarfocus.class, R.id.xlv_minefocus, R.id.cargoname, 4, "13812345678", "123456", focus);
		assertEquals("[服装, 日用百货, 小商品, 家具]", texts(rows, R.id.cargoname).toString());
		assertEquals("25分前", texts(rows, R.id.carfocus_time).get(0));
		assertEquals("已成交", texts(rows, R.id.ord_rl).get(3));
		row(rows, R.id.cargoname, "小商品").findViewById(R.id.ord_rl).performClick();
		// An empty quote is stored as quotation 0, and the list's row for 小商品 then reads 已抢.
		grab(focus[0], details(focus[0]), "", "继续抢单");
		assertEquals("已抢", texts(rows, R.id.ord_rl).get(2));
		assertEquals("0", grabOf("U10001", "C40004").get("quotation"));
		// a refresh after the last follow is gone empties the list
		for (JSONObject f : Store.findAll("follows", "userCode", "U10001"))
			Store.delete("follows", f.getString("code"));
		// With every follow of U10001 deleted, the pull must clear the rows rather than keep the
		// old page.
		pull(rows);
		TestSupport.waitFor(() -> texts(rows, R.id.cargoname).isEmpty(), 15000);
	}

	@Test
	public void followedCargoOfflineEndsItsLoadingAndRefreshesOnceOnline() {
		TestSupport.login("13812345678", "123456");
		// network(null) removes the active network before the screen is built and returns the old
		// one for restoring; the first load then ends with the toast and no loading dialog.
		NetworkInfo online = network(null);
		XListView rows = Robolectric.buildActivity(UiCarfocus.class).setup().get().findViewById(R.id.xlv_minefocus);
		assertEquals("请检查网络连接", toast());
		assertNull(dialog("正在加载，请稍等"));
		// A pull while offline must leave the list pullable, so the pull made once back online
		// loads all four rows.
		pull(rows);
		network(online);
		pull(rows);
		TestSupport.waitFor(() -> texts(rows, R.id.cargoname).size() == 4, 15000);
	}

	@Test
	public void followedCargoLoadMoreOfflineOrFailingAsksForThatPageAgain() {
		// An extra follow of shipper S30003 makes the followed list 12 rows: 10 on page 1 and 2 on
		// page 2.
		Store.insert("follows", new JSONObject().fluentPut("userCode", "U10001").fluentPut("shipmentsCode", "S30003"));
		XListView rows = open(UiCarfocus.class, R.id.xlv_minefocus, R.id.cargoname, 10, "13812345678", "123456", new Activity[1]);
		NetworkInfo online = network(null);
		// Neither the offline load-more nor the one whose HTTP fails may advance the page, so the
		// last more still brings rows 11 and 12.
		more(rows);
		network(online);
		failingMore(rows);
		more(rows);
		TestSupport.waitFor(() -> texts(rows, R.id.cargoname).size() == 12, 15000);
	}
}
