// Part of the stand-in for the app's backend: the cargo hall, cargo details, grabbing cargo, following shippers and
// vehicles, the followed shippers' cargo, the bidders on a cargo, distribution stations and logistics parks.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Cargo states: "2" waiting for a driver, "3" dealt (a bidder was chosen). A seeded cargo row was published
 * "ageMinutes" before now. Grabs live in the orders' table "grabs" (0 等待确认, 1 已成交, 2 ended, 5 cancelled); choosing
 * a bidder deals the cargo, ends the other bids and offers the order to the chosen driver (table "receiveOrders").
 */
public final class CargoApi {
	private static final List<String> CREDIT = List.of("horse", "diamond", "diadema", "crown");

	private CargoApi() {
	}

	static void register() {
		Routes.add("/cargoLarge/cargoLargeList", CargoApi::hall);
		Routes.add("/cargoLarge/client/cargolarge", CargoApi::detail);
		Routes.add("/cargoLarge/client/cargoLarge/receive", CargoApi::grab);
		Routes.add("/attention/attentionShipment", CargoApi::follow);
		Routes.add("/attention/abolishByShipment", CargoApi::unfollow);
		Routes.add("/attention/cargo", CargoApi::followedCargo);
		Routes.add("/attention/attentionVehicle", CargoApi::followVehicle);
		Routes.add("/cargoLarge/searchReceivesByCargoCode", CargoApi::bidders);
		Routes.add("/cargoLarge/bargain", CargoApi::bargain);
		Routes.add("/bori/shipment/site/distributionStation/pager", CargoApi::stations);
		Routes.add("/bori/shipment/site/distributionStation/detail", CargoApi::station);
		Routes.add("/bori/shipment/site/logistics/pager", r -> list(Store.page(Store.list("parks"), r.getInt("page", 1), r.getInt("pageSize", 10))));
	}

	private static JSONObject list(List<?> rows) {
		return new JSONObject().fluentPut("list", rows);
	}

	private static long published(JSONObject cargo) {
		return System.currentTimeMillis() - cargo.getLongValue("ageMinutes") * 60000;
	}

	private static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	/** A grab of the user on the cargo that is not cancelled. */
	private static JSONObject activeGrab(String cargoCode, String userCode) {
		return Store.findAll("grabs", "cargoLargeCode", cargoCode).stream()
				.filter(g -> g.getString("userCode").equals(userCode) && !"5".equals(g.getString("status"))).findFirst().orElse(null);
	}

	/** The cargo row as the hall reads it, with its shipper, its time and what the user may do with it. */
	private static JSONObject view(JSONObject cargo, String userCode) {
		JSONObject out = new JSONObject(new LinkedHashMap<>(cargo));
		JSONObject shipper = Store.find("shippers", "code", cargo.get("shipmentsCode"));
		out.put("shipmentsName", shipper == null ? "" : shipper.get("name"));
		out.put("shipmentsPhone", shipper == null ? "" : shipper.get("phone"));
		out.put("createTime", time(published(cargo)));
		out.put("canRober", cargo.getString("status").matches("[23]"));
		out.put("isAlreadyRober", activeGrab(cargo.getString("code"), userCode) != null);
		out.remove("ageMinutes");
		return out;
	}

	/** The same keys in snake_case (followed cargo) or UPPER_SNAKE (details). */
	private static JSONObject snake(JSONObject row, boolean upper) {
		JSONObject out = new JSONObject();
		row.forEach((k, v) -> {
			String key = k.replaceAll("([A-Z])", "_$1");
			out.put(upper ? key.toUpperCase() : key.toLowerCase(), v);
		});
		return out;
	}

	private static boolean samePlace(String place, String filter) {
		return filter.isEmpty() || place.startsWith(filter) || filter.startsWith(place);
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s.replaceAll("[^0-9.]", ""));
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/** The open and dealt cargo, newest first, filtered by places, weight class, vehicle type and length range. */
	private static Object hall(Req r) {
		String user = r.get("userCode", "");
		String[] span = r.get("vehicleLength", "").split("-");
		double min = number(r.get("minLength", span[0])), max = number(r.get("maxLength", span[span.length - 1]));
		List<JSONObject> rows = Store.list("cargo").stream()
				.filter(c -> samePlace(c.getString("startOff"), r.get("leave", "")) && samePlace(c.getString("arrive"), r.get("arrive", ""))
						&& r.get("cargoTypeName", c.getString("cargoTypeName")).equals(c.getString("cargoTypeName"))
						&& r.get("vehicleTypeName", c.getString("vehicleTypeName")).equals(c.getString("vehicleTypeName"))
						&& !(number(c.getString("vehicleLength")) < min) && !(number(c.getString("vehicleLength")) > max))
				.sorted(Comparator.comparingLong(CargoApi::published).reversed()).collect(Collectors.toList());
		rows = Store.page(rows, r.getInt("pageNo", 1), r.getInt("pageSize", 10));
		rows.replaceAll(c -> view(c, user));
		return list(rows);
	}

