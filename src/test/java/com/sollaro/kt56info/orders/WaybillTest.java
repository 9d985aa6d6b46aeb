/*
 * Exercises the waybills tab, which order management opens when no index is given, over U10001's
 * four seeded waybills. The tests cover paging through the list footer, shipping, arrival and
 * deletion, failures without a network or without plain HTTP, the details screen, complaints in
 * UiTousu, comments in Ui_Evaluation and their broadcast receiver, and refusals by state. Most
 * results are checked by reading the records back from Store. openWaybills logs in and waits for
 * the wanted row count before a test uses manager and list.
 */
package com.sollaro.kt56info.orders;

import static com.sollaro.kt56info.TestSupport.*;
import static com.sollaro.kt56info.orders.Orders.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.TestSupport;
import com.sollaro.kt56info.adapter.DefaultSortViewAdapter;
import com.sollaro.kt56info.ui.UiTousu;
import com.sollaro.kt56info.ui.Ui_Evaluation;
import com.sollaro.kt56info.ui.Ui_Mywaybill;
import com.sollaro.kt56info.ui.custom.XListView;
import com.sollaro.kt56info.ui.fragment.UiOrderManagerFragment;
import com.sollaro.kt56info.ui.view.DefaultSortView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** My waybills (U10001: Y81001 待发货, Y81002 已发货, Y81003 已运抵, Y81004 已完成, newest first), complaints and comments. */
@RunWith(RobolectricTestRunner.class)
public class WaybillTest {
	/**
	 * Set by openWaybills, and list also directly by the test that keeps its own controller.
	 */
	private Activity manager;
	private XListView list;

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	/**
	 * Waits until the waybills adapter holds exactly rows rows, polling for up to 15 seconds.
	 */
	private void openWaybills(int rows) {
		manager = open(null);
		list = list(manager, DefaultSortViewAdapter.class, rows);
	}

	@Test
	public void listShowsTheUsersWaybillsPageByPage() {
		// Each copy gets its own createTime, all older than the seeded rows, so row 0 is still
		// Y81001 in newest-first order.
		for (int i = 0; i < 8; i++)
			Store.insert("waybills", Store.find("waybills", "code", "Y81004").fluentPut("code", "Y8110" + i).fluentPut("createTime", "2025-05-0" + (i + 1) + " 08:00:00"));
		// The first page holds 10 of the 12 waybills.
		openWaybills(10);
		View first = row(list, 0);
		assertEquals("浙江省杭州市", text(first, R.id.order_item_startOff));
		assertEquals("陈国华", text(first, R.id.order_item_name));
		assertEquals("2025-06-03", text(first, R.id.order_item_CreateTime));
		assertEquals("待发货", text(first, R.id.order_item_status));
		// The last adapter position is the footer; its first child takes the "load more" click.
		View footer = ((android.view.ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		ConnectivityManager cm = (ConnectivityManager) manager.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network the app fails before sending and toasts a connection message.
		shadowOf(cm).setActiveNetworkInfo(null);
		footer.performClick();
		waitToast("网络连接失败，请稍后再试...");
		shadowOf(cm).setActiveNetworkInfo(online);
		// With the network back but plain HTTP out of reach, the request itself fails and a
		// different toast appears.
		withoutPlainHttp(() -> {
			footer.performClick();
			waitToast("获取数据失败，请稍后再试");
		});
		footer.performClick(); // the same page again
		list(manager, DefaultSortViewAdapter.class, 12); // U10003's waybill is not among them
	}

	@Test
	public void waybillIsShippedArrivesAndIsDeleted() {
		openWaybills(4);
		// Shipping Y81001 sets its status to "1" and shows the arrival button on its row. Arrival
		// sets statusStr 已运抵, and after that the row can be deleted.
		clickAndConfirm(row(list, 0), R.id.order_item_send);
		waitToast("发货成功!");
		assertEquals("1", Store.find("waybills", "code", "Y81001").getString("status"));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.order_item_w_arrivein).getVisibility());
		row(list, 0).findViewById(R.id.order_item_w_arrivein).performClick();
		waitToast("操作成功!");
		assertEquals("已运抵", Store.find("waybills", "code", "Y81001").getString("statusStr"));
		clickAndConfirm(row(list, 0), R.id.order_item_w_delete);
		waitToast("删除成功!");
		assertNull(Store.find("waybills", "code", "Y81001"));
		// After the deletion 3 rows remain, and Y81002 (已发货) is now first.
		assertEquals("已发货", text(row(list(manager, DefaultSortViewAdapter.class, 3), 0), R.id.order_item_status));
	}

