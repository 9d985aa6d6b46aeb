// Part of the stand-in for the app's backend: accounts (login, SMS codes, registering, a forgotten password).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.ThreadLocalRandom;

public final class AccountApi {
	/** A password is taken over HTTPS only. */
	private static final String CLEARTEXT = "请使用HTTPS连接";

	private AccountApi() {
	}

	static void register() {
		// UiLogin calls it on m.freight.example, UiSplash on m.logistics.example
		Routes.add("/bori/owner/auth/user/login", AccountApi::login);
		// the code for registering; UserService.SendCode ignores the answer
		Routes.add("/common/getCode", r -> sendCode(r.get("phone", "")) == null ? Reply.result("ERROR", "请输入正确的手机号")
				: Reply.result("SUCCESS", "验证码已发送"));
		Routes.add("/common/getSmsVerifyCode", AccountApi::smsVerifyCode);
		Routes.add("/user/client/regist", AccountApi::regist);
		Routes.add("/user/forgetpwd", AccountApi::forgetPassword);
	}

	/** Issues a new six-digit code for a mobile number and keeps it (one per phone, row field smsCode); null for another number. */
	private static String sendCode(String phone) {
		if (!phone.matches("1\\d{10}"))
			return null;
		String sms = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
		JSONObject row = Store.find("smsCodes", "phone", phone);
		if (row == null)
			Store.insert("smsCodes", new JSONObject().fluentPut("phone", phone).fluentPut("smsCode", sms));
		else
			Store.update("smsCodes", row.getString("code"), new JSONObject().fluentPut("smsCode", sms));
		return sms;
	}

	/** For a forgotten password: {"returnCode":"SUCCESS","info":"<code>"} to a registered phone (UiForgetPsd compares the typed code itself). */
	private static Object smsVerifyCode(Req r) {
		String phone = r.get("phone", "");
		if (Store.find("users", "phone", phone) == null)
			return Reply.result("ERROR", "该手机号未注册");
		return Reply.result("SUCCESS", "验证码已发送").fluentPut("info", sendCode(phone));
	}

	/** Creates the user when the code is the one issued for the phone; answers {"returnCode","message","info":<user>} as UserService reads it. */
	private static Object regist(Req r) {
		if (!r.secure)
			return Reply.result("ERROR", CLEARTEXT);
		String phone = r.get("phone", ""), password = r.get("password", "");
		JSONObject sms = Store.find("smsCodes", "phone", phone);
		if (sms == null || !sms.getString("smsCode").equals(r.get("verity", "").trim()))
			return Reply.result("ERROR", "验证码错误");
		if (Store.find("users", "phone", phone) != null)
			return Reply.result("ERROR", "该手机号已注册");
		if (password.isEmpty())
			return Reply.result("ERROR", "密码不能为空");
		Store.delete("smsCodes", sms.getString("code"));
		int n = 10001;
		while (Store.find("users", "code", "U" + n) != null)
			n++;
		JSONObject user = Store.insert("users", new JSONObject().fluentPut("code", "U" + n).fluentPut("phone", phone)
				.fluentPut("password", password).fluentPut("name", phone).fluentPut("roleCode", r.get("roleid")));
		JSONObject info = userInfo(user).fluentPut("vehicle", null).fluentPut("coopers", new JSONArray()).fluentPut("loginSitesInfo", "{}");
		return Reply.result("SUCCESS", "注册成功").fluentPut("info", info);
	}

	/** Sets a registered phone's new password. */
	private static Object forgetPassword(Req r) {
		if (!r.secure)
			return Reply.result("ERROR", CLEARTEXT);
		JSONObject user = Store.find("users", "phone", r.get("mobile", ""));
		if (user == null)
			return Reply.result("ERROR", "该手机号未注册");
		if (r.get("password", "").isEmpty())
			return Reply.result("ERROR", "密码不能为空");
		Store.update("users", user.getString("code"), new JSONObject().fluentPut("password", r.get("password")));
		return Reply.result("SUCCESS", "密码修改成功");
	}

	/** {"key":1,"info":"<user JSON: code, phone, name, vehicle>"}, or the key and message of the failure. */
	private static Object login(Req r) {
		String phone = r.get("phone", ""), password = r.get("password", "");
		if (!r.secure)
			return fail(1004, CLEARTEXT);
		if (phone.isEmpty() || password.isEmpty())
			return fail(1003, "用户名或密码不能为空!");
		JSONObject user = Store.find("users", "phone", phone.trim());
		if (user == null)
			return fail(1001, "该用户不存在，请先注册!");
		if (!password.equals(user.getString("password")))
			return fail(1002, "用户名或密码不正确!");
		return new JSONObject().fluentPut("key", 1).fluentPut("message", "处理成功!").fluentPut("info", userInfo(user).toJSONString());
	}

	/** What the app keeps of a user: the row without its password, with the user's vehicle if there is one. */
	static JSONObject userInfo(JSONObject user) {
		user.remove("password");
		JSONObject vehicle = Store.find("vehicles", "userCode", user.getString("code"));
		if (vehicle != null)
			user.put("vehicle", vehicle);
		return user;
	}

	private static JSONObject fail(int key, String message) {
		return new JSONObject().fluentPut("key", key).fluentPut("message", message);
	}
}
