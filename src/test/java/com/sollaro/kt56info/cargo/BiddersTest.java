/*
 * Drives the bidders screen for one cargo under Robolectric against the records in Store. setUp
 * resets state, logs in, inserts one pending grab on cargo C40009, opens the screen with that
 * cargo code, waits for the bidder's row and keeps it in bid. The tests then go from that row to
 * the vehicle screen, page the list with pulls and the footer, or confirm the bidder in a dialog.
 * Each test checks both the widgets and the records that Store holds afterwards.
 */
package com.sollaro.kt56info.cargo;

import static com.sollaro.kt56info.TestSupport.*;
import static com.sollaro.kt56info.cargo.Cargo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.TestSupport;
import com.sollaro.kt56info.adapter.CommonEvaluateAdapter;
import com.sollaro.kt56info.adapter.VehicleTransactionsAdapter;
import com.sollaro.kt56info.ui.UiCarinfoDetails;
import com.sollaro.kt56info.ui.Ui_Grab_List;
import com.sollaro.kt56info.ui.custom.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;

/** The bidders on a cargo (job 7): a bidder's vehicle, following it, and choosing a bidder. */
@RunWith(RobolectricTestRunner.class)
public class BiddersTest {
	private Ui_Grab_List bidders;
	private XListView list;
	/**
	 * The row of the bidder inserted in setUp, found by its plate; each test starts from it.
	 */
	private View bid;

	@Before
	public void setUp() {
		TestSupport.reset();
		TestSupport.login("13812345678", "123456");
		// One grab in status 0 on cargo C40009 by user U10003 with vehicle V20003, so the list
		// shows exactly one bidder at first.
		Store.insert("grabs", new JSONObject().fluentPut("userCode", "U10003").fluentPut("cargoLargeCode", "C40009").fluentPut("vehicleCode", "V20003")
				.fluentPut("quotation", "3000").fluentPut("status", "0").fluentPut("statusStr", "等待确认").fluentPut("createTime", "2025-06-04 16:30:00"));
		// The codeString extra names the cargo whose grabs the screen lists.
		bidders = Robolectric.buildActivity(Ui_Grab_List.class,
				new Intent(RuntimeEnvironment.getApplication(), Ui_Grab_List.class).putExtra("codeString", "C40009")).setup().get();
		list = bidders.findViewById(R.id.xlv_minefocus);
		// The list loads asynchronously, so setUp polls up to 15 s for the plate before looking
		// the row up; row throws an AssertionError if no row carries it.
		TestSupport.waitFor(() -> texts(list, R.id.licenseno_tview).contains("苏E3G578"), 15000);
		bid = row(list, R.id.licenseno_tview, "苏E3G578");
	}

	@Test
	public void aBiddersVehicleIsShownFollowedOnceCalledAndItsTabsLoad() {
		assertEquals("3000", text(bid, R.id.offer_tview));
		assertEquals(2f, ((RatingBar) bid.findViewById(R.id.car_ratingbar)).getRating(), 0); // two passed documents
		bid.findViewById(R.id.linearlitem).performClick();
		UiCarinfoDetails car = opened(bidders, UiCarinfoDetails.class);
		TestSupport.waitFor(() -> text(car, R.id.car_num).equals("苏E3G578"), 15000);
		car.findViewById(R.id.btn_focus).performClick();
		// Following twice: the first click succeeds, the second is refused with a toast, and Store
		// keeps a single follow record for V20003.
		TestSupport.waitFor(() -> "关注成功".equals(toast()), 15000);
		car.findViewById(R.id.btn_focus).performClick();
		TestSupport.waitFor(() -> "您已关注该车辆".equals(toast()), 15000);
		assertEquals(1, Store.findAll("vehicleFollows", "vehicleCode", "V20003").size());
		car.findViewById(R.id.btn_call).performClick();
		// The call button starts an activity whose data is a tel: URI.
		assertEquals("tel:15867001234", String.valueOf(shadowOf(car).getNextStartedActivity().getData()));
		ListView tab = car.findViewById(R.id.listView1);
		// Both tabs share listView1, and each tab click swaps its adapter, which is how the test
		// tells the evaluations tab from the transactions tab.
		car.findViewById(R.id.textVie_guanzhuroad).performClick();
		TestSupport.waitFor(() -> tab.getAdapter() instanceof CommonEvaluateAdapter, 15000);
		assertEquals("[司机很负责]", texts(tab, R.id.content_tview).toString());
		car.findViewById(R.id.textview_guanzhucar).performClick();
		TestSupport.waitFor(() -> tab.getAdapter() instanceof VehicleTransactionsAdapter, 15000);
	}

	@Test
	public void aFailedLoadMoreOrARefreshAfterTheLastPageLetsTheNextPagesLoadAgain() {
		// Ten more grabs on the same cargo make 11 in all, so a refresh shows a first page of 10
		// rows and the footer brings the 11th.
		for (int i = 0; i < 10; i++)
			Store.insert("grabs", new JSONObject().fluentPut("userCode", "U10001").fluentPut("cargoLargeCode", "C40009").fluentPut("vehicleCode", "V20001")
					.fluentPut("quotation", "2000").fluentPut("status", "0"));
		pull(list);
		TestSupport.waitFor(() -> texts(list, R.id.licenseno_tview).size() == 10, 15000);
		// A load-more that fails over HTTP must not advance the page, so the next more still adds
		// row 11.
		failingMore(list);
		more(list);
		TestSupport.waitFor(() -> texts(list, R.id.licenseno_tview).size() == 11, 15000);
		// A refresh after the last page resets paging to page 1 (10 rows), and the footer must
		// then load page 2 again.
		pull(list);
		TestSupport.waitFor(() -> texts(list, R.id.licenseno_tview).size() == 10, 15000);
		more(list);
		TestSupport.waitFor(() -> texts(list, R.id.licenseno_tview).size() == 11, 15000);
	}

	@Test
	public void choosingABidderEndsTheBidding() {
		bid.findViewById(R.id.cheack_btn).performClick();
		// Confirms the choice in the dialog that the select button opens.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The screen finishes once the selection succeeds; after that the cargo is in status 3,
		// the grab in status 1, and a receiveOrders record carries the chosen vehicle.
		TestSupport.waitFor(() -> bidders.isFinishing(), 15000);
		assertEquals("选定成功", toast());
		assertEquals("3", Store.find("cargo", "code", "C40009").get("status"));
		assertEquals("1", Store.findAll("grabs", "cargoLargeCode", "C40009").get(0).get("status"));
		assertEquals("V20003", Store.findAll("receiveOrders", "cargoLargeCode", "C40009").get(0).get("vehicleCode"));
	}
}