	@Test
	public void shippingOrArrivalThatCannotReachTheServerEndsTheProgress() {
		openWaybills(4);
		ConnectivityManager cm = (ConnectivityManager) manager.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no network, shipping fails, and the progress dialog must no longer be showing after
		// the toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		clickAndConfirm(row(list, 0), R.id.order_item_send);
		waitToast("网络不给力，请稍后再试");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Clears the first toast so that the next waitToast can only match the arrival's failure.
		ShadowToast.reset();
		withoutPlainHttp(() -> {
			row(list, 1).findViewById(R.id.order_item_w_arrivein).performClick();
			waitToast("网络不给力，请稍后再试");
		});
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void detailsShowTheWaybillAndCallTheShipper() {
		openWaybills(4);
		// Row 2 is Y81003 (已运抵).
		row(list, 2).findViewById(R.id.order_item_layout).performClick();
		Activity details = Robolectric.buildActivity(Ui_Mywaybill.class, next(manager, 10000)).setup().get();
		TestSupport.waitFor(() -> text(details, R.id.textView_startOff).equals("出发地:浙江省宁波市"), 10000);
		// The spacing in the expected text is part of the displayed string.
		assertEquals("重货 20   吨", text(details, R.id.textView_quantity));
		assertEquals("车牌号：浙A8K261", text(details, R.id.textView_cargoTypeName));
		details.findViewById(R.id.gg_phone_btn).performClick();
		assertEquals("tel:13805741234", next(details, 10000).getData().toString());
	}

	@Test
	public void complaintAboutTheShipperIsStoredAgainstOrderAndAccused() {
		openWaybills(4);
		// The complaint is opened from Y81003. The waybill supplies the accused S30003 and the
		// order C40005 that end up in the stored complaint.
		row(list, 2).findViewById(R.id.order_item_w_tousu).performClick();
		Intent intent = next(manager, 10000);
		assertEquals(UiTousu.class.getName(), intent.getComponent().getClassName());
		Activity tousu = Robolectric.buildActivity(UiTousu.class, intent).setup().get();
		Spinner types = tousu.findViewById(R.id.tousuType);
		// The three complaint types load asynchronously. Index 1 is stored as typeName 拖欠运费.
		TestSupport.waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 3, 10000);
		types.setSelection(1);
		((TextView) tousu.findViewById(R.id.tousuText)).setText("运费拖欠两周");
		tousu.findViewById(R.id.tousu_OK).performClick();
		assertFalse(tousu.isFinishing()); // sent off the main thread
		waitToast("投诉成功!");
		assertTrue(tousu.isFinishing());
		JSONObject complaint = Store.list("complaints").get(0);
		assertEquals("S30003", complaint.getString("accusedCode"));
		assertEquals("C40005", complaint.getString("orderCode"));
		assertEquals("拖欠运费", complaint.getString("typeName"));
		assertEquals("运费拖欠两周", complaint.getString("complainReason"));
	}

	@Test
	public void complaintSentBeforeItsTypesArriveFails() {
		openWaybills(4);
		row(list, 2).findViewById(R.id.order_item_w_tousu).performClick();
		// The activity is only created, and OK is pressed at once before any types can be chosen.
		// The complaint must fail and nothing is stored.
		Activity tousu = Robolectric.buildActivity(UiTousu.class, next(manager, 10000)).create().get();
		tousu.findViewById(R.id.tousu_OK).performClick();
		waitToast("投诉失败!");
		assertTrue(Store.list("complaints").isEmpty());
	}

	@Test
	public void commentOnTheShipperMarksTheRowCommented() {
		openWaybills(4);
		// The comment button is VISIBLE before commenting and must become GONE once the comment
		// succeeds.
		assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.order_item_comments).getVisibility());
		row(list, 2).findViewById(R.id.order_item_comments).performClick();
		Activity evaluation = Robolectric.buildActivity(Ui_Evaluation.class, next(manager, 10000)).setup().get();
		((TextView) evaluation.findViewById(R.id.comments_et)).setText("装货准时 & 卸货快");
		evaluation.findViewById(R.id.general_radio).performClick();
		evaluation.findViewById(R.id.evaluation_btn).performClick();
		waitToast("评论成功");
		assertTrue(evaluation.isFinishing());
		TestSupport.waitFor(() -> row(list, 2).findViewById(R.id.order_item_comments).getVisibility() == View.GONE, 5000);
		JSONObject comment = Store.find("comments", "orderCode", "Y81003");
		assertEquals("cc2", comment.getString("commentCode"));
		assertEquals("装货准时 & 卸货快", comment.getString("content"));
		assertEquals("S30003", comment.getString("receiveCode"));
		// The waybill's isComment flag becomes "true" in Store.
		assertEquals("true", Store.find("waybills", "code", "Y81003").getString("isComment"));
	}

	@Test
	public void commentOpenedTwiceListensOnceUntilTheListCloses() {
		TestSupport.login("13812345678", "123456");
		// The controller is kept so that the screen can be destroyed later in the test.
		ActivityController<UiOrderManagerFragment> screen = Robolectric.buildActivity(UiOrderManagerFragment.class).setup();
		list = list(screen.get(), DefaultSortViewAdapter.class, 4);
		row(list, 2).findViewById(R.id.order_item_comments).performClick();
		// Two clicks on the comment button must leave a single receiver for DefaultSortView.MSG.
		// Destroying the screen must remove it.
		row(list, 2).findViewById(R.id.order_item_comments).performClick();
		Intent commented = new Intent(DefaultSortView.MSG);
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(commented).size());
		screen.destroy();
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(commented).size());
	}

	@Test
	public void actionsTheStateDoesNotAllowAreRefused() {
		openWaybills(4);
		// Y81001 is not yet shipped, so it cannot be complained about. Y81002 cannot be deleted in
		// its state.
		row(list, 0).findViewById(R.id.order_item_w_tousu).performClick();
		waitToast("亲，现在状态还不能投诉！");
		row(list, 1).findViewById(R.id.order_item_w_delete).performClick();
		waitToast("亲，现在状态不能删除！");
		Store.update("waybills", "Y81001", new JSONObject().fluentPut("status", "1")); // shipped meanwhile elsewhere
		clickAndConfirm(row(list, 0), R.id.order_item_send);
		waitToast("发货失败!");
		// The failed shipment leaves the row on 待发货 even though Store now holds status "1".
		assertEquals("待发货", text(row(list, 0), R.id.order_item_status));
	}
}
