// Part of the stand-in for the app's backend: the driver's orders: waybills (ship, arrive, delete, details), the orders
// offered to the driver (accept, cancel, delete), the driver's grabs (cancel, delete, details), complaints and comments.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * States: waybills 0 待发货 -> 1 已发货 -> 2 已运抵 -> 3 已完成 (commented); offered orders (receiveOrders) 1 等待接单 -> 2 已接单
 * (a new waybill) or 5 已撤销; grabs 0 等待确认, 1 已成交, 2 已完成, 5 已撤销 (cancelled while waiting). A change the state does not
 * allow is refused with a message. Rows keep their codes; route, goods and shipper come from their cargo. Goods waiting to be
 * taken (takeDeliveries): 0 待放货 -> 1 已放货.
 */
public final class OrderApi {
	private static final Map<String, String> TEXT = Map.of("waybills0", "待发货", "waybills1", "已发货", "waybills2", "已运抵",
			"waybills3", "已完成", "receiveOrders2", "已接单", "receiveOrders5", "已撤销", "grabs5", "已撤销", "takeDeliveries1", "已放货");

	private OrderApi() {
	}

	static void register() {
		Routes.add("/myWayOrder", r -> page("waybills", r));
		Routes.add("/myWayOrder/wayOrderSend", r -> waybillStep(r, "0", "1", "发货成功", "当前状态不能发货"));
		Routes.add("/myWayOrder/wayOrderArrived", r -> waybillStep(r, "1", "2", "到达成功", "当前状态不能运抵"));
		Routes.add("/myWayOrder/wayOrderDel", r -> remove(r.get("code", ""), "[23]", "waybills"));
		Routes.add("/myWayOrder/orderInfo", OrderApi::waybillInfo);
		Routes.add("/paramConfig/shiComplaintType", r -> new JSONObject().fluentPut("list", Store.findAll("complaintTypes", "role", "shi")));
		Routes.add("203.0.113.10", "/kt56-api/api/complaint/complaint", OrderApi::complain);
		Routes.add("/comment/ownerComment", OrderApi::comment);
		Routes.add("/myGrabOrder/page", r -> page("grabs", r));
		Routes.add("/myGrabOrder/receiveInfo", r -> info(Store.find("grabs", "code", r.get("code", ""))));
		Routes.add("/myGrabOrder/myGrabOrderCancel", OrderApi::cancel);
		Routes.add("/myGrabOrder/myGrabOrderDel", r -> remove(r.get("code", ""), "[25]", "grabs", "receiveOrders"));
		Routes.add("/myReceiveOrder/page", r -> page("receiveOrders", r));
		Routes.add("/myReceiveOrder/receiveOrder", OrderApi::accept);
		// the details screen asks with the order's cargo code
		Routes.add("/myReceiveOrder/info", r -> info(Store.find("receiveOrders", "cargoLargeCode", r.get("code", ""))));
		Routes.add("203.0.113.10", "/freight-api/takeDelivery/releaseCargo", OrderApi::release);
	}

	/** The row with the route, goods and shipper of its cargo and the plate of its vehicle, under the names the screens read. */
	static JSONObject view(JSONObject row) {
		JSONObject out = new JSONObject();
		JSONObject cargo = Store.find("cargo", "code", row.get("cargoLargeCode"));
		if (cargo != null) {
			JSONObject shipper = Store.find("shippers", "code", cargo.get("shipmentsCode"));
			out.fluentPut("startOff", cargo.get("startOff")).fluentPut("leave", cargo.get("startOff")).fluentPut("arrive", cargo.get("arrive"))
					.fluentPut("name", cargo.get("name")).fluentPut("cargoName", cargo.get("name")).fluentPut("quantity", cargo.get("quantity"))
					.fluentPut("cargoTypeName", cargo.get("cargoTypeName")).fluentPut("freight", cargo.get("freight"))
					.fluentPut("shipmentsCode", cargo.get("shipmentsCode"));
			if (shipper != null)
				out.fluentPut("shipmentsName", shipper.get("name")).fluentPut("linkMan", shipper.get("name"))
						.fluentPut("shipmentsPhone", shipper.get("phone")).fluentPut("linkManPhone", shipper.get("phone"));
		}
		JSONObject vehicle = Store.find("vehicles", "code", row.get("vehicleCode"));
		out.put("licenseNumber", vehicle == null ? "" : vehicle.get("licenseNumber"));
		out.put("id", row.get("code"));
		out.putAll(row);
		return out;
	}

