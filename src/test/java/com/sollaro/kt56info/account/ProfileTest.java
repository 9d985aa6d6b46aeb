/*
 * Robolectric tests of the profile screens run against StubServer: the points mall and its
 * exchange screen, the points log, feedback, name and phone changes, the paged notice list, the
 * grid home and the web page screens. Each test starts from TestSupport.reset and acts through
 * real clicks and touch events. It checks both what the screens show and the Store rows the server
 * changed. Server replies arrive on other threads, so most checks poll with TestSupport.waitFor.
 * open builds a screen through setup, and next pops each started intent once.
 */
package com.sollaro.kt56info.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SafeWebViewBridge.InjectedChromeClient;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.TestSupport;
import com.sollaro.kt56info.ui.*;
import com.sollaro.kt56info.ui.fragment.UiOrderManagerFragment;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The profile's jobs (points, feedback, name and phone), the notice centre, the grid home and the page screens. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void exchangeTakesPointsAndStock() {
		TestSupport.login("13812345678", "123456");
		Activity center = open(PersonalCenterActivity.class, null);
		// The centre's score comes from the server after setup. The mall is then opened with the
		// exact intent the score row started, which carries the points.
		TestSupport.waitFor(() -> "积分 700".equals(TestSupport.text(center, R.id.tv_score)), 10000);
		center.findViewById(R.id.ll_score).performClick();
		Activity mall = open(KTMyIntegral.class, shadowOf(center).getNextStartedActivity());
		assertEquals("700", TestSupport.text(mall, R.id.tv_jifenshu_logistic));
		// Position 0 is product G70001. After the exchange its stock must drop by one to 19 and
		// the balance by 300, from 700 to 400.
		Activity ex = exchange(mall, 0);
		// The exchange screen finishes itself on success, so the toast is read only after that.
		TestSupport.waitFor(ex::isFinishing, 5000);
		assertEquals("兑换成功！", TestSupport.toast());
		assertEquals(19, Store.find("products", "code", "G70001").getIntValue("count"));
		JSONObject trade = Store.find("exchanges", "userCode", "U10001");
		assertEquals("G70001", trade.getString("goodsCode"));
		assertEquals("杭州市余杭区良睦路1288号3#楼 502", trade.getString("address"));
		// The mall started the exchange for a result. Feeding it the finished screen's result code
		// and intent by hand is what lets the mall show the lowered points, since this result is
		// not delivered automatically here.
		ShadowActivity.IntentForResult sent = shadowOf(mall).getNextStartedActivityForResult();
		shadowOf(mall).receiveResult(sent.intent, shadowOf(ex).getResultCode(), shadowOf(ex).getResultIntent());
		assertEquals("400", TestSupport.text(mall, R.id.tv_jifenshu_logistic));
		ListView list = mall.findViewById(R.id.lv_logistic);
		// The product list reloads from the server, so its first row is polled until it shows the
		// new stock.
		TestSupport.waitFor(() -> texts(list.getAdapter().getView(0, null, list)).contains("剩余:19件"), 10000);
		list.performItemClick(null, 1, 1); // 车载充电器, 500 of the 400 left
		// This refusal comes from the mall itself, as a toast, with the 400 points it now shows.
		assertEquals("您的积分不够，还要继续努力哦！", TestSupport.toast());
		// A fresh centre must read the lowered score from the server, proving the deduction was
		// stored.
		Activity again = open(PersonalCenterActivity.class, null);
		TestSupport.waitFor(() -> "积分 400".equals(TestSupport.text(again, R.id.tv_score)), 10000);
	}

	@Test
	public void exchangeIsRefusedWhenPointsOrStockFallShort() {
		TestSupport.login("13812345678", "123456");
		// The mall is opened directly with 700 points as its extra, skipping the centre.
		Activity mall = open(KTMyIntegral.class, new Intent().putExtra("points", "700"));
		ListView list = mall.findViewById(R.id.lv_logistic);
		// Waiting for all four products keeps the positions used below valid.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4, 10000);
		list.performItemClick(null, 2, 2); // 加油卡100元, 3000
		assertEquals("您的积分不够，还要继续努力哦！", TestSupport.toast());
		// Too few points stop the tap in the mall, so no exchange screen is started.
		assertNull(shadowOf(mall).getNextStartedActivity());
		assertFalse(exchange(mall, 3).isFinishing()); // 行车记录仪, none left
		// Out of stock is refused by the server, so the exchange screen stays open and shows the
		// failure.
		assertEquals("商品库存不足，兑换失败", TestSupport.toast());
		// A -300 entry lowers the server's balance to 400 while the mall still shows 700. The tap
		// therefore passes the mall, and only the server refuses it.
		Store.insert("pointLogs", new JSONObject().fluentPut("userCode", "U10001").fluentPut("integral", -300).fluentPut("tradeTime", "2015-06-30 10:00:00"));
		assertFalse(exchange(mall, 1).isFinishing()); // 车载充电器, 500 of 400
		assertEquals("您的积分不足，兑换失败", TestSupport.toast());
		// Neither server refusal may change stock or record an exchange.
		assertEquals(10, Store.find("products", "code", "G70002").getIntValue("count"));
		assertTrue(Store.list("exchanges").isEmpty());
		// The exchange screen's intent is still queued because exchange peeks rather than pops. It
		// is reused to check that closing the screen stops its request threads.
		TestSupport.closingStopsRequestThreads(Ui_Exchange.class, shadowOf(mall).peekNextStartedActivityForResult().intent);
	}

	@Test
	public void pointLogListsTheUsersTradesNewestFirst() {
		TestSupport.login("13812345678", "123456");
		Activity mall = open(KTMyIntegral.class, new Intent().putExtra("points", "700"));
		mall.findViewById(R.id.points_log_tview).performClick();
		// The log opens with the intent the mall's link started.
		Activity log = open(Ui_Mypoints_Log.class, shadowOf(mall).getNextStartedActivity());
		ListView list = log.findViewById(R.id.lv_logistic);
		TestSupport.waitFor(() -> list.getAdapter() != null, 10000);
		// Five entries for this user. Row 0 must be the newest trade and row 1 the one before it.
		assertEquals(5, list.getAdapter().getCount());
		// Each row reads as signed amount, reason and trade time, joined by single spaces as texts
		// builds it.
		assertEquals("+200 完成运单 2015-05-18 08:20:33", texts(list.getAdapter().getView(0, null, list)));
		assertEquals("-300 兑换保温水杯 2015-05-06 14:45:51", texts(list.getAdapter().getView(1, null, list)));
		// The second account has no log entries, so its log must show the empty-log toast.
		String code = TestSupport.login("13998765432", "abc123").getCode();
		open(Ui_Mypoints_Log.class, null);
		TestSupport.waitFor(() -> "该用户没有积分兑换信息".equals(TestSupport.toast()), 10000);
		Store.delete("users", code); // the server refuses the log
		open(Ui_Mypoints_Log.class, null);
		TestSupport.waitFor(() -> "从服务器获取数据错误".equals(TestSupport.toast()), 10000);
		// The loading dialog must be closed after a server error too.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the app must report it at once, with no wait and no request, and
		// leave no loading dialog open.
		shadowOf(cm).setActiveNetworkInfo(null);
		open(Ui_Mypoints_Log.class, null);
		assertEquals("请检查网络连接", TestSupport.toast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void feedbackIsStoredAndRefusalsShown() {
		TestSupport.login("13812345678", "123456");
		Activity a = open(MineSuggestionActivity.class, null);
		EditText describe = a.findViewById(R.id.edit_describe);
		View submit = a.findViewById(R.id.aci_right_btn);
		// An empty field is refused on the screen, before any request.
		submit.performClick();
		assertEquals("请填写描述信息", TestSupport.toast());
		// Spaces pass the screen's own check but the server refuses them, hence the wait for its
		// message.
		describe.setText("  ");
		submit.performClick();
		TestSupport.waitFor(() -> "请填写反馈内容".equals(TestSupport.toast()), 10000);
		describe.setText("希望货源大厅能按运价排序");
		submit.performClick();
		TestSupport.waitFor(() -> "提交成功".equals(TestSupport.toast()), 10000);
		// On success the field is cleared for a new entry.
		assertEquals("", describe.getText().toString());
		JSONObject row = Store.find("feedback", "userCode", "U10001");
		assertEquals("希望货源大厅能按运价排序", row.getString("remark"));
		// The stored feedback carries the app type the app sends with it.
		assertEquals("kt56_driver", row.getString("appType"));
	}

	@Test
	public void nameAndPhoneAreChanged() {
		TestSupport.login("13812345678", "123456");
		Activity info = open(UiMessage.class, null);
		// The name arrives after a server reply and follows a label, hence endsWith.
		TestSupport.waitFor(() -> TestSupport.text(info, R.id.textView_username).endsWith("张建国"), 10000);
		info.findViewById(R.id.username_rl).performClick();
		// The edit screen opens with the intent the name row started.
		Activity name = open(UiUsername.class, shadowOf(info).getNextStartedActivity());
		((TextView) name.findViewById(R.id.newusername)).setText("张国强");
		name.findViewById(R.id.button_username).performClick();
		TestSupport.waitFor(name::isFinishing, 10000);
		// The still-open profile screen must show the new name, and the user row must hold it.
		assertEquals("用户名：张国强", TestSupport.text(info, R.id.textView_username));
		assertEquals("张国强", Store.find("users", "code", "U10001").getString("name"));
		info.findViewById(R.id.nserphone_rl).performClick();
		Activity phone = open(UiUserphone.class, shadowOf(info).getNextStartedActivity());
		TextView newPhone = phone.findViewById(R.id.newuserphone);
		newPhone.setText("13998765432"); // 李明's
		phone.findViewById(R.id.button_userphone).performClick();
		// A number owned by another account is refused by the server, and the phone screen stays
		// open for another try.
		TestSupport.waitFor(() -> "修改失败!该手机号码已被注册!".equals(TestSupport.toast()), 10000);
		newPhone.setText("13700001111");
		phone.findViewById(R.id.button_userphone).performClick();
		TestSupport.waitFor(phone::isFinishing, 10000);
		// The label, including its exact spacing, must match as the screen formats it.
		assertEquals("手机号码:  13700001111", TestSupport.text(info, R.id.textView_phonenumber));
		assertEquals("13700001111", Store.find("users", "code", "U10001").getString("phone"));
	}

	@Test
	public void noticesPageRefreshAndTurnGreyWhenRead() {
		Activity a = open(NoticeCenterActivity.class, null);
		PullToRefreshListView ptr = a.findViewById(R.id.lv_noticeInfo);
		ListView list = ptr.getRefreshableView();
		// The first page holds 10 notices.
		TestSupport.waitFor(() -> list.getCount() == 10, 10000);
		list.setSelection(9);
		// With the last row selected, dragging up pulls from the list's end and loads the next
		// page, which adds the last 2 notices.
		drag(ptr, -300);
		TestSupport.waitFor(() -> list.getCount() == 12, 10000);
		// The second page must end with the expected last notice.
		assertEquals("快托APP上线啦", texts(list.getAdapter().getView(11, null, list)));
		list.setSelection(0);
		// Dragging down from the top refreshes, which reloads only the first page and goes back to
		// 10 rows.
		drag(ptr, 300);
		TestSupport.waitFor(() -> list.getCount() == 10, 10000);
		// Idling the looper lays out the rows so getChildAt(0) returns a real child view.
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getChildAt(0);
		TextView title = row.findViewById(R.id.tv_title);
		// An unread notice's title starts black.
		assertEquals(Color.BLACK, title.getCurrentTextColor());
		// Tapping a row shows the notice in a dialog and marks it read on the server. The title
		// turns grey only after that reply, hence the wait below.
		list.performItemClick(row, 0, 0);
		Dialog shown = ShadowDialog.getLatestDialog();
		assertEquals("新版本发布", TestSupport.text(shown.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("新版本优化了货源大厅的加载速度，请及时更新。", TestSupport.text(shown.getWindow().getDecorView(), R.id.tv_noticeContent));
		TestSupport.waitFor(() -> title.getCurrentTextColor() == Color.GRAY, 10000);
		// The tapped notice, N50012, must be stored as read.
		assertEquals(1, Store.find("notices", "code", "N50012").getIntValue("readFlag"));
		// Deleting every notice leaves the server nothing to return on the next refresh.
		Store.list("notices").forEach(n -> Store.delete("notices", n.getString("code")));
		drag(ptr, 300); // nothing left to show
		// The loading dialog must close even when the reply is empty.
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
		assertEquals(View.VISIBLE, list.getEmptyView().getVisibility()); // 暂无通知
	}

	@Test
	public void noticeScreenStopsItsRequestThreadsWhenClosed() {
		TestSupport.closingStopsRequestThreads(NoticeCenterActivity.class, null);
	}

	@Test
	public void gridHomeOpensItsScreensAndShowsStationsAndNews() {
		Activity home = open(Main_Activity.class, null);
		GridView grid = home.findViewById(R.id.gridview);
		// Without a session the first tile asks for login.
		grid.performItemClick(null, 0, 0);
		assertEquals(UiLogin.class.getName(), next(home).getComponent().getClassName());
		TestSupport.login("13812345678", "123456");
		// Once logged in, positions 0 to 4 must open these screens in this order.
		Class<?>[] tiles = { UiCargoSourceHall.class, UiDriverPublishCarInfo.class, UiOrderManagerFragment.class, UiCarfocus.class,
				PersonalCenterActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			grid.performItemClick(null, i, i);
			// next pops the intent, so each check sees only its own click.
			assertEquals(tiles[i].getName(), next(home).getComponent().getClassName());
		}
		home.findViewById(R.id.mineship_linear).performClick();
		assertEquals(NoticeCenterActivity.class.getName(), next(home).getComponent().getClassName());
		int[] stations = { R.id.imgv_allocation_01, R.id.imgv_allocation_02, R.id.imgv_allocation_03, R.id.imgv_allocation_04,
				R.id.imgv_allocation_05, R.id.imgv_allocation_06 };
		// Each of the six station images loads from the server and is polled until it holds a
		// bitmap 120 pixels wide.
		for (int id : stations) {
			ImageView station = home.findViewById(id);
			TestSupport.waitFor(() -> station.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) station.getDrawable()).getBitmap().getWidth() == 120, 10000);
		}
		ViewPager banner = home.findViewById(R.id.pager);
		TestSupport.waitFor(() -> banner.getAdapter() != null && banner.getChildCount() > 0, 10000);
		// The banner has one page per banner row of type APP_OWNER_INDEXPIC. Rows of other types
		// are left out.
		assertEquals(Store.findAll("banners", "picIndexType", "APP_OWNER_INDEXPIC").size(), banner.getAdapter().getCount());
		TextView news = home.findViewById(R.id.tv_ad);
		// The news line fills after a server reply. Tapping it must open its link in UiOpenUrl.
		TestSupport.waitFor(() -> "义乌小商品发往华南货源充足".equals(news.getText().toString()), 10000);
		news.performClick();
		Intent page = next(home);
		assertEquals(UiOpenUrl.class.getName(), page.getComponent().getClassName());
		assertEquals("http://cast.freight.example/", page.getStringExtra("pageurl"));
	}

	@Test
	public void pagesShowWhatTheirCallerHands() {
		Activity about = open(UiAboutKT56.class, null);
		// The about page shows the app's version name.
		assertEquals("版本： 1.0", TestSupport.text(about, R.id.textView_logo));
		about.findViewById(R.id.weixin_tivew).performClick();
		assertEquals("微信官网正在研发中....", TestSupport.toast());
		// This item only shows a toast and starts no screen.
		assertNull(next(about));
		// links, titles and pages are parallel: each about link must open UiUserAgreement with
		// that title and load that page.
		int[] links = { R.id.textView2, R.id.guanwang_tivew, R.id.weibo_tivew };
		String[] titles = { "用户协议", "官网首页", "微博首页" };
		String[] pages = { "http://www.app.example/static/script/mobile/demo.html", "http://www.app.example", "http://weibo.com/u/0000000000?nick=示例网" };
		for (int i = 0; i < links.length; i++) {
			about.findViewById(links[i]).performClick();
			Activity agreement = open(UiUserAgreement.class, next(about));
			assertEquals(titles[i], TestSupport.text(agreement, R.id.aci_title_tv));
			assertEquals(pages[i], shadowOf((WebView) agreement.findViewById(R.id.webView1)).getLastLoadedUrl());
		}
		// Both web screens must set up their page the same way: JavaScript on, the injected bridge
		// client, and links handled by their own WebViewClient.
		for (Class<? extends Activity> screen : Arrays.asList(UiUserAgreement.class, UiOpenUrl.class)) {
			Activity page = open(screen, new Intent().putExtra("pageurl", "http://cast.freight.example/"));
			WebView web = page.findViewById(R.id.webView1);
			assertTrue(web.getSettings().getJavaScriptEnabled());
			assertTrue(shadowOf(web).getWebChromeClient() instanceof InjectedChromeClient);
			// A link on the same host is loaded in the same WebView and reported as handled.
			assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://cast.freight.example/2"));
			assertEquals("http://cast.freight.example/2", shadowOf(web).getLastLoadedUrl());
			// another site leaves the page (and its bridge) for the browser
			assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://weibo.com/"));
			assertEquals("http://cast.freight.example/2", shadowOf(web).getLastLoadedUrl());
			// The last loaded URL doesn't change, and the other site goes out as the data of the
			// next started intent.
			assertEquals("http://weibo.com/", next(page).getDataString());
		}
		// The ad screen takes its address from the url extra and shows a fixed title.
		Activity ad = open(UiAds.class, new Intent().putExtra("url", "http://www.app.example/"));
		assertEquals("示例推广", TestSupport.text(ad, R.id.aci_title_tv));
		assertEquals("http://www.app.example/", shadowOf((WebView) ad.findViewById(R.id.ad_webview)).getLastLoadedUrl());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// With no network UiOpenUrl finishes itself right after opening and shows a toast.
		assertTrue(open(UiOpenUrl.class, new Intent().putExtra("pageurl", "http://cast.freight.example/")).isFinishing());
		assertEquals("网络未连接", TestSupport.toast());
	}

	/** Taps a product of the mall, fills the consignee on the exchange screen, confirms, and waits for the answer. */
	private static Activity exchange(Activity mall, int position) {
		ListView list = mall.findViewById(R.id.lv_logistic);
		// Products load from the server, so the list is polled until it holds the position.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > position, 10000);
		list.performItemClick(null, position, position);
		// peek, not get, leaves the for-result intent queued so callers can still use it with
		// receiveResult or reopen the screen.
		Activity ex = open(Ui_Exchange.class, shadowOf(mall).peekNextStartedActivityForResult().intent);
		((EditText) ex.findViewById(R.id.ShipperName_etext)).setText("张建国");
		((EditText) ex.findViewById(R.id.ShipperPhone_etext)).setText("13812345678");
		((EditText) ex.findViewById(R.id.ShipperAddress_etext)).setText("杭州市余杭区良睦路1288号3#楼 502");
		ex.findViewById(R.id.exchange_btn).performClick();
		// The toast count is taken before confirming, so the wait below ends on the reply's toast
		// even if its text repeats an earlier one.
		int toasts = ShadowToast.shownToastCount();
		// The confirm dialog's sure button is what sends the exchange request.
		ShadowDialog.getLatestDialog().findViewById(R.id.aci_sure_btn).performClick();
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts, 10000);
		return ex;
	}

	/** A finger's drag over the view, after the list has been laid out. */
	private static void drag(View v, float dy) {
		// Layout must run first. Without it the width and height are 0 and every touch lands at
		// the corner.
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Five moves of a fifth of the distance each, 10 ms apart. With dy -300 the finger moves
		// to y-60, y-120 and so on to y-300.
		for (int i = 1; i <= 5; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
		// The finger lifts at the full distance, 60 ms after touching down, which releases the
		// pull.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Class<? extends Activity> screen, Intent intent) {
		// setup runs the screen through create, start and resume, so it is ready to use. A null
		// intent leaves Robolectric to build a default one.
		return Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get();
	}

	private static Intent next(Activity a) {
		// Pops the next started intent, so repeated calls return later intents, then null.
		return shadowOf(a).getNextStartedActivity();
	}

	/** The texts a row shows, in layout order, joined by spaces. */
	private static String texts(View v) {
		// A text view gives its own text. Groups join their children's non-empty texts with single
		// spaces, depth first, so empty views add no extra spaces.
		if (v instanceof TextView)
			return ((TextView) v).getText().toString();
		StringBuilder sb = new StringBuilder();
		// A view that is neither a text view nor a group gives an empty string.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String t = texts(((ViewGroup) v).getChildAt(i));
			if (!t.isEmpty())
				sb.append(sb.length() == 0 ? "" : " ").append(t);
		}
		return sb.toString();
	}
}
