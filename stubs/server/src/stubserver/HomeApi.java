// Part of the stand-in for the app's backend: what the home screen and the app's start ask (banners and their images,
// weather, follow count, certification state, publishing on frequent routes, track upload, app version).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Each handler answers from the shared Store tables (banners, weather, follows, cargo,
 * vehicleAuths, authTypes, oftenRoutes, vehicleGoods, tracks, appVersions) rather than from any
 * live service, so every answer depends only on seeded rows and on what earlier requests wrote;
 * register has to run before Routes can dispatch these paths.
 */
public final class HomeApi {
	private HomeApi() {
	}

	static void register() {
		Routes.add("/pic/repic", HomeApi::banners);
		Routes.add("/images/*", HomeApi::image);
		Routes.add("/telematics/v3/weather", HomeApi::weather);
		Routes.add("/attention/attentionCargoCount", HomeApi::followedCargoCount);
		Routes.add("/vehicle/isAuthentictionedCompleted", r -> certified(r.get("vehicleCode")) ? "y" : "n");
		Routes.add("/vehicleGoodsApi/publishVehicleGoodsWithOftenRout", HomeApi::publishOnFrequentRoutes);
		Routes.add("/vehicle/uploadTrack", HomeApi::uploadTrack);
		Routes.add("/download/version", r -> Store.list("appVersions").stream()
				.max(Comparator.comparingInt(v -> v.getIntValue("versionCode"))).orElse(null));
	}

	/** {"list":[{"url","remark"}]} of a banner place, in its order; the images are served by this server. */
	private static Object banners(Req r) {
		JSONArray list = new JSONArray();
		Store.findAll("banners", "picIndexType", r.get("picIndexType")).stream()
				.sorted(Comparator.comparingInt(b -> b.getIntValue("sort")))
				.forEach(b -> list.add(new JSONObject().fluentPut("code", b.get("code"))
						.fluentPut("url", r.url("/images/" + b.getString("image")))
						.fluentPut("remark", b.get("remark"))));
		return new JSONObject().fluentPut("list", list);
	}

	private static Object image(Req r) throws Exception {
		File f = new File(new File(StubServer.DIR, "data/images"), new File(r.path).getName());
		return f.isFile() ? Reply.bytes(f.getName().endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(f.toPath())) : null;
	}

	/** The weather service: today and the next days for the city named by "location" (with or without 市). */
	private static Object weather(Req r) {
		String city = r.get("location", "").replaceFirst("市$", "");
		// A forecast here is only the seeded weather rows stored for that city, not live data as a
		// real weather service returns, and the dates are counted from today using each row's day
		// offset.
		List<JSONObject> days = Store.findAll("weather", "city", city);
		if (days.isEmpty())
			return new JSONObject().fluentPut("error", -3).fluentPut("status", "No result available");
		JSONArray data = new JSONArray();
		days.sort(Comparator.comparingInt(d -> d.getIntValue("day")));
		for (JSONObject d : days) {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, d.getIntValue("day"));
			String date = new SimpleDateFormat("EEE MM月dd日", Locale.CHINA).format(c.getTime());
			data.add(new JSONObject().fluentPut("date", date).fluentPut("weather", d.get("weather"))
					.fluentPut("wind", d.get("wind")).fluentPut("temperature", d.get("temperature")));
		}
		JSONObject result = new JSONObject().fluentPut("currentCity", city).fluentPut("weather_data", data);
		return new JSONObject().fluentPut("error", 0).fluentPut("status", "success")
				.fluentPut("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
				.fluentPut("results", new JSONArray().fluentAdd(result));
	}

	/** How many open cargo offers ("2" = waiting for a driver) the shippers the user follows have. */
	private static Object followedCargoCount(Req r) {
		Set<String> shippers = Store.findAll("follows", "userCode", r.get("userCode")).stream()
				.map(f -> f.getString("shipmentsCode")).collect(Collectors.toSet());
		long n = Store.list("cargo").stream()
				.filter(c -> shippers.contains(c.getString("shipmentsCode")) && "2".equals(c.getString("status"))).count();
		return new JSONObject().fluentPut("returnCode", "SUCCESS").fluentPut("info", String.valueOf(n));
	}

	/** Certified when every document type has a passed ("1") document of the vehicle. */
	static boolean certified(String vehicleCode) {
		List<JSONObject> docs = Store.findAll("vehicleAuths", "vehicleCode", vehicleCode);
		return Store.find("vehicles", "code", vehicleCode) != null && Store.list("authTypes").stream()
				.allMatch(t -> docs.stream().anyMatch(d -> t.getString("pcCode").equals(d.getString("pcCode")) && "1".equals(d.getString("auStatus"))));
	}

	/** One empty-vehicle offer from "leave" to each frequent route of the vehicle. */
	private static Object publishOnFrequentRoutes(Req r) {
		JSONObject vehicle = Store.find("vehicles", "code", r.get("vehicleCode"));
		if (vehicle == null || !vehicle.getString("userCode").equals(r.get("userCode")))
			return Reply.result("ERROR", "车辆不存在");
		List<JSONObject> routes = Store.findAll("oftenRoutes", "vehicleCode", vehicle.getString("code"));
		if (routes.isEmpty())
			return Reply.result("ERROR", "您还没有设置常跑线路");
		String leave = r.get("leave", "");
		if (leave.isEmpty())
			return Reply.result("ERROR", "无法获取您的当前位置");
		Date now = new Date();
		for (JSONObject route : routes)
			Store.insert("vehicleGoods", new JSONObject().fluentPut("vehicleCode", vehicle.get("code")).fluentPut("userCode", r.get("userCode"))
					.fluentPut("licenseNumber", vehicle.get("licenseNumber")).fluentPut("startOff", leave).fluentPut("arrive", route.get("destination"))
					.fluentPut("linkman", r.get("linkman")).fluentPut("linkmanPhone", r.get("linkmanPhone")).fluentPut("isOften", "1")
					.fluentPut("sendTime", new SimpleDateFormat("yyyy-MM-dd").format(now))
					.fluentPut("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now)));
		return Reply.result("SUCCESS", "发布成功");
	}

	/** Keeps the point; a real fix also moves the user's vehicle there. */
	private static Object uploadTrack(Req r) {
		String userCode = r.get("userCode", "");
		if (Store.find("users", "code", userCode) == null)
			return Reply.result("ERROR", "用户不存在");
		Store.insert("tracks", new JSONObject().fluentPut("userCode", userCode).fluentPut("userPhone", r.get("userPhone"))
				.fluentPut("longitude", r.get("longitude")).fluentPut("latitude", r.get("latitude")).fluentPut("address", r.get("address"))
				.fluentPut("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
		JSONObject vehicle = Store.find("vehicles", "userCode", userCode);
		if (vehicle != null && r.get("latitude", "").matches("-?[0-9.]+") && r.get("longitude", "").matches("-?[0-9.]+"))
			Store.update("vehicles", vehicle.getString("code"), new JSONObject().fluentPut("latitude", r.get("latitude")).fluentPut("longitude", r.get("longitude")));
		return Reply.result("SUCCESS", "处理成功!");
	}
}
