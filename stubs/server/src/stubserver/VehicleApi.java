// Part of the stand-in for the app's backend: the drivers' vehicles (add, edit, list, detail, delete, assigning a driver),
// their certification documents, uploaded images, a vehicle's comments and trades, and the vehicle status list.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

public final class VehicleApi {
	private VehicleApi() {
	}

	static void register() {
		Routes.add("/vehicle/vehicleAdd", VehicleApi::save);
		Routes.add("/vehicle/vehiclePage", VehicleApi::page);
		Routes.add("/vehicle/vehicleDetail", r -> detail(Store.find("vehicles", "code", r.get("vehicleCode", ""))));
		Routes.add("/vehicle/vehicleInfo", r -> {
			JSONObject user = Store.find("users", "phone", r.get("phone", ""));
			return detail(user == null ? null : Store.find("vehicles", "userCode", user.getString("code")));
		});
		Routes.add("/vehicle/vehicleDel", VehicleApi::delete);
		Routes.add("/vehicle/bindDriver", VehicleApi::bindDriver);
		Routes.add("/api/authentiction/ownerAuth", VehicleApi::documents);
		Routes.add("/api/authentiction/authentiction", VehicleApi::submit);
		Routes.add("/apiImgOnline/uploadFiles", VehicleApi::upload);
		Routes.add("/uploads/*", VehicleApi::uploaded);
		Routes.add("/comment/commentList", VehicleApi::comments);
		Routes.add("/tradeDetailApi/searchSuccessByVehicleCode", VehicleApi::trades);
		Routes.add("/paramConfig/vehicleStatusTypeList", r -> new JSONObject().fluentPut("list", Store.list("vehicleStatusTypes")));
	}

	/** Adds a vehicle for userCode, or (with code) edits that user's vehicle; answers it as "obj". */
	private static Object save(Req r) {
		JSONObject user = Store.find("users", "code", r.get("userCode", ""));
		if (user == null)
			return Reply.result("ERROR", "用户不存在");
		String code = r.get("code", null), plate = r.get("licenseNumber", "").trim().toUpperCase(), phone = r.get("driverPhone", "").trim();
		JSONObject old = code == null ? null : Store.find("vehicles", "code", code);
		if (code != null && (old == null || !user.getString("code").equals(old.getString("userCode"))))
			return Reply.result("ERROR", "车辆不存在");
		if (!plate.matches("\\p{IsHan}[A-Z][A-Z0-9]{5}"))
			return Reply.result("ERROR", "车牌号格式不正确");
		JSONObject same = Store.find("vehicles", "licenseNumber", plate);
		if (same != null && !same.getString("code").equals(code))
			return Reply.result("ERROR", "该车牌号已被登记");
		JSONObject type = Store.find("vehicleTypes", "name", r.get("typeName", ""));
		if (type == null || Store.find("vehicleLengths", "name", r.get("length", "")) == null)
			return Reply.result("ERROR", "请选择正确的车型和车长");
		JSONObject driver = Store.find("users", "phone", phone);
		JSONObject v = new JSONObject().fluentPut("licenseNumber", plate).fluentPut("typeCode", type.get("code")).fluentPut("typeName", type.get("name"))
				.fluentPut("length", r.get("length")).fluentPut("loadWeight", r.get("loadWeight", "")).fluentPut("driverPhone", phone)
				.fluentPut("driverName", driver != null ? driver.get("name") : old != null && phone.equals(old.get("driverPhone")) ? old.get("driverName") : "");
		if (old != null)
			return Reply.result("SUCCESS", "保存成功").fluentPut("obj", Store.update("vehicles", code, v));
		v.fluentPut("userCode", user.get("code")).fluentPut("masterName", user.get("name")).fluentPut("masterPhone", user.get("phone"))
				.fluentPut("age", "0").fluentPut("area", "").fluentPut("createCode", user.get("code"));
		return Reply.result("SUCCESS", "保存成功").fluentPut("obj", Store.insert("vehicles", v));
	}