	/** {"info":{UPPER_SNAKE keys…,"isAttentioned":"true"|"false"}} */
	private static Object detail(Req r) {
		JSONObject cargo = Store.find("cargo", "code", r.get("code", ""));
		if (cargo == null)
			return Reply.result("ERROR", "货源不存在");
		String user = r.get("userCode", "");
		boolean followed = Store.findAll("follows", "userCode", user).stream().anyMatch(f -> f.get("shipmentsCode").equals(cargo.get("shipmentsCode")));
		return new JSONObject().fluentPut("info", snake(view(cargo, user), true).fluentPut("isAttentioned", String.valueOf(followed)));
	}

	/** A bid of one of the user's vehicles (with an optional quote) on an open cargo; a refusal is an ERROR with its message. */
	private static Object grab(Req r) {
		JSONObject cargo = Store.find("cargo", "code", r.get("code", ""));
		JSONObject vehicle = Store.find("vehicles", "code", r.get("VehicleCode", ""));
		String user = r.get("userCode", "");
		if (cargo == null || !"2".equals(cargo.getString("status")))
			return Reply.result("ERROR", "此单已成交，不能再抢单");
		if (vehicle == null || !user.equals(vehicle.getString("userCode")))
			return Reply.result("ERROR", "请选择您的车辆");
		if (activeGrab(cargo.getString("code"), user) != null)
			return Reply.result("ERROR", "您已抢过此单");
		Store.insert("grabs", new JSONObject().fluentPut("userCode", user).fluentPut("cargoLargeCode", cargo.get("code"))
				.fluentPut("vehicleCode", vehicle.get("code")).fluentPut("quotation", r.get("Quotation", "0")).fluentPut("status", "0")
				.fluentPut("statusStr", "等待确认").fluentPut("createTime", time(System.currentTimeMillis())));
		return Reply.result("SUCCESS", "抢单成功");
	}

	private static Object follow(Req r) {
		String shipper = r.get("consignorCode", ""), user = r.get("attentionCode", "");
		if (Store.find("shippers", "code", shipper) == null || Store.find("users", "code", user) == null)
			return Reply.result("ERROR", "货主不存在");
		if (Store.findAll("follows", "userCode", user).stream().anyMatch(f -> shipper.equals(f.get("shipmentsCode"))))
			return Reply.result("ERROR", "不要重复关注!");
		Store.insert("follows", new JSONObject().fluentPut("userCode", user).fluentPut("shipmentsCode", shipper));
		return Reply.result("SUCCESS", "关注成功");
	}

	private static Object unfollow(Req r) {
		String shipper = r.get("shipmentsCode", "");
		boolean removed = Store.findAll("follows", "userCode", r.get("ownerCode", "")).stream()
				.filter(f -> shipper.equals(f.get("shipmentsCode"))).map(f -> Store.delete("follows", f.getString("code")))
				.reduce(false, Boolean::logicalOr);
		return Reply.result(removed ? "SUCCESS" : "ERROR", removed ? "取消关注成功" : "未关注该货主").fluentPut("object", removed);
	}

	/** The cargo of the shippers the user follows, newest first, in snake_case with create_time as {"time": ms}. */
	private static Object followedCargo(Req r) {
		String user = r.get("userCode", "");
		Set<Object> shippers = Store.findAll("follows", "userCode", user).stream().map(f -> f.get("shipmentsCode")).collect(Collectors.toSet());
		List<JSONObject> rows = Store.list("cargo").stream().filter(c -> shippers.contains(c.get("shipmentsCode")))
				.sorted(Comparator.comparingLong(CargoApi::published).reversed()).collect(Collectors.toList());
		rows = Store.page(rows, r.getInt("page", 1), r.getInt("pageSize", 10));
		rows.replaceAll(c -> snake(view(c, user), false).fluentPut("create_time", Map.of("time", published(c)))
				.fluentPut("already_rober", activeGrab(c.getString("code"), user) != null));
		return list(rows);
	}

	private static Object followVehicle(Req r) {
		String vehicle = r.get("consignorCode", ""), user = r.get("attentionCode", "");
		if (Store.find("vehicles", "code", vehicle) == null || Store.find("users", "code", user) == null)
			return Reply.result("ERROR", "车辆不存在");
		if (Store.findAll("vehicleFollows", "userCode", user).stream().anyMatch(f -> vehicle.equals(f.get("vehicleCode"))))
			return Reply.result("ERROR", "不要重复关注!");
		Store.insert("vehicleFollows", new JSONObject().fluentPut("userCode", user).fluentPut("vehicleCode", vehicle).fluentPut("ownerCode", r.get("ownerCode")));
		return Reply.result("SUCCESS", "关注成功");
	}

