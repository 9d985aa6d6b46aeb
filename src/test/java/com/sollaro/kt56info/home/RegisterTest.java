/*
 * Drives registration from the login screen into UiRegister and reads the SMS code the app
 * requested back out of Store, since the test cannot receive the SMS itself. A wrong code is
 * submitted first and must leave no user behind and keep the screen open. Then the real code is
 * submitted, which must finish the screen, store the typed password and let that phone and
 * password log in.
 */
package com.sollaro.kt56info.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.TestSupport;
import com.sollaro.kt56info.ui.UiLogin;
import com.sollaro.kt56info.ui.UiRegister;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** Job 3: registering with an SMS code from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	/**
	 * The phone must not exist in the reset Store, or the assertNull before registration would
	 * fail.
	 */
	private static final String PHONE = "13700001111";

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void theSmsCodeRegistersANewUserWhoCanLogIn() {
		UiLogin login = Robolectric.buildActivity(UiLogin.class).setup().get();
		login.findViewById(R.id.btn_regiter).performClick();
		// Robolectric only records the intent the click starts, so the test builds UiRegister
		// itself from that intent.
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(UiRegister.class.getName(), intent.getComponent().getClassName());
		UiRegister reg = Robolectric.buildActivity(UiRegister.class, intent).setup().get();
		Ui.type(reg, R.id.reg_phone, PHONE);
		reg.findViewById(R.id.reg_get).performClick();
		// The toast is checked at once, but the code record reaches Store asynchronously, so it is
		// polled for up to 10 seconds.
		assertEquals("验证码已发送!", TestSupport.toast());
		TestSupport.waitFor(() -> Store.find("smsCodes", "phone", PHONE) != null, 10000);
		String code = Store.find("smsCodes", "phone", PHONE).getString("smsCode");

		// Types a six-digit code that always differs from the real one: if the real code is 000000
		// it types 111111, otherwise 000000.
		Ui.type(reg, R.id.reg_code, code.equals("000000") ? "111111" : "000000");
		Ui.type(reg, R.id.reg_password, "pw2024");
		reg.findViewById(R.id.reg_submit).performClick();
		TestSupport.waitFor(() -> "验证码错误".equals(TestSupport.toast()), 10000);
		assertNull(Store.find("users", "phone", PHONE));
		assertFalse(reg.isFinishing());

		// The password field still holds pw2024 from the failed attempt, so only the code is typed
		// again.
		Ui.type(reg, R.id.reg_code, code);
		reg.findViewById(R.id.reg_submit).performClick();
		TestSupport.waitFor(() -> "注册成功，请登录".equals(TestSupport.toast()), 10000);
		assertTrue(reg.isFinishing());
		assertEquals("pw2024", Store.find("users", "phone", PHONE).getString("password"));
		assertEquals(PHONE, TestSupport.login(PHONE, "pw2024").getPhone());
	}
}