	/** The owner's vehicles (by masterPhone), one page; the length as a number, as the list adds the unit. */
	private static Object page(Req r) {
		JSONArray list = new JSONArray();
		for (JSONObject v : Store.page(Store.findAll("vehicles", "masterPhone", r.get("masterPhone", "")), r.getInt("pageNo", 1), r.getInt("pageSize", 10)))
			list.add(v.fluentPut("length", v.getString("length").replaceFirst("米$", "")));
		return new JSONObject().fluentPut("list", list);
	}

	/** {"info":{the vehicle, its frequent routes, credit, passed and pending documents}}. */
	private static Object detail(JSONObject v) {
		if (v == null)
			return Reply.result("ERROR", "车辆不存在");
		String code = v.getString("code");
		JSONArray docs = new JSONArray();
		for (JSONObject d : Store.findAll("vehicleAuths", "vehicleCode", code))
			docs.add(new JSONObject().fluentPut("pcCode", d.get("pcCode")).fluentPut("auStatus", d.get("auStatus")));
		String routes = Store.findAll("oftenRoutes", "vehicleCode", code).stream().map(o -> o.getString("destination")).collect(Collectors.joining("、"));
		return new JSONObject().fluentPut("info", v.fluentPut("vehicleImg", v.getOrDefault("vehicleImg", "")).fluentPut("oftenRoute", routes)
				.fluentPut("remark", routes).fluentPut("creditPic", "horse").fluentPut("creditPicNum", Math.min(5, 1 + completed(code).size()))
				.fluentPut("disposeString", "载重" + v.getString("loadWeight") + "吨 " + v.getString("area")).fluentPut("authentictionInfos", docs));
	}

	private static Object delete(Req r) {
		String code = r.get("code", "");
		if (!Store.delete("vehicles", code))
			return Reply.result("ERROR", "车辆不存在");
		for (JSONObject d : Store.findAll("vehicleAuths", "vehicleCode", code))
			Store.delete("vehicleAuths", d.getString("code"));
		return Reply.result("SUCCESS", "删除成功");
	}

	private static Object bindDriver(Req r) {
		String name = r.get("driverName", "").trim(), phone = r.get("driverPhone", "").trim();
		if (name.isEmpty() || !phone.matches("1[3-9]\\d{9}"))
			return Reply.result("ERROR", "请输入正确的驾驶员姓名和手机号");
		JSONObject v = Store.update("vehicles", r.get("code", ""), new JSONObject().fluentPut("driverName", name).fluentPut("driverPhone", phone));
		return v == null ? Reply.result("ERROR", "车辆不存在") : Reply.result("SUCCESS", "分配成功");
	}

	private static JSONObject document(String vehicleCode, String pcCode) {
		return Store.findAll("vehicleAuths", "vehicleCode", vehicleCode).stream().filter(d -> pcCode.equals(d.getString("pcCode"))).findFirst().orElse(null);
	}

	/** Every document type with the vehicle's document of that type (userCode is the vehicle's code); "" where none was sent. */
	private static Object documents(Req r) {
		String vehicle = r.get("userCode", "");
		if (Store.find("vehicles", "code", vehicle) == null)
			return Reply.result("ERROR", "车辆不存在");
		JSONArray list = new JSONArray();
		for (JSONObject t : Store.list("authTypes")) {
			JSONObject d = document(vehicle, t.getString("pcCode"));
			if (d == null)
				d = new JSONObject().fluentPut("auStatus", "").fluentPut("auOpinion", "").fluentPut("imgPath", "").fluentPut("code", "");
			list.add(new JSONObject().fluentPut("pcCode", t.get("pcCode")).fluentPut("pcName", t.get("pcName")).fluentPut("auStatus", d.get("auStatus"))
					.fluentPut("auOpinion", d.get("auOpinion")).fluentPut("imgPath", d.get("imgPath")).fluentPut("auID", d.get("code")).fluentPut("auCode", d.get("code")));
		}
		return Reply.result("SUCCESS", "处理成功").fluentPut("object", new JSONObject().fluentPut("basicVehicleAuthen", list));
	}

