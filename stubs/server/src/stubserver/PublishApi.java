// Part of the stand-in for the app's backend: publishing vehicle offers (empty, return and carpool cars), the driver's
// own offers, the cars a user may publish with, and the vehicle's frequent routes.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class PublishApi {
	/** The slots of OftenRoute. */
	private static final int MAX_ROUTES = 5;

	private PublishApi() {
	}

	static void register() {
		Routes.add("/vehicleGoodsApi/publishConfirm", PublishApi::publish);
		Routes.add("/vehicleGoodsApi/page", PublishApi::page);
		Routes.add("/publishVehicleGoodsApi/getCar", PublishApi::cars);
		Routes.add("/vehicle/VehicleOftenRoutePager", r -> new JSONObject().fluentPut("list", Store.page(
				Store.findAll("oftenRoutes", "vehicleCode", r.get("vehicleCode")), r.getInt("pageNo", 1), r.getInt("pageSize", 10))));
		Routes.add("/vehicle/saveVehicleOftenRoute", PublishApi::saveRoute);
		Routes.add("/vehicle/delVehicleOftenRoute", r -> Store.delete("oftenRoutes", r.get("rountCode", ""))
				? Reply.result("SUCCESS", "删除成功") : Reply.result("ERROR", "线路不存在"));
	}

	/** Stores an offer of one of the user's cars; the screens take only the message "货源添加成功" as success. */
	private static Object publish(Req r) {
		String userCode = r.get("userCode", "");
		JSONObject vehicle = Store.find("vehicles", "code", r.get("vehicleCode", ""));
		if (Store.find("users", "code", userCode) == null)
			return Reply.result("ERROR", "用户不存在");
		if (vehicle == null || !userCode.equals(vehicle.getString("userCode")))
			return Reply.result("ERROR", "车辆不存在");
		if (r.get("leave", "").isEmpty() || r.get("arrive", "").isEmpty())
			return Reply.result("ERROR", "请选择出发地和目的地");
		Store.insert("vehicleGoods", new JSONObject().fluentPut("vehicleCode", vehicle.get("code")).fluentPut("userCode", userCode)
				.fluentPut("licenseNumber", vehicle.get("licenseNumber")).fluentPut("startOff", r.get("leave")).fluentPut("arrive", r.get("arrive"))
				.fluentPut("linkman", r.get("linkman")).fluentPut("linkmanPhone", r.get("linkmanPhone"))
				.fluentPut("isOften", "true".equals(r.get("isOften")) ? "1" : "0").fluentPut("sendTime", r.get("sendTime", ""))
				.fluentPut("configure", r.get("configure", "")).fluentPut("loadPrice", r.get("price", "")).fluentPut("cube", r.get("cube", ""))
				.fluentPut("load", r.get("load", "")).fluentPut("imageUrl", r.get("imageUrl", ""))
				.fluentPut("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
		return Reply.result("SUCCESS", "货源添加成功");
	}

	/** A page of offers, newest first; with userSearch=1 only the user's own. */
	private static Object page(Req r) {
		List<JSONObject> rows = "1".equals(r.get("userSearch")) ? Store.findAll("vehicleGoods", "userCode", r.get("userCode", ""))
				: Store.list("vehicleGoods");
		return new JSONObject().fluentPut("list", Store.page(Store.newest(rows, "createTime"), r.getInt("pageNo", 1), r.getInt("pageSize", 10)));
	}

	/** The cars of the user with this phone: {"list":[{code,licenseNumber,...}]}. */
	private static Object cars(Req r) {
		JSONObject user = Store.find("users", "phone", r.get("userPhone", ""));
		return new JSONObject().fluentPut("list", user == null ? Collections.emptyList() : Store.findAll("vehicles", "userCode", user.get("code")));
	}

	/** Adds a frequent route to a free slot of the vehicle: {"returnCode","object":{code,destination}}. */
	private static Object saveRoute(Req r) {
		String vehicleCode = r.get("vehicleCode", "");
		if (Store.find("vehicles", "code", vehicleCode) == null)
			return Reply.result("ERROR", "车辆不存在");
		if (r.get("destination", "").isEmpty())
			return Reply.result("ERROR", "请选择线路");
		if (Store.findAll("oftenRoutes", "vehicleCode", vehicleCode).size() >= MAX_ROUTES)
			return Reply.result("ERROR", "最多设置" + MAX_ROUTES + "条常跑线路");
		JSONObject route = Store.insert("oftenRoutes", new JSONObject().fluentPut("vehicleCode", vehicleCode).fluentPut("destination", r.get("destination")));
		return Reply.result("SUCCESS", "保存成功").fluentPut("object", route);
	}
}
