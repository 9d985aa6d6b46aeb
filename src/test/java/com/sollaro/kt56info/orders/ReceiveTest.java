/*
 * Exercises the received-orders tab, opened with index "2" as U10001, with J82001 waiting and
 * J82002 already accepted. Tests act through row buttons, the details screen or a directly built
 * PickUpOrder page and check the results in Store. Accepting sets status "2" and creates a waybill
 * for the order's cargo. Cancelling sets "5" and deleting removes the record. Refused or failed
 * requests toast a message and leave the status alone.
 */
package com.sollaro.kt56info.orders;

import static com.sollaro.kt56info.TestSupport.*;
import static com.sollaro.kt56info.orders.Orders.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.alibaba.fastjson.JSONObject;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.TestSupport;
import com.sollaro.kt56info.adapter.PickUpAdapter;
import com.sollaro.kt56info.ui.Ui_wodejiedan;
import com.sollaro.kt56info.ui.custom.XListView;
import com.sollaro.kt56info.ui.view.PickUpOrder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;

/** My received orders (U10001: J82001 等待接单 on cargo C40003, J82002 已接单, newest first). */
@RunWith(RobolectricTestRunner.class)
public class ReceiveTest {
	private Activity manager;
	private XListView list;

	@Before
	public void setUp() {
		TestSupport.reset();
		// Index "2" makes the screen open on the received tab.
		manager = open("2");
		list = list(manager, PickUpAdapter.class, 2);
	}

	/**
	 * Reads the status from Store, the server-side result, rather than from the row.
	 */
	private String status(String code) {
		return Store.find("receiveOrders", "code", code).getString("status");
	}

	@Test
	public void waitingOrderIsAcceptedAndBecomesAWaybill() {
		View first = row(list, 0);
		assertEquals("安徽省合肥市", text(first, R.id.order_item_arriver));
		assertEquals("等待接单", text(first, R.id.order_item_status));
		clickAndConfirm(first, R.id.order_item_send);
		waitToast("接单成功!");
		// The accepted order leaves the list, so the test waits for it to hold 1 row.
		list(manager, PickUpAdapter.class, 1);
		assertEquals("2", status("J82001"));
		// The new waybill is found by the order's cargo code and belongs to U10001 with status
		// "0".
		JSONObject waybill = Store.find("waybills", "cargoLargeCode", "C40003");
		assertEquals("U10001", waybill.getString("userCode"));
		assertEquals("0", waybill.getString("status"));
	}

	@Test
	public void orderNotWaitingIsRefusedWithTheStandInsMessage() {
		// J82002 is already accepted: the server's refusal text is toasted as is, and no waybill
		// is created for its cargo C40006.
		clickAndConfirm(row(list, 1), R.id.order_item_send);
		waitToast("当前状态不是【等待接单】，不能接单!");
		assertEquals("2", status("J82002"));
		assertNull(Store.find("waybills", "cargoLargeCode", "C40006"));
	}

	@Test
	public void acceptedOrderIsDeleted() {
		clickAndConfirm(row(list, 1), R.id.order_item_delete);
		waitToast("删除成功!");
		assertNull(Store.find("receiveOrders", "code", "J82002"));
	}

	@Test
	public void failedAcceptOrDeleteSaysTheNetworkIsWeak() {
		// Both requests fail with plain HTTP out of reach, so the statuses keep their seeded
		// values "1" and "2".
		offline(() -> clickAndConfirm(row(list, 0), R.id.order_item_send), "网络不给力，请稍后再试");
		offline(() -> clickAndConfirm(row(list, 1), R.id.order_item_delete), "网络不给力，请稍后再试");
		assertEquals("1", status("J82001"));
		assertEquals("2", status("J82002"));
	}

	@Test
	public void confirmationActsOnItsOrderAfterAnotherLeftTheList() {
		// The question for J82002 stays open while J82001 is accepted and drops out of the list.
		// Answering it afterwards must still target J82002, which the server refuses by its state.
		row(list, 1).findViewById(R.id.order_item_send).performClick();
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		clickAndConfirm(row(list, 0), R.id.order_item_send);
		waitToast("接单成功!");
		second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitToast("当前状态不是【等待接单】，不能接单!");
	}

	@Test
	public void sortChoiceLoadsTheOrders() {
		// The page is built outside the screen with a null second argument. PassValue("1") alone
		// must start the load of both orders.
		PickUpOrder page = new PickUpOrder(manager, null);
		page.PassValue("1");
		HeaderViewListAdapter rows = (HeaderViewListAdapter) ((XListView) page.getView().findViewById(R.id.xlv_defaultsort)).getAdapter();
		TestSupport.waitFor(() -> rows.getWrappedAdapter().getCount() == 2, 15000);
	}

	@Test
	public void detailsShowTheOrderCallAndCancel() {
		// Position 1 because the header is position 0.
		list.performItemClick(row(list, 0), 1, 1);
		Activity details = Robolectric.buildActivity(Ui_wodejiedan.class, next(manager, 10000)).setup().get();
		// Details load asynchronously, so the test waits for the cargo name.
		TestSupport.waitFor(() -> text(details, R.id.aci_cargoname_tv).equals("货物名称：家具"), 10000);
		assertEquals("浙江省杭州市——安徽省合肥市", text(details, R.id.way_arrive_tv));
		details.findViewById(R.id.xx_phone_btn).performClick();
		assertEquals("tel:13705712345", next(details, 10000).getData().toString());
		clickAndConfirm(details.getWindow().getDecorView(), R.id.xx_revocation_btn);
		waitToast("撤销成功!");
		assertEquals("5", status("J82001"));
		clickAndConfirm(details.getWindow().getDecorView(), R.id.xx_revocation_btn); // cancelled already
		waitToast("撤销失败!");
	}
}
