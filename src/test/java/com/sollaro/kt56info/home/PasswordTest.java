/*
 * Tests the password reset path UiLogin → UiForgetPsd → UiSetPsd against the "users" records in
 * Store, plus the two other screens that open UiForgetPsd. The reset requests an SMS code and
 * reads it back from Store's "smsCodes". A wrong code must be refused, and the right one must pass
 * the phone on to UiSetPsd. There, unequal new passwords are refused and equal ones are saved
 * before the flow returns to login. password() reads PHONE's stored password, so each step can
 * check whether the record changed.
 */
package com.sollaro.kt56info.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.TestSupport;
import com.sollaro.kt56info.ui.PersonalCenter;
import com.sollaro.kt56info.ui.UiForgetPsd;
import com.sollaro.kt56info.ui.UiLogin;
import com.sollaro.kt56info.ui.UiMessage;
import com.sollaro.kt56info.ui.UiSetPsd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** Job 4: a forgotten or changed password (UiForgetPsd -> UiSetPsd). */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
	private static final String PHONE = "13998765432";

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	private String password() {
		return Store.find("users", "phone", PHONE).getString("password");
	}

	@Test
	public void theSmsCodeLetsTheUserSetANewPassword() {
		UiLogin login = Robolectric.buildActivity(UiLogin.class).setup().get();
		login.findViewById(R.id.forgetpsd).performClick();
		UiForgetPsd forget = Robolectric.buildActivity(UiForgetPsd.class, shadowOf(login).getNextStartedActivity()).setup().get();
		Ui.type(forget, R.id.forget_phone, PHONE);
		forget.findViewById(R.id.forget_get).performClick();
		TestSupport.waitFor(() -> Store.find("smsCodes", "phone", PHONE) != null, 10000);
		String code = Store.find("smsCodes", "phone", PHONE).getString("smsCode");
		Ui.idle(500); // the screen has the code by now

		// The wrong code is chosen to differ from the real one: "111111" when the real code is
		// "000000", otherwise "000000".
		Ui.type(forget, R.id.forget_yanzhengma, code.equals("000000") ? "111111" : "000000");
		forget.findViewById(R.id.forget_next).performClick();
		assertEquals("验证码错误!", TestSupport.toast());
		assertNull(shadowOf(forget).getNextStartedActivity());

		Ui.type(forget, R.id.forget_yanzhengma, code);
		forget.findViewById(R.id.forget_next).performClick();
		Intent next = shadowOf(forget).getNextStartedActivity();
		assertEquals(UiSetPsd.class.getName(), next.getComponent().getClassName());
		assertEquals(PHONE, next.getStringExtra("phone"));

		UiSetPsd set = Robolectric.buildActivity(UiSetPsd.class, next).setup().get();
		Ui.type(set, R.id.newpsd, "new888");
		Ui.type(set, R.id.newpsd_2, "new889");
		// "new888" and "new889" differ, so no screen may open and the stored password must still
		// be the old "abc123".
		set.findViewById(R.id.setpsd_ok).performClick();
		Ui.idle(1000);
		assertNull(shadowOf(set).getNextStartedActivity());
		assertEquals("abc123", password());

		Ui.type(set, R.id.newpsd_2, "new888");
		set.findViewById(R.id.setpsd_ok).performClick();
		assertEquals(UiLogin.class.getName(), TestSupport.next(set, 10000).getComponent().getClassName());
		assertEquals("找回密码成功!", TestSupport.toast());
		assertEquals("new888", password());
		// TestSupport.login must return non-null for the new password and null for the old one.
		assertNotNull(TestSupport.login(PHONE, "new888"));
		assertNull(TestSupport.login(PHONE, "abc123"));
	}

	@Test
	public void basicInfoAndPersonalCentreOpenThePasswordScreen() {
		TestSupport.login(PHONE, "abc123");
		UiMessage message = Robolectric.buildActivity(UiMessage.class).setup().get();
		// The relativelayout entry on UiMessage is one of the two further ways into UiForgetPsd.
		message.findViewById(R.id.relativelayout).performClick();
		assertEquals(UiForgetPsd.class.getName(), shadowOf(message).getNextStartedActivity().getComponent().getClassName());
		PersonalCenter centre = Robolectric.buildActivity(PersonalCenter.class).setup().get();
		GridView grid = centre.findViewById(R.id.gridview);
		grid.performItemClick(null, 3, 3); // 修改密码
		assertEquals(UiForgetPsd.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
	}
}