	/** {"list":[...]}: a page of the user's rows, newest first. */
	private static Object page(String table, Req r) {
		List<JSONObject> rows = Store.findAll(table, "userCode", r.get("userCode", ""));
		rows = Store.page(Store.newest(rows, "createTime"), r.getInt("pageNumber", 1), r.getInt("pageSize", 10));
		rows.replaceAll(OrderApi::view);
		return new JSONObject().fluentPut("list", rows);
	}

	private static Object info(JSONObject row) {
		return row == null ? Reply.result("ERROR", "订单不存在") : Reply.result("SUCCESS", "").fluentPut("info", view(row));
	}

	/** Puts the row in state to if it is in a state matching from; else answers the refusal. */
	private static JSONObject change(String table, JSONObject row, String from, String to, String done, String refused) {
		if (!row.getString("status").matches(from))
			return Reply.result("ERROR", refused);
		Store.update(table, row.getString("code"), new JSONObject().fluentPut("status", to).fluentPut("statusStr", TEXT.get(table + to)));
		return Reply.result("SUCCESS", done);
	}

	/** Ship (with the owner's code) or arrive. */
	private static Object waybillStep(Req r, String from, String to, String done, String refused) {
		JSONObject waybill = Store.find("waybills", "code", r.get("code", ""));
		String owner = r.get("ownerCode");
		if (waybill == null || owner != null && !owner.equals(waybill.getString("userCode")))
			return Reply.result("ERROR", "运单不存在");
		return change("waybills", waybill, from, to, done, refused);
	}

	/** Deletes the order with this code from the first table that has it, if its state matches allowed. */
	private static Object remove(String code, String allowed, String... tables) {
		for (String table : tables) {
			JSONObject row = Store.find(table, "code", code);
			if (row == null)
				continue;
			if (!row.getString("status").matches(allowed))
				return Reply.result("ERROR", "当前状态不能删除");
			Store.delete(table, code);
			return Reply.result("SUCCESS", "删除成功");
		}
		return Reply.result("ERROR", "订单不存在");
	}

	/** Waybill details under the keys Ui_Mywaybill reads (CARGO_TYP_CODE 1 = 重货, 2 = 泡货). */
	private static Object waybillInfo(Req r) {
		JSONObject waybill = Store.find("waybills", "code", r.get("orderCode", ""));
		if (waybill == null)
			return Reply.result("ERROR", "运单不存在");
		JSONObject w = view(waybill);
		return Reply.result("SUCCESS", "").fluentPut("info", new JSONObject().fluentPut("start_off", w.get("startOff"))
				.fluentPut("arrive", w.get("arrive")).fluentPut("name", w.get("name")).fluentPut("licenseNumber", w.get("licenseNumber"))
				.fluentPut("shipments_name", w.get("shipmentsName")).fluentPut("shipments_phone", w.get("shipmentsPhone"))
				.fluentPut("CARGO_TYP_CODE", "重货".equals(w.get("cargoTypeName")) ? "1" : "2").fluentPut("quantity", w.get("quantity"))
				.fluentPut("price", w.get("freight")));
	}

