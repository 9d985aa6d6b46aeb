/*
 * Tests the publishing hub and the empty-car, return-car and carpool publish screens against the
 * Store. The user is logged in, and setUp marks the network as connected wifi. Most tests fill a
 * form through the place pickers and press ensure. They then read back the newest vehicleGoods
 * record of the user to see which field each input landed in. fillPlacesAndPublish is the shared
 * success path; it waits for the screen to finish and checks the success toast. pick is also used
 * by OffersAndRoutesTest. The failure tests check that the Store's offer count is unchanged and
 * that the screen stays open.
 */
package com.sollaro.kt56info.publish;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.TestSupport;
import com.sollaro.kt56info.ui.MainActivity;
import com.sollaro.kt56info.ui.UiDriverPublishCarInfo;
import com.sollaro.kt56info.ui.UiDriverReleaseCar;
import com.sollaro.kt56info.ui.UiDriverReleaseCarpooling;
import com.sollaro.kt56info.ui.UiDriverReleaseEmptyCar;
import com.sollaro.kt56info.ui.UiDriverReleaseReturnCar;
import com.sollaro.kt56info.ui.Ui_myCarGoSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The publishing hub and the three publish screens, as U10001 (vehicle V20001 浙A8K261) on wifi. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
	@Before
	public void setUp() {
		TestSupport.reset();
		TestSupport.login("13812345678", "123456");
		// A connected wifi NetworkInfo is set as the active network, so the screens' online check
		// passes unless a test changes it.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void hubShowsBannerAndOpensItsScreens() {
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.aci_releasecarsource_ll).performClick();
		// The intent started by the home tile is the one used to build the hub, so the test
		// follows the real navigation.
		Intent open = shadowOf(home).getNextStartedActivity();
		Activity hub = Robolectric.buildActivity(UiDriverPublishCarInfo.class, open).setup().get();
		ViewPager pager = hub.findViewById(R.id.pager);
		// The banner pager gets its adapter only after an asynchronous load, which here yields 2
		// pages.
		TestSupport.waitFor(() -> pager.getAdapter() != null, 10000);
		assertEquals(2, pager.getAdapter().getCount());
		// Each assertOpens call consumes the next started activity, so each click is checked
		// against its own intent in order.
		assertOpens(hub, R.id.iv_carinfo_dispatchcar, UiDriverReleaseEmptyCar.class);
		assertOpens(hub, R.id.iv_carinfo_huic, UiDriverReleaseReturnCar.class);
		assertOpens(hub, R.id.iv_carinfo_pinc, UiDriverReleaseCarpooling.class);
		assertEquals("我的车源", ((TextView) hub.findViewById(R.id.aci_right_tv)).getText().toString());
		assertOpens(hub, R.id.aci_right_tv, Ui_myCarGoSource.class);
	}

	@Test
	public void emptyCarIsPublishedWithAnotherCar() {
		// A second vehicle is added before the screen opens so that it appears in the chooser; the
		// screen first shows the seeded vehicle's plate.
		Store.insert("vehicles", new JSONObject().fluentPut("code", "V20009").fluentPut("userCode", "U10001").fluentPut("licenseNumber", "浙A5Y902"));
		Activity a = Robolectric.buildActivity(UiDriverReleaseEmptyCar.class).setup().get();
		assertEquals("浙A8K261", TestSupport.text(a, R.id.publish_licenseNo));
		a.findViewById(R.id.publish_select).performClick();
		pick("浙A5Y902");
		TestSupport.waitFor(() -> TestSupport.text(a, R.id.publish_licenseNo).equals("浙A5Y902"), 5000);
		((EditText) a.findViewById(R.id.publish_contact)).setText("张建国 & 李明");
		// The price 2500 and the publish_cheap radio button end up in loadPrice and sendTime of
		// the stored offer.
		fillPlacesAndPublish(a, "2500");
		JSONObject offer = newestOffer();
		assertEquals("V20009", offer.getString("vehicleCode"));
		assertEquals("浙江省杭州市", offer.getString("startOff"));
		assertEquals("江苏省南京市鼓楼区", offer.getString("arrive"));
		assertEquals("空车配货", offer.getString("configure"));
		assertEquals("低价急走", offer.getString("sendTime"));
		assertEquals("2500", offer.getString("loadPrice"));
		assertEquals("张建国 & 李明", offer.getString("linkman"));
	}

	@Test
	public void returnCarIsPublished() {
		Activity a = Robolectric.buildActivity(UiDriverReleaseReturnCar.class).setup().get();
		((EditText) a.findViewById(R.id.publish_contact)).setText("张建国 & 李明");
		// The price is left empty here; the stored loadPrice is then "0".
		fillPlacesAndPublish(a, "");
		JSONObject offer = newestOffer();
		assertEquals("张建国 & 李明", offer.getString("linkman"));
		assertEquals("回程车配货", offer.getString("configure"));
		assertEquals("V20001", offer.getString("vehicleCode"));
		assertEquals("0", offer.getString("loadPrice"));
	}

	@Test
	public void carpoolIsPublishedWithItsFreeSpaceAndPhoto() throws Exception {
		Activity a = Robolectric.buildActivity(UiDriverReleaseCarpooling.class).setup().get();
		// The photo button shows a chooser; item 0 starts the camera with an EXTRA_OUTPUT uri. The
		// test writes a 64 by 48 JPEG at that path before returning RESULT_OK, as a camera would.
		a.findViewById(R.id.publish_img).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		// The upload must finish before publishing, so that the offer carries the photo's
		// imageUrl.
		TestSupport.waitFor(() -> "上传成功！".equals(TestSupport.toast()), 10000);
		((EditText) a.findViewById(R.id.publish_surplus)).setText("6");
		((CheckBox) a.findViewById(R.id.publish_usualCityBox)).setChecked(true);
		fillPlacesAndPublish(a, "800");
		JSONObject offer = newestOffer();
		assertEquals("拼车配货", offer.getString("configure"));
		assertEquals("6", offer.getString("cube"));
		assertEquals("1", offer.getString("isOften"));
		// The regex keeps the file name between /uploads/ and .jpg; for example
		// ".../uploads/abc123.jpg" gives "abc123", which must be a record in uploads.
		String code = offer.getString("imageUrl").replaceFirst(".*/uploads/(\\w+)\\.jpg$", "$1");
		assertNotNull(Store.find("uploads", "code", code));
	}

	@Test
	public void missingPlacesAreRefusedByTheScreen() {
		int before = Store.list("vehicleGoods").size();
		Activity empty = Robolectric.buildActivity(UiDriverReleaseEmptyCar.class).setup().get();
		// Pressing ensure on an untouched form is refused with the start-place toast, and no
		// request is made.
		empty.findViewById(R.id.ensure).performClick();
		assertEquals("请选择出发地", TestSupport.toast());
		Activity back = Robolectric.buildActivity(UiDriverReleaseReturnCar.class).setup().get();
		back.findViewById(R.id.publish_startPlace).performClick();
		pick("浙江省", "杭州市");
		back.findViewById(R.id.publish_Destination).performClick();
		pick("上海市", "不限");
		// The clear button empties the destination after it was picked, so the check fails on the
		// destination while the start place is set.
		back.findViewById(R.id.btn_arriver_clear).performClick();
		back.findViewById(R.id.ensure).performClick();
		assertEquals("请选择目的地!", TestSupport.toast());
		assertEquals(before, Store.list("vehicleGoods").size());
		assertFalse(empty.isFinishing() || back.isFinishing());
	}

	@Test
	public void refusedOfferIsReportedAsFailed() {
		Activity a = Robolectric.buildActivity(UiDriverReleaseReturnCar.class).setup().get();
		// Removing the vehicle after the screen has loaded it makes the server refuse the offer;
		// the screen shows the failure toast and stays open.
		Store.delete("vehicles", "V20001");
		int before = Store.list("vehicleGoods").size();
		a.findViewById(R.id.publish_startPlace).performClick();
		pick("浙江省", "杭州市");
		a.findViewById(R.id.publish_Destination).performClick();
		pick("上海市", "不限");
		a.findViewById(R.id.ensure).performClick();
		TestSupport.waitFor(() -> "发布车源失败!".equals(TestSupport.toast()), 10000);
		assertFalse(a.isFinishing());
		assertEquals(before, Store.list("vehicleGoods").size());
	}

	@Test
	public void mobileDataWithoutExtraInfoAndEthernetCountAsOnline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Every publish screen must publish on a connected mobile network and on a connected
		// ethernet network; the network info is set again before each screen.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_ETHERNET })
			for (Class<? extends Activity> screen : SCREENS) {
				shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
				fillPlacesAndPublish(open(screen), "100");
			}
	}

	@Test
	public void unreachableServerEndsTheProgressAndSaysPublishingFailed() {
		for (Class<? extends Activity> screen : SCREENS) {
			Activity a = open(screen);
			a.findViewById(R.id.publish_startPlace).performClick();
			pick("浙江省", "杭州市");
			a.findViewById(R.id.publish_Destination).performClick();
			pick("上海市", "不限");
			// The toast count is taken first, so the wait below reacts to a new toast and not to
			// an earlier one.
			int toasts = ShadowToast.shownToastCount();
			// The click and the wait run inside TestSupport.withoutPlainHttp, where the test
			// expects the server to be unreachable; the screen must then close its loading dialog
			// and stay open.
			TestSupport.withoutPlainHttp(() -> {
				a.findViewById(R.id.ensure).performClick();
				TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts, 10000);
			});
			assertEquals("发布车源失败!", TestSupport.toast());
			assertNull(TestSupport.dialog("正在加载数据..."));
			assertFalse(a.isFinishing());
		}
	}

	@Test
	public void releaseCarFormOpensByIntent() {
		// UiDriverReleaseCar is opened with an empty intent, and its first button must not close
		// it.
		Activity a = Robolectric.buildActivity(UiDriverReleaseCar.class, new Intent()).setup().get();
		assertEquals("发布车源", TestSupport.text(a, R.id.aci_title_tv));
		a.findViewById(R.id.aci_button1).performClick();
		assertFalse(a.isFinishing());
	}

	/**
	 * The three publish screens over which the network tests loop.
	 */
	private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(UiDriverReleaseEmptyCar.class, UiDriverReleaseReturnCar.class,
			UiDriverReleaseCarpooling.class);

	/** A publish screen, its free space (the carpool's) filled. */
	private static Activity open(Class<? extends Activity> screen) {
		// Only the carpool screen has publish_surplus; on the other screens findViewById returns
		// null, so the field is skipped.
		Activity a = Robolectric.buildActivity(screen).setup().get();
		EditText surplus = a.findViewById(R.id.publish_surplus);
		if (surplus != null)
			surplus.setText("6");
		return a;
	}

	private void fillPlacesAndPublish(Activity a, String price) {
		a.findViewById(R.id.publish_startPlace).performClick();
		pick("浙江省", "杭州市");
		a.findViewById(R.id.publish_Destination).performClick();
		pick("江苏省", "南京市", "鼓楼区");
		// The destination text joins the three picked levels, as "江苏省南京市鼓楼区".
		assertEquals("江苏省南京市鼓楼区", TestSupport.text(a, R.id.publish_Destination));
		((EditText) a.findViewById(R.id.publish_price)).setText(price);
		((RadioButton) a.findViewById(R.id.publish_cheap)).setChecked(true);
		a.findViewById(R.id.ensure).performClick();
		// The test waits for the screen to finish before it reads the toast, because a successful
		// publish both shows the toast and closes the screen.
		TestSupport.waitFor(a::isFinishing, 10000);
		assertEquals("发布车源成功!", TestSupport.toast());
	}

	/** Taps the named entries, one after another, in the grid of the popup shown last (it may still be loading). */
	static void pick(String... names) {
		for (String name : names) {
			// The latest popup and its grid are looked up again for each name, so each tap goes to
			// whatever popup the previous tap left showing.
			GridView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gridview);
			TestSupport.waitFor(() -> position(grid, name) >= 0, 5000);
			int p = position(grid, name);
			// The view passed is freshly rendered for position p, and p is also used as the item
			// id.
			grid.performItemClick(grid.getAdapter().getView(p, null, grid), p, p);
		}
	}

	private static int position(AdapterView<?> grid, String name) {
		Adapter adapter = grid.getAdapter();
		// This is a linear scan that compares name with each adapter item. It returns -1 when the
		// adapter is still null or nothing matches, which keeps the waitFor in pick polling.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			if (name.equals(adapter.getItem(i)))
				return i;
		return -1;
	}

	private static void assertOpens(Activity from, int id, Class<?> screen) {
		from.findViewById(id).performClick();
		assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}

	private static JSONObject newestOffer() {
		// The last record findAll returns for the user is taken as the offer just published.
		List<JSONObject> all = Store.findAll("vehicleGoods", "userCode", "U10001");
		return all.get(all.size() - 1);
	}
}
