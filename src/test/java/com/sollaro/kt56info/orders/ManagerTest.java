/*
 * Covers UiOrderManagerFragment's three tabs (waybills, grabs and received orders) and the Ui_Rob
 * result screen that leads to the grab tab. A tab's list is recognised by the adapter class that
 * makes its rows and by its row count. The seeded counts for U10001 are 4 waybills, 3 grabs and 2
 * received orders. chosen() reads the selected tab from its label colour and underline.
 */
package com.sollaro.kt56info.orders;

import static com.sollaro.kt56info.TestSupport.*;
import static com.sollaro.kt56info.orders.Orders.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.TestSupport;
import com.sollaro.kt56info.adapter.DefaultSortViewAdapter;
import com.sollaro.kt56info.adapter.GrabSingleViewAdapter;
import com.sollaro.kt56info.adapter.PickUpAdapter;
import com.sollaro.kt56info.ui.Ui_Rob;
import com.sollaro.kt56info.ui.custom.XListView;
import com.sollaro.kt56info.ui.fragment.UiOrderManagerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** Order management's three tabs, and the grab result that leads to it. */
@RunWith(RobolectricTestRunner.class)
public class ManagerTest {
	@Before
	public void setUp() {
		TestSupport.reset();
	}

	/**
	 * A tab counts as chosen only when both hold: the label is drawn in title_bg and its underline
	 * view is VISIBLE.
	 */
	private static boolean chosen(Activity a, int tab, int underline) {
		return ((TextView) a.findViewById(tab)).getCurrentTextColor() == a.getResources().getColor(R.color.title_bg)
				&& a.findViewById(underline).getVisibility() == View.VISIBLE;
	}

	@Test
	public void eachTabLoadsItsPageWhenChosen() {
		Activity a = open(null);
		list(a, DefaultSortViewAdapter.class, 4);
		a.findViewById(R.id.aci_creditline_tv).performClick();
		list(a, GrabSingleViewAdapter.class, 3);
		assertTrue(chosen(a, R.id.aci_creditline_tv, R.id.aci_creditline_tv_view));
		a.findViewById(R.id.aci_order_tv).performClick();
		list(a, PickUpAdapter.class, 2);
		assertTrue(chosen(a, R.id.aci_order_tv, R.id.aci_order_tv_view));
		assertFalse(chosen(a, R.id.aci_creditline_tv, R.id.aci_creditline_tv_view));
	}

	@Test
	public void tabChosenAgainShowsItsFirstPageOnce() {
		// Eight copies of Y81004 under new codes Y81100 to Y81107 raise U10001's waybills to 12,
		// more than the first page of 10.
		for (int i = 0; i < 8; i++)
			Store.insert("waybills", Store.find("waybills", "code", "Y81004").fluentPut("code", "Y8110" + i));
		Activity a = open(null);
		XListView waybills = list(a, DefaultSortViewAdapter.class, 10);
		((ViewGroup) waybills.getAdapter().getView(11, null, waybills)).getChildAt(0).performClick();
		// The click at adapter position 11 (header plus 10 rows) falls on the footer and loads the
		// next page: 10 + 2 = 12 rows.
		list(a, DefaultSortViewAdapter.class, 12);
		a.findViewById(R.id.aci_creditline_tv).performClick();
		list(a, GrabSingleViewAdapter.class, 3);
		a.findViewById(R.id.aci_defaultsort_tv).performClick();
		// Returning to the tab must show exactly the 10 first-page rows again, not 12 and not a
		// doubled 20.
		list(a, DefaultSortViewAdapter.class, 10);
	}

	@Test
	public void indexOpensTheGrabbedOrReceivedTab() {
		Activity grabbed = open("1");
		list(grabbed, GrabSingleViewAdapter.class, 3);
		assertTrue(chosen(grabbed, R.id.aci_creditline_tv, R.id.aci_creditline_tv_view));
		Activity received = open("2");
		list(received, PickUpAdapter.class, 2);
		assertTrue(chosen(received, R.id.aci_order_tv, R.id.aci_order_tv_view));
		// Index "0" matches neither "1" nor "2", so the waybills tab opens.
		list(open("0"), DefaultSortViewAdapter.class, 4); // any other index: the waybills
	}

	@Test
	public void secondOpenScreenLeavesTheFirstOnesTabsAlone() {
		// A second screen is built, and the first one's tab click must still select its own grab
		// tab.
		Activity first = open(null);
		open(null);
		first.findViewById(R.id.aci_creditline_tv).performClick();
		assertTrue(chosen(first, R.id.aci_creditline_tv, R.id.aci_creditline_tv_view));
	}

	@Test
	public void grabResultContinuesOrOpensTheGrabbedTab() {
		// The message extra is shown as the screen's text.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Ui_Rob.class).putExtra("message", "抢单成功，等待货主确认");
		Activity rob = Robolectric.buildActivity(Ui_Rob.class, intent).setup().get();
		assertEquals("抢单成功，等待货主确认", text(rob, R.id.orb_stof));
		// Continue only closes the result screen.
		rob.findViewById(R.id.ord_continueView).performClick();
		assertTrue(rob.isFinishing());
		Activity again = Robolectric.buildActivity(Ui_Rob.class, intent).setup().get();
		// Check-list opens order management on index "1" (the grab tab) and closes the result
		// screen.
		again.findViewById(R.id.ord_checklist).performClick();
		Intent next = next(again, 10000);
		assertEquals(UiOrderManagerFragment.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("index"));
		assertTrue(again.isFinishing());
	}
}
