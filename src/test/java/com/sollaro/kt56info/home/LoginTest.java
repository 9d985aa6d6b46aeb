/*
 * Tests the splash start with saved credentials and the UiLogin screen: a stale saved password, a
 * correct login, a wrong password tapped twice, and empty fields. Credentials live in the "user"
 * SharedPreferences under "name" and "pass". saved() is used both to seed them and to check what a
 * login stored. login() builds a fresh UiLogin, types both fields and taps btnLogin, then returns
 * the screen so each test can check what followed.
 */
package com.sollaro.kt56info.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.Common;
import com.sollaro.kt56info.CitiesCache;
import com.sollaro.kt56info.TestSupport;
import com.sollaro.kt56info.ui.MainActivity;
import com.sollaro.kt56info.ui.UiLogin;
import com.sollaro.kt56info.ui.UiSplash;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 and 2: the start with saved credentials (its happy path is StartTest's) and the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Before
	public void setUp() {
		TestSupport.reset();
	}

	private SharedPreferences saved() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
	}

	private UiLogin login(String phone, String password) {
		UiLogin login = Robolectric.buildActivity(UiLogin.class).setup().get();
		Ui.type(login, R.id.txtPhone, phone);
		Ui.type(login, R.id.txtPass, password);
		login.findViewById(R.id.btnLogin).performClick();
		return login;
	}

	@Test
	public void startLoadsTheListsAndStaleCredentialsOpenHomeAsGuest() {
		// commit writes synchronously, so the splash screen built next already sees these values.
		// The password "000000" does not match the account's "123456".
		saved().edit().putString("name", "13812345678").putString("pass", "000000").commit();
		UiSplash splash = Robolectric.buildActivity(UiSplash.class).setup().get();
		// Home still opens with the stale password, but getUserInfo stays null, so the user is
		// treated as a guest.
		assertEquals(MainActivity.class.getName(), TestSupport.next(splash, 15000).getComponent().getClassName());
		assertNull(BaseApp.getContext().getUserInfo());
		// The start also loads the vehicle type and length lists in Common and the city map in
		// CitiesCache, checked here through sample entries.
		TestSupport.waitFor(() -> Common.getInstance().getVehicleTypeNames().contains("厢式车")
				&& Common.getInstance().getVehicleLength_EditVehicle().contains("4.2米"), 10000);
		assertTrue(CitiesCache.getInstance().getmCitisDatasMap().get("浙江省").contains("杭州市"));
	}

	@Test
	public void loginRemembersTheUserAndOpensHome() {
		UiLogin login = login("13812345678", "123456");
		assertEquals(MainActivity.class.getName(), TestSupport.next(login, 10000).getComponent().getClassName());
		// The login screen finishes itself once it has opened home.
		assertTrue(login.isFinishing());
		assertEquals("U10001", BaseApp.getContext().getUserInfo().getCode());
		assertEquals("浙A8K261", BaseApp.getContext().getUserInfo().getVehicle().getLicenseNumber());
		assertEquals("13812345678", saved().getString("name", null));
		assertEquals("123456", saved().getString("pass", null));
	}

	@Test
	public void wrongPasswordShowsTheStandInsMessageAndSavesNothing() {
		UiLogin login = login("13812345678", "654321");
		login.findViewById(R.id.btnLogin).performClick(); // tapped again before the answer
		TestSupport.waitFor(() -> Ui.toasts("用户名或密码不正确!") == 2, 10000);
		// No dialog may be left showing after both failed answers.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
		assertNull(BaseApp.getContext().getUserInfo());
		assertTrue(saved().getAll().isEmpty());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void anEmptyFieldIsRefusedByTheScreen() {
		// The screen from this first call is discarded; only its toast is checked.
		login("", "123456");
		assertEquals("请输入账号！", TestSupport.toast());
		UiLogin login = login("13812345678", "");
		assertEquals("请输入密码！", TestSupport.toast());
		// Idling 500 ms before checking gives any delayed screen start time to happen.
		Ui.idle(500);
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(BaseApp.getContext().getUserInfo());
	}
}
