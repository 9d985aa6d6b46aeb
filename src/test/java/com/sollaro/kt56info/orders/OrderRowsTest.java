/*
 * Builds order rows straight from three adapters with a bare ListView as parent, outside any
 * screen. Passing an already made view back as convertView imitates a list recycling its rows. The
 * tests check that release acts on the goods a recycled row now shows and that the online waybill
 * row shows the quantity. They also check that a vehicle row's credit stars follow the credit of
 * the position it was last bound to.
 */
package com.sollaro.kt56info.orders;

import static com.sollaro.kt56info.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.TestSupport;
import com.sollaro.kt56info.adapter.GoodsManagementAdapter2;
import com.sollaro.kt56info.adapter.LogisticsOnlineOrderAdapter;
import com.sollaro.kt56info.adapter.OrderTrackListItemInformationAdapter;
import com.sollaro.kt56info.ui.model.GoodsManagement2;
import com.sollaro.kt56info.ui.model.LogisticsOrder;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

/** Order rows of lists no screen opens yet, in a list as a screen would show them (the second row reusing the first's view). */
@RunWith(RobolectricTestRunner.class)
public class OrderRowsTest {
	/**
	 * The same context and parent list serve every adapter call in a test.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private final ListView list = new ListView(context);

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void releaseHandsOverTheGoodsOfTheTappedRow() {
		// Both deliveries start at status "0", so a change to "1" shows which one was released.
		for (String code : new String[] { "F85001", "F85002" })
			Store.insert("takeDeliveries", new JSONObject().fluentPut("code", code).fluentPut("status", "0"));
		// Gson accepts the unquoted names and single quotes in this JSON.
		GoodsManagement2[] goods = new Gson().fromJson("[{code:'F85001',cargoName:'家具'},{code:'F85002',cargoName:'瓷砖'}]", GoodsManagement2[].class);
		GoodsManagementAdapter2 adapter = new GoodsManagementAdapter2(context, Arrays.asList(goods), list);
		View first = adapter.getView(0, null, list), second = adapter.getView(1, null, list);
		// first is rebound from F85001 to F85002. Its release click must release F85002 and change
		// only first's label, while second keeps 放货.
		adapter.getView(1, first, list);
		first.findViewById(R.id.textView_fanghuo).performClick();
		waitToast("放货成功");
		assertEquals("1", Store.find("takeDeliveries", "code", "F85002").getString("status"));
		assertEquals("已放货", text(first, R.id.textView_fanghuo));
		assertEquals("放货", text(second, R.id.textView_fanghuo));
	}

	@Test
	public void onlineWaybillRowShowsTheQuantity() {
		LogisticsOrder[] orders = new Gson().fromJson("[{cargoName:'家具',cargoNumber:'20'}]", LogisticsOrder[].class);
		// The adapter gets an activity that was only built, never set up.
		LogisticsOnlineOrderAdapter adapter = new LogisticsOnlineOrderAdapter(Robolectric.buildActivity(Activity.class).get(), Arrays.asList(orders));
		View row = adapter.getView(0, null, list);
		assertEquals("家具", text(row, R.id.aci_order_cargoName));
		assertEquals("20", text(row, R.id.aci_order_cargoNumber));
	}

	@Test
	public void vehicleRowShowsTheStarsOfItsOwnCredit() {
		List<String> two = Arrays.asList("1", "1");
		// Eight parallel lists of two entries; the third holds the credits, "1" for position 0 and
		// "5" for position 1.
		OrderTrackListItemInformationAdapter adapter = new OrderTrackListItemInformationAdapter(context, two, two, Arrays.asList("1", "5"), two, two, two, two, two);
		View row = adapter.getView(0, null, list);
		// The row made for credit 1 is rebound to credit 5, and afterwards the second and fifth
		// stars must both have ColorDrawable backgrounds.
		adapter.getView(1, row, list);
		assertTrue(row.findViewById(R.id.iv_list_credit2).getBackground() instanceof ColorDrawable);
		assertTrue(row.findViewById(R.id.iv_list_credit5).getBackground() instanceof ColorDrawable);
	}
}
