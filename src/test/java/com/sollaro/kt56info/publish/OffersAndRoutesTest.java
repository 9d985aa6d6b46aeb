/*
 * Drives two screens of a logged-in user through Robolectric: the paged offer list
 * (Ui_myCarGoSource) and the frequent-routes list (OftenRoute). setUp resets the shared test state
 * and logs in before each test, so every test starts from the same seeded Store data. Rows are
 * read by rendering them through the list's adapter. Loading is asynchronous, so the tests poll
 * with TestSupport.waitFor. The tests also edit the Store directly so that the next load returns
 * new data. The row helpers skip the offer list's header row, while slot reads the route list's
 * positions as they are.
 */
package com.sollaro.kt56info.publish;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.TestSupport;
import com.sollaro.kt56info.ui.OftenRoute;
import com.sollaro.kt56info.ui.Ui_myCarGoSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** My offers and the frequent routes, as U10001 (vehicle V20001 with three routes and twelve seeded offers). */
@RunWith(RobolectricTestRunner.class)
public class OffersAndRoutesTest {
	@Before
	public void setUp() {
		TestSupport.reset();
		TestSupport.login("13812345678", "123456");
	}

	@Test
	public void myOffersArePagedNewestFirst() {
		Activity a = Robolectric.buildActivity(Ui_myCarGoSource.class, new Intent()).setup().get();
		ListView list = a.findViewById(R.id.cargosource_listview);
		// The adapter count includes a header and a footer, so subtracting 2 gives the data rows;
		// 10 is one full first page.
		TestSupport.waitFor(() -> list.getAdapter().getCount() - 2 == 10, 10000);
		assertEquals("浙江省绍兴市", row(list, 0, R.id.startoff_tview));
		assertEquals("1600", row(list, 0, R.id.price_tview));
		assertEquals("面议", row(list, 2, R.id.price_tview));
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so each offline step can be undone by putting it back.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null); // offline, a load more and a pull-down bring nothing, and lose no page
		((ViewGroup) row(list, 10)).getChildAt(0).performClick();
		assertEquals("网络不给力，请稍后再试", TestSupport.toast());
		shadowOf(cm).setActiveNetworkInfo(online);
		((ViewGroup) row(list, 10)).getChildAt(0).performClick(); // the footer: load more
		// Once back online, the second page brings the remaining 2 of the 12 seeded offers, so the
		// total becomes 12.
		TestSupport.waitFor(() -> list.getAdapter().getCount() - 2 == 12, 10000);
		assertEquals("上海市", row(list, 11, R.id.endoff_tview));
		shadowOf(cm).setActiveNetworkInfo(null);
		((Ui_myCarGoSource) a).onRefresh();
		shadowOf(cm).setActiveNetworkInfo(online);
		((ViewGroup) row(list, 12)).getChildAt(0).performClick(); // page 3: none left
		// No rows change when the third page is empty, so the end of the request is detected by
		// the loading dialog going away.
		TestSupport.waitFor(() -> TestSupport.dialog("正在加载数据...") == null, 10000);
		assertEquals(12, list.getAdapter().getCount() - 2);
		// A newer offer inserted into the Store must show at row 0 after a pull-down, and the
		// refresh resets the list to a single page of 10.
		Store.insert("vehicleGoods", new JSONObject().fluentPut("userCode", "U10001").fluentPut("startOff", "浙江省湖州市")
				.fluentPut("arrive", "上海市").fluentPut("createTime", "2030-01-01 08:00:00"));
		// MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState, so this is a
		// drag at x 10 from y 0 down to y 400, which the list treats as a pull-down.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } })
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
		TestSupport.waitFor(() -> "浙江省湖州市".equals(row(list, 0, R.id.startoff_tview)), 10000);
		assertEquals(10, list.getAdapter().getCount() - 2);
	}

	@Test
	public void frequentRoutesAreAddedAndDeleted() {
		Activity a = Robolectric.buildActivity(OftenRoute.class, new Intent().putExtra("from", "driverhome")).setup().get();
		ListView list = a.findViewById(R.id.commonroads);
		// The adapter gives five slots; with the three seeded routes in slots 0 to 2, slot 3 is
		// the first empty one.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 5 && "上海市".equals(slot(list, 0)), 10000);
		assertEquals("", slot(list, 3));
		// Tapping an empty slot opens the place picker, and picking a city adds a fourth route for
		// the vehicle in the Store.
		list.getAdapter().getView(3, null, list).performClick();
		PublishTest.pick("浙江省", "宁波市");
		TestSupport.waitFor(() -> "浙江省宁波市".equals(slot(list, 3)), 10000);
		assertEquals(4, Store.findAll("oftenRoutes", "vehicleCode", "V20001").size());
		// Tapping a filled slot asks for confirmation before deleting that route.
		list.getAdapter().getView(0, null, list).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定要删除这条线路吗？", ((TextView) confirm.findViewById(R.id.aci_message_tv)).getText().toString());
		confirm.findViewById(R.id.aci_sure_btn).performClick();
		// Deleting slot 0 (route R50001) shifts the others up, so the route just added moves from
		// slot 3 to slot 2.
		TestSupport.waitFor(() -> "江苏省南京市".equals(slot(list, 0)), 10000);
		assertNull(Store.find("oftenRoutes", "code", "R50001"));
		assertEquals("浙江省宁波市", slot(list, 2));
		// Saving closes the screen with result code 10001 for the caller.
		a.findViewById(R.id.save_btn).performClick();
		assertEquals(10001, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i + 1, null, list); // after the header row
	}

	private static String row(ListView list, int i, int id) {
		return ((TextView) row(list, i).findViewById(id)).getText().toString();
	}

	/**
	 * The route list has no header, so the position is used unchanged.
	 */
	private static String slot(ListView list, int i) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.road)).getText().toString();
	}
}
