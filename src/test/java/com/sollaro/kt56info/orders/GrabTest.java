/*
 * Exercises the grabbed-orders tab of order management, opened with index "1" as U10001, whose
 * three seeded grabs are listed newest first. Tests act through row buttons or the details screen
 * and then read the grab back from Store. Cancelling sets status "5", deleting removes the record,
 * and actions the grab's state forbids toast a refusal. setUp waits until the list holds all 3
 * rows before any test touches it.
 */
package com.sollaro.kt56info.orders;

import static com.sollaro.kt56info.TestSupport.*;
import static com.sollaro.kt56info.orders.Orders.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.TestSupport;
import com.sollaro.kt56info.adapter.GrabSingleViewAdapter;
import com.sollaro.kt56info.ui.UiMineGrabOrderDetails;
import com.sollaro.kt56info.ui.custom.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;

/** My grabbed orders (U10001: Q83001 等待确认, Q83002 已成交, Q83003 已撤销, newest first). */
@RunWith(RobolectricTestRunner.class)
public class GrabTest {
	/**
	 * Both fields are filled in setUp before each test.
	 */
	private Activity manager;
	private XListView list;

	@Before
	public void setUp() {
		TestSupport.reset();
		manager = open("1");
		list = list(manager, GrabSingleViewAdapter.class, 3);
	}

	/**
	 * Reads the status straight from Store, so it shows what the server-side data holds rather
	 * than what the row displays.
	 */
	private String status(String code) {
		return Store.find("grabs", "code", code).getString("status");
	}

	@Test
	public void waitingGrabIsCancelledAndCancelledOneDeleted() {
		View first = row(list, 0);
		assertEquals("浙江省嘉兴市", text(first, R.id.order_item_startOff));
		assertEquals("化工桶装", text(first, R.id.order_item_cargoName));
		assertEquals("等待确认", text(first, R.id.order_item_status));
		// The cancel button id is spelled order_item_canel in the layout.
		clickAndConfirm(first, R.id.order_item_canel);
		waitToast("撤销成功!");
		assertEquals("5", status("Q83001"));
		// Row 2 is Q83003, the cancelled grab, by the newest-first order.
		clickAndConfirm(row(list, 2), R.id.order_item_delete);
		waitToast("删除成功!");
		assertNull(Store.find("grabs", "code", "Q83003"));
	}

	@Test
	public void confirmationActsOnItsRowAfterTheListRedraws() {
		// The delete question is opened for row 2, then a view for row 0 is drawn before OK is
		// pressed. The stored result shows whether the answer still acts on Q83003 and not on the
		// last drawn row.
		row(list, 2).findViewById(R.id.order_item_delete).performClick();
		row(list, 0); // the list draws another row while the question is open
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitToast("删除成功!");
		assertNull(Store.find("grabs", "code", "Q83003"));
		// After the deletion row 0 is still Q83001. Its order_item_send button asks to cancel, and
		// another row is drawn before the answer.
		row(list, 0).findViewById(R.id.order_item_send).performClick();
		row(list, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitToast("撤销成功!");
		assertEquals("5", status("Q83001"));
	}

	@Test
	public void failedCancelSaysSo() {
		// offline resets toasts, runs the action with plain HTTP out of reach and waits for the
		// failure toast. The grab's status must stay "0".
		offline(() -> clickAndConfirm(row(list, 0), R.id.order_item_canel), "服务器异常!");
		assertEquals("0", status("Q83001"));
	}

	@Test
	public void detailsShowTheGrabCallAndCancel() {
		// Position 1 because the list's header sits at position 0.
		list.performItemClick(row(list, 0), 1, 1);
		Intent intent = next(manager, 10000);
		assertEquals("等待确认", intent.getStringExtra("statusStr"));
		Activity details = Robolectric.buildActivity(UiMineGrabOrderDetails.class, intent).setup().get();
		// Details load asynchronously, so the test waits for the address before reading the other
		// fields.
		TestSupport.waitFor(() -> text(details, R.id.gg_address).equals("浙江省嘉兴市--上海市"), 10000);
		assertEquals("重货 12 吨", text(details, R.id.gg_cargoType));
		assertEquals("车牌号:浙A8K261", text(details, R.id.gg_carnumber));
		details.findViewById(R.id.gg_phone_btn).performClick();
		assertEquals("tel:13805741234", next(details, 10000).getData().toString());
		clickAndConfirm(details.getWindow().getDecorView(), R.id.gg_revocation_btn);
		waitToast("撤销成功!");
		assertEquals("5", status("Q83001"));
		// Q83001 is now status "5", and the server rejects a second cancel.
		clickAndConfirm(details.getWindow().getDecorView(), R.id.gg_revocation_btn); // cancelled already
		waitToast("撤销失败!");
	}

	@Test
	public void grabsTheStateDoesNotAllowAreRefused() {
		// Q83002 is 已成交: cancel is rejected and its status stays "1". Its send button and row 0's
		// delete button toast refusals.
		clickAndConfirm(row(list, 1), R.id.order_item_canel);
		waitToast("撤销失败!");
		assertEquals("1", status("Q83002"));
		row(list, 1).findViewById(R.id.order_item_send).performClick();
		waitToast("亲，现在状态下不能撤销");
		row(list, 0).findViewById(R.id.order_item_delete).performClick();
		waitToast("亲，当前状态不能删除！");
	}
}