	/** A document's photo sent for review: it waits ("0") until reviewed. The app takes any answer as success, so a refusal is an error status. */
	private static Object submit(Req r) {
		String vehicle = r.get("userCode", ""), type = r.get("typeCode", ""), image = r.get("imagePath", "");
		if (Store.find("vehicles", "code", vehicle) == null || Store.find("authTypes", "pcCode", type) == null || image.isEmpty())
			return Reply.status(400, "车辆、证件类型或图片有误");
		JSONObject d = document(vehicle, type);
		if (d != null && "1".equals(d.getString("auStatus")))
			return Reply.status(409, "该证件已认证");
		JSONObject doc = new JSONObject().fluentPut("vehicleCode", vehicle).fluentPut("pcCode", type).fluentPut("auStatus", "0")
				.fluentPut("auOpinion", "").fluentPut("imgPath", image);
		return Reply.result("SUCCESS", "提交成功").fluentPut("object", d == null ? Store.insert("vehicleAuths", doc) : Store.update("vehicleAuths", d.getString("code"), doc));
	}

	/** Keeps the multipart part "file" and answers the URL this server serves it at. */
	private static Object upload(Req r) {
		byte[] data = r.files.get("file");
		if (data == null || data.length == 0)
			return Reply.status(400, "没有上传文件");
		String type = r.get("imgType", "jpg");
		JSONObject row = Store.insert("uploads", new JSONObject().fluentPut("type", type).fluentPut("data", Base64.getEncoder().encodeToString(data)));
		return r.url("/uploads/" + row.getString("code") + "." + type);
	}

	private static Object uploaded(Req r) {
		JSONObject row = Store.find("uploads", "code", new File(r.path).getName().replaceFirst("\\..*$", ""));
		String type = row == null ? null : row.getString("type");
		return row == null ? null : Reply.bytes("image/" + ("jpg".equals(type) ? "jpeg" : type), Base64.getDecoder().decode(row.getString("data")));
	}

	/** Comments on an object (here a vehicle), newest first: 好评/中评/差评 from commentCode, the sender's name. */
	private static Object comments(Req r) {
		List<JSONObject> rows = Store.findAll("comments", "objectCode", r.get("objectCode", ""));
		Store.newest(rows, "createTime");
		JSONArray list = new JSONArray();
		for (JSONObject c : Store.page(rows, r.getInt("pageNo", 1), r.getInt("pageSize", 10))) {
			JSONObject sender = Store.find("shippers", "code", c.get("sendCode"));
			if (sender == null)
				sender = Store.find("users", "code", c.get("sendCode"));
			list.add(c.fluentPut("commentName", "cc1".equals(c.get("commentCode")) ? "好评" : "cc2".equals(c.get("commentCode")) ? "中评" : "差评")
					.fluentPut("sendName", sender == null ? "" : sender.get("name")));
		}
		return new JSONObject().fluentPut("list", list);
	}

	/** The vehicle's completed waybills. */
	private static List<JSONObject> completed(String vehicleCode) {
		List<JSONObject> done = Store.findAll("waybills", "vehicleCode", vehicleCode);
		done.removeIf(w -> !"3".equals(w.getString("status")));
		return done;
	}

	/** The vehicle's trades: its completed waybills with their cargo and shipper, newest first. */
	private static Object trades(Req r) {
		List<JSONObject> done = completed(r.get("vehicleCode", ""));
		Store.newest(done, "createTime");
		JSONArray list = new JSONArray();
		for (JSONObject w : Store.page(done, r.getInt("pageNo", 1), r.getInt("pageSize", 10))) {
			JSONObject cargo = Store.find("cargo", "code", w.get("cargoLargeCode"));
			JSONObject shipper = cargo == null ? null : Store.find("shippers", "code", cargo.get("shipmentsCode"));
			list.add(new JSONObject().fluentPut("name", cargo == null ? "" : cargo.get("name")).fluentPut("shipmentsName", shipper == null ? "" : shipper.get("company"))
					.fluentPut("turnoverTime", w.get("createTime")).fluentPut("startOff", cargo == null ? "" : cargo.get("startOff"))
					.fluentPut("arrive", cargo == null ? "" : cargo.get("arrive")));
		}
		return new JSONObject().fluentPut("list", list);
	}
}
