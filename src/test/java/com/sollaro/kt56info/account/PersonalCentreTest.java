/*
 * Robolectric tests of the personal centre screens. Each row or tile must start its screen. Logout
 * must finish the centre, clear the session and the saved credentials, and open a home where a
 * protected tile asks for login. Logins go straight to StubServer through TestSupport. saveLogin
 * also writes the name and pass keys that logout must erase.
 */
package com.sollaro.kt56info.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.TestSupport;
import com.sollaro.kt56info.ui.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The personal centre (its rows and logout), the old personal centre, and Ui_Message. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {
	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void rowsOpenTheirScreensAndLogoutLeavesAGuest() {
		// saveLogin, not plain login, so the preference file has entries for the logout check to
		// see emptied.
		saveLogin("13812345678", "123456");
		Activity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		assertEquals("张建国", TestSupport.text(center, R.id.tv_userName));
		// The score arrives from the server after setup, so it is polled rather than read once.
		TestSupport.waitFor(() -> "积分 700".equals(TestSupport.text(center, R.id.tv_score)), 10000);
		// rows and screens are parallel arrays: rows[i] must start screens[i]. The photo, for
		// example, opens UiMessage.
		int[] rows = { R.id.img_userPhoto, R.id.ll_myCar, R.id.ll_oftenRoute, R.id.ll_authenticate, R.id.ll_score, R.id.ll_about, R.id.ll_suggest };
		Class<?>[] screens = { UiMessage.class, UiCarinfoEdit.class, OftenRoute.class, UiCarApproval.class, KTMyIntegral.class,
				UiAboutKT56.class, MineSuggestionActivity.class };
		for (int i = 0; i < rows.length; i++) {
			center.findViewById(rows[i]).performClick();
			// getNextStartedActivity pops the intent, so each pass sees only the screen its own
			// click started.
			Intent next = shadowOf(center).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Only the score row is checked for an extra: the points as a string.
			if (rows[i] == R.id.ll_score)
				assertEquals("700", next.getStringExtra("points"));
		}
		TestSupport.find(center.getWindow().getDecorView(), "退出登录"::equals).performClick();
		assertLoggedOutToHome(center);
	}

	@Test
	public void certificationWithoutAVehicleOffersToAddOne() {
		// This second account is used so that certification finds no vehicle and offers to add
		// one.
		TestSupport.login("13998765432", "abc123");
		Activity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		center.findViewById(R.id.ll_authenticate).performClick();
		// tap waits up to 15 seconds for the dialog, then presses its confirm button.
		TestSupport.tap("您还没有添加车辆", "确定");
		Intent add = shadowOf(center).getNextStartedActivity();
		assertEquals(UiCarinfoEdit.class.getName(), add.getComponent().getClassName());
		assertEquals("addcar", add.getStringExtra("from"));
		assertEquals("y", add.getStringExtra("isfirst"));
		// Confirming must also close the dialog.
		assertNull(TestSupport.dialog("您还没有添加车辆"));
	}

	@Test
	public void oldCentreTilesAndLogout() {
		saveLogin("13812345678", "123456");
		Activity centre = Robolectric.buildActivity(PersonalCenter.class).setup().get();
		GridView grid = centre.findViewById(R.id.gridview);
		// Grid positions, not view ids: positions 0, 1, 2 and 5 must open the screens in the same
		// order. Other positions are not checked here.
		int[] tiles = { 0, 1, 2, 5 };
		Class<?>[] screens = { UiCarinfoEdit.class, UiCarApproval.class, OftenRoute.class, UiAboutKT56.class };
		for (int i = 0; i < tiles.length; i++) {
			// The item click passes a null view and uses the position as both position and id.
			grid.performItemClick(null, tiles[i], tiles[i]);
			assertEquals(screens[i].getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
		}
		centre.findViewById(R.id.ll_score).performClick();
		assertEquals(KTMyIntegral.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
		TestSupport.find(centre.getWindow().getDecorView(), "注销"::equals).performClick();
		assertLoggedOutToHome(centre);
	}

	@Test
	public void messageScreenGoesBack() {
		// This screen takes the user id as an extra and is opened without any login.
		Activity message = Robolectric.buildActivity(Ui_Message.class, new Intent().putExtra("userId", "U10001")).setup().get();
		message.findViewById(R.id.iv_message_back).performClick();
		assertTrue(message.isFinishing());
	}

	/** Logs in and keeps the credentials as the login screen saves them. */
	private static void saveLogin(String phone, String password) {
		TestSupport.login(phone, password);
		// The name and pass keys are the credentials the logout check later expects to find gone.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
				.putString("name", phone).putString("pass", password).commit();
	}

	/** The centre closed to the home screen, with no session or saved credentials, where a tile asks for a login. */
	private static void assertLoggedOutToHome(Activity centre) {
		assertTrue(centre.isFinishing());
		assertNull(BaseApp.getContext().getUserInfo());
		// The whole user preference file must be empty, not just the in-memory session.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).getAll().isEmpty());
		Intent home = shadowOf(centre).getNextStartedActivity();
		// Starting MainActivity with the exact intent the centre launched checks the home as it
		// would really open.
		Activity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
		// With no session this tile must lead to UiLogin instead of its own screen.
		main.findViewById(R.id.aci_cargosourcehall_rl).performClick();
		assertEquals(UiLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