	/** The standing bids on a cargo with their vehicles; credit is the vehicle's count of passed documents. */
	private static Object bidders(Req r) {
		List<JSONObject> bids = Store.findAll("grabs", "cargoLargeCode", r.get("cargoCode", ""));
		bids.removeIf(g -> "5".equals(g.getString("status")));
		int total = bids.size();
		bids = Store.page(bids, r.getInt("pageNo", 1), r.getInt("pageSize", 10));
		bids.replaceAll(g -> {
			JSONObject v = Store.find("vehicles", "code", g.get("vehicleCode"));
			long credit = Store.findAll("vehicleAuths", "vehicleCode", g.get("vehicleCode")).stream().filter(a -> "1".equals(a.get("auStatus"))).count();
			return new JSONObject().fluentPut("code", g.get("code")).fluentPut("goodsCode", g.get("cargoLargeCode"))
					.fluentPut("vehicleCode", g.get("vehicleCode")).fluentPut("freight", g.getOrDefault("quotation", "0"))
					.fluentPut("credit", String.valueOf(credit)).fluentPut("licenseNumber", v == null ? "" : v.get("licenseNumber"))
					.fluentPut("typeName", v == null ? "" : v.get("typeName")).fluentPut("length", v == null ? "" : v.get("length"))
					.fluentPut("masterPhone", v == null ? "" : v.get("masterPhone"));
		});
		return list(bids).fluentPut("total", total);
	}

	/** The shipper chooses a waiting bid: the cargo is dealt, the other bids end, the driver is offered the order. */
	private static Object bargain(Req r) {
		JSONObject cargo = Store.find("cargo", "code", r.get("goodsCode", ""));
		JSONObject bid = Store.find("grabs", "code", r.get("receiveCode", ""));
		if (cargo == null || bid == null || !cargo.get("code").equals(bid.get("cargoLargeCode")))
			return new JSONObject().fluentPut("message", "抢单不存在");
		if (!"2".equals(cargo.getString("status")) || !"0".equals(bid.getString("status")))
			return new JSONObject().fluentPut("message", "当前状态不能选定");
		Store.update("cargo", cargo.getString("code"), Map.of("status", "3"));
		for (JSONObject g : Store.findAll("grabs", "cargoLargeCode", cargo.get("code")))
			if ("0".equals(g.getString("status")))
				Store.update("grabs", g.getString("code"), g.get("code").equals(bid.get("code"))
						? Map.of("status", "1", "statusStr", "已成交") : Map.of("status", "2", "statusStr", "未选中"));
		Store.insert("receiveOrders", new JSONObject().fluentPut("userCode", bid.get("userCode")).fluentPut("cargoLargeCode", cargo.get("code"))
				.fluentPut("vehicleCode", bid.get("vehicleCode")).fluentPut("status", "1").fluentPut("statusStr", "等待接单")
				.fluentPut("createTime", time(System.currentTimeMillis())));
		return new JSONObject().fluentPut("message", "处理成功");
	}

	private static JSONObject stationView(JSONObject s) {
		return new JSONObject(new LinkedHashMap<>(s)).fluentPut("contactUs", s.get("contactPhone"));
	}

	/** Stations from leaveArea (their place) to arriveArea (their direct cities), by company name; sortType 1 rating, 2 credit. */
	private static Object stations(Req r) {
		Function<JSONObject, Double> credit = s -> CREDIT.indexOf(s.getString("creditPic")) * 100.0 + s.getIntValue("creditPicNum");
		Comparator<JSONObject> order = "1".equals(r.get("sortType")) ? Comparator.comparing(s -> -number(s.getString("favorableRate")))
				: "2".equals(r.get("sortType")) ? Comparator.comparing(s -> -credit.apply(s)) : Comparator.comparing(s -> s.getString("code"));
		String leave = r.get("leaveArea", ""), arrive = r.get("arriveArea", ""), company = r.get("companyName", "");
		List<JSONObject> rows = Store.list("stations").stream()
				.filter(s -> (s.getString("address") + s.getString("localCity")).contains(leave) && s.getString("directCity").contains(arrive)
						&& s.getString("name").contains(company))
				.sorted(order).map(CargoApi::stationView).collect(Collectors.toList());
		return list(Store.page(rows, r.getInt("page", 1), r.getInt("pageSize", 9)));
	}

	/** A station with the cargo of its shipper (as the hall shows it to nobody in particular). */
	private static Object station(Req r) {
		JSONObject s = Store.find("stations", "code", r.get("code", ""));
		if (s == null)
			return Reply.result("ERROR", "配货站不存在");
		List<JSONObject> cargo = Store.findAll("cargo", "shipmentsCode", s.get("shipmentsCode"));
		cargo.sort(Comparator.comparingLong(CargoApi::published).reversed());
		cargo.replaceAll(c -> view(c, ""));
		return new JSONObject().fluentPut("info", stationView(s).fluentPut("cargoList", cargo));
	}
}