	/** A complaint about the shipper of one of the user's arrived waybills (orderCode is its cargo code). */
	private static Object complain(Req r) {
		String user = r.get("userCode", ""), accused = r.get("accusedCode", "");
		JSONObject waybill = Store.findAll("waybills", "userCode", user).stream()
				.filter(w -> w.getString("cargoLargeCode").equals(r.get("orderCode"))).findFirst().orElse(null);
		JSONObject type = Store.find("complaintTypes", "code", r.get("type", ""));
		if (waybill == null)
			return Reply.result("ERROR", "运单不存在");
		if (!waybill.getString("status").matches("[23]"))
			return Reply.result("ERROR", "运单未运抵，不能投诉");
		if (!accused.equals(view(waybill).getString("shipmentsCode")))
			return Reply.result("ERROR", "被投诉人不是该运单的货主");
		if (type == null)
			return Reply.result("ERROR", "请选择投诉类型");
		Store.insert("complaints", new JSONObject().fluentPut("userCode", user).fluentPut("accusedCode", accused)
				.fluentPut("orderCode", r.get("orderCode")).fluentPut("waybillCode", waybill.get("code")).fluentPut("type", type.get("code"))
				.fluentPut("typeName", type.get("name")).fluentPut("complainReason", r.get("complainReason", "")).fluentPut("createTime", now()));
		return Reply.result("SUCCESS", "投诉成功");
	}

	/** The driver's comment on the shipper of an arrived waybill; the waybill is then done. */
	private static Object comment(Req r) {
		JSONObject waybill = Store.find("waybills", "code", r.get("orderCode", ""));
		if (waybill == null || !waybill.getString("userCode").equals(r.get("sendCode")))
			return Reply.result("ERROR", "运单不存在");
		if (!"2".equals(waybill.getString("status")) || "true".equals(waybill.getString("isComment")))
			return Reply.result("ERROR", "当前状态不能评价");
		if (!r.get("commentCode", "").matches("cc[123]") || r.get("content", "").trim().isEmpty())
			return Reply.result("ERROR", "请选择评价并填写评语");
		Store.insert("comments", new JSONObject().fluentPut("orderCode", waybill.get("code")).fluentPut("sendCode", r.get("sendCode"))
				.fluentPut("receiveCode", r.get("receiveCode")).fluentPut("objectCode", r.get("objectCode"))
				.fluentPut("commentCode", r.get("commentCode")).fluentPut("content", r.get("content")).fluentPut("createTime", now()));
		Store.update("waybills", waybill.getString("code"), new JSONObject().fluentPut("isComment", "true").fluentPut("status", "3")
				.fluentPut("statusStr", TEXT.get("waybills3")));
		return Reply.result("SUCCESS", "处理成功");
	}

	/** Cancels a grab still waiting for the shipper, or (by its cargo code, from the offered order's details) an offered order. */
	private static Object cancel(Req r) {
		String code = r.get("code", "");
		JSONObject grab = Store.find("grabs", "code", code);
		if (grab != null)
			return change("grabs", grab, "0", "5", "撤销成功", "当前状态不能撤销");
		JSONObject offer = Store.find("receiveOrders", "cargoLargeCode", code);
		return offer == null ? Reply.result("ERROR", "订单不存在") : change("receiveOrders", offer, "1", "5", "撤销成功", "当前状态不能撤销");
	}

	/** Accepts an order offered to the user: it becomes a waybill waiting to be shipped. */
	private static Object accept(Req r) {
		JSONObject offer = Store.find("receiveOrders", "code", r.get("code", ""));
		if (offer == null || !offer.getString("userCode").equals(r.get("userCode")))
			return Reply.result("ERROR", "订单不存在");
		JSONObject answer = change("receiveOrders", offer, "1", "2", "接单成功", "当前状态不是【等待接单】，不能接单");
		if ("SUCCESS".equals(answer.get("returnCode")))
			Store.insert("waybills", new JSONObject().fluentPut("userCode", offer.get("userCode")).fluentPut("cargoLargeCode", offer.get("cargoLargeCode"))
					.fluentPut("vehicleCode", offer.get("vehicleCode")).fluentPut("status", "0").fluentPut("statusStr", TEXT.get("waybills0"))
					.fluentPut("isComment", "false").fluentPut("createTime", now()));
		return answer;
	}

	/** Hands goods waiting to be taken over to their consignee. */
	private static Object release(Req r) {
		JSONObject goods = Store.find("takeDeliveries", "code", r.get("code", ""));
		return goods == null ? Reply.result("ERROR", "订单不存在") : change("takeDeliveries", goods, "0", "1", "处理成功", "当前状态不能放货");
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
