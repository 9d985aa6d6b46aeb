// Part of the stand-in for the app's backend: accounts (login).
package stubserver;

import com.alibaba.fastjson.JSONObject;

public final class AccountApi {
	private AccountApi() {
	}

	static void register() {
		// UiLogin calls it on m.freight.example, UiSplash on m.logistics.example
		Routes.add("/bori/owner/auth/user/login", AccountApi::login);
	}

	/** {"key":1,"info":"<user JSON: code, phone, name, vehicle>"}, or the key and message of the failure. */
	private static Object login(Req r) {
		String phone = r.get("phone", ""), password = r.get("password", "");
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
