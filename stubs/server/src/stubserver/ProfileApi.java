// Part of the stand-in for the app's backend: the driver's profile (points mall and exchanges, point log and balance,
// feedback, name and phone, basic info), the notice centre, and the grid home's station recommendations and quick broadcasts.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public final class ProfileApi {
	private ProfileApi() {
	}

	static void register() {
		Routes.add("/tradeDetail/showMall", r -> {
			List<JSONObject> products = Store.list("products");
			products.forEach(p -> p.put("imagePath", image(r, p)));
			return pager(products, r, null);
		});
		Routes.add("/tradeDetail/getMall", ProfileApi::exchange);
		Routes.add("/tradeDetailApi/tradeDetailPager", r -> Store.find("users", "code", r.get("userCode")) == null ? Reply.result("ERROR", "用户不存在")
				: pager(Store.newest(Store.findAll("pointLogs", "userCode", r.get("userCode")), "tradeTime"), r, balance(r.get("userCode"))));
		Routes.add("/tradeDetailApi/getBalanceByUserCode", r -> Store.find("users", "code", r.get("userCode")) == null
				? Reply.result("ERROR", "用户不存在") : Reply.result("SUCCESS", "处理成功!").fluentPut("info", String.valueOf(balance(r.get("userCode")))));
		Routes.add("/userRetroaction/saveUserRetroaction", ProfileApi::feedback);
		Routes.add("/user/updateNameAndPhone", ProfileApi::updateNameAndPhone);
		Routes.add("/account/goToUserInfo", r -> {
			JSONObject user = Store.find("users", "code", r.get("userCode"));
			return user == null ? Reply.result("ERROR", "用户不存在") : Reply.result("SUCCESS", "处理成功!").fluentPut("info", AccountApi.userInfo(user));
		});
		Routes.add("/bori/common/noticeList", r -> pager(Store.newest(Store.list("notices"), "publishTime"), r, null));
		Routes.add("/bori/common/noticeList/updateReadFlag", r -> Store.update("notices", r.get("noticeCode", ""),
				new JSONObject().fluentPut("readFlag", 1)) == null ? Reply.result("ERROR", "通知不存在") : Reply.result("SUCCESS", "处理成功!"));
		Routes.add("/bori/shipment/site/index/recommendList", r -> {
			JSONArray list = new JSONArray();
			Store.findAll("recommends", "recommendType", r.get("recommendType")).stream().sorted(Comparator.comparingInt(s -> s.getIntValue("sort")))
					.forEach(s -> list.add(new JSONObject().fluentPut("code", s.get("code")).fluentPut("recommendName", s.get("recommendName"))
							.fluentPut("recommendImage", image(r, s))));
			return new JSONObject().fluentPut("list", list);
		});
		Routes.add("/common/quickBroadcast/list", r -> pager(Store.newest(Store.findAll("quickBroadcasts", "type", r.get("type")), "publishTime"), r, null));
	}

	/** {"total","object","list"} of one page (pageNo, pageSize); "object" is the page number unless given. */
	private static JSONObject pager(List<JSONObject> rows, Req r, Object object) {
		return new JSONObject().fluentPut("total", rows.size()).fluentPut("object", object == null ? r.getInt("pageNo", 1) : object)
				.fluentPut("list", Store.page(rows, r.getInt("pageNo", 1), r.getInt("pageSize", 10)));
	}

	private static String image(Req r, JSONObject row) {
		return r.url("/images/" + row.getString("image"));
	}

	/** A user's points: the sum of their point log. */
	static int balance(String userCode) {
		return Store.findAll("pointLogs", "userCode", userCode).stream().mapToInt(l -> l.getIntValue("integral")).sum();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Exchanges "number" of a product for points: the stock and the balance must cover it; both go down, the trade is logged. */
	private static Object exchange(Req r) {
		String userCode = r.get("userCode", "");
		JSONObject product = Store.find("products", "code", r.get("goodsCode", ""));
		int number = r.getInt("number", 1);
		if (Store.find("users", "code", userCode) == null)
			return Reply.result("ERROR", "用户不存在");
		if (product == null)
			return Reply.result("ERROR", "商品不存在");
		if (r.get("name", "").isEmpty() || r.get("phone", "").isEmpty() || r.get("address", "").isEmpty() || number < 1)
			return Reply.result("ERROR", "请填写完整的收货信息");
		if (product.getIntValue("count") < number)
			return Reply.result("ERROR", "商品库存不足，兑换失败");
		int cost = product.getIntValue("integral") * number;
		if (balance(userCode) < cost)
			return Reply.result("ERROR", "您的积分不足，兑换失败");
		Store.update("products", product.getString("code"), new JSONObject().fluentPut("count", product.getIntValue("count") - number));
		Store.insert("pointLogs", new JSONObject().fluentPut("userCode", userCode).fluentPut("tradeDesc", "兑换" + product.getString("name"))
				.fluentPut("integral", -cost).fluentPut("tradeTime", now()));
		Store.insert("exchanges", new JSONObject().fluentPut("userCode", userCode).fluentPut("userType", r.get("userType"))
				.fluentPut("goodsCode", product.get("code")).fluentPut("number", number).fluentPut("integral", cost).fluentPut("name", r.get("name"))
				.fluentPut("phone", r.get("phone")).fluentPut("address", r.get("address")).fluentPut("createTime", now()));
		return Reply.result("SUCCESS", "兑换成功");
	}

	private static Object feedback(Req r) {
		if (Store.find("users", "code", r.get("userCode", "")) == null)
			return Reply.result("ERROR", "用户不存在");
		if (r.get("remark", "").trim().isEmpty())
			return Reply.result("ERROR", "请填写反馈内容");
		Store.insert("feedback", new JSONObject().fluentPut("userCode", r.get("userCode")).fluentPut("appType", r.get("appType"))
				.fluentPut("clientType", r.get("clientType")).fluentPut("remark", r.get("remark")).fluentPut("createTime", now()));
		return Reply.result("SUCCESS", "感谢您的反馈");
	}

	/** Sets the name and/or the phone given; a phone must be a mobile number no other user has. */
	private static Object updateNameAndPhone(Req r) {
		JSONObject user = Store.find("users", "code", r.get("userCode", ""));
		String name = r.get("userName", "").trim(), phone = r.get("userPhone", "").trim();
		if (user == null)
			return Reply.result("ERROR", "用户不存在");
		if (name.isEmpty() && phone.isEmpty())
			return Reply.result("ERROR", "请输入完整信息");
		JSONObject changes = new JSONObject();
		if (!phone.isEmpty()) {
			JSONObject other = Store.find("users", "phone", phone);
			if (!phone.matches("1\\d{10}"))
				return Reply.result("ERROR", "手机号码格式不正确");
			if (other != null && !other.getString("code").equals(user.getString("code")))
				return Reply.result("ERROR", "该手机号码已被注册");
			changes.put("phone", phone);
		}
		if (!name.isEmpty())
			changes.put("name", name);
		Store.update("users", user.getString("code"), changes);
		return Reply.result("SUCCESS", "修改成功");
	}
}
