/*
 * Enumerates push notification categories, pairing each integer key with its message text. Keys
 * are grouped by tens with name prefixes: OWN in 10–16, SHP in 20–23, LOG in 31–34 and OTH at 41,
 * followed by 52 and 53. No two constants share a key, though several share the same text.
 */
package com.sollaro.kt56info.enums;

/**
 * 推送消息类别
 */
public enum PushNotificationType {

	OWN_CARGO_LARGE_PUSH(10, "附近有需要运输的货源，赶紧查看并抢单吧"),
	OWN_CARGO_LARGE_MINE(11, "有货主邀请您运输货物，赶紧查看并接单吧"),
	OWN_MESSAGE_1(12, "快托网在线地图无比强大，轻松查找目的地。"),
	OWN_MESSAGE_2(13, "您在空车等活吗？现有一大批货物等您运输。"),
	OWN_MESSAGE_3(14, "师傅您需要拼车配货吗？"),
	OWN_MESSAGE_4(15, "有货主邀请您运输货物，赶紧查看并接单吧"),
	OWN_MESSAGE_5(16, "有货主邀请您运输货物，赶紧查看并接单吧"),
	SHP_CARGO_LARGE_GRAB(20, "您发布的货源有司机抢单，赶紧查看并选择车辆吧"),
	SHP_CARGO_LARGE_DEPART(21, "您的整车运单已经发车，点击实时跟踪货物"),
	SHP_CARGO_LARGE_ARRIVE(22, "您的整车运单已经运抵，请进行确认评价"),
	SHP_Message_1(23, "老板需要用车吗？"),
	LOG_Message_1(31, "老板，再不用网上收单，手机开单您就过时了，手机开单每天节省580元。"),
	LOG_Message_2(32, "老板现在赚钱难吗？用快托网省钱到家，只能物流系统全免费。"),
	LOG_Message_3(33, "张老板说用只能物流每天多赚了2866元，您信吗？"),
	LOG_Message_4(34, "李老板，网上有要中转的货物您想接单吗？"),
	/**
	 * Its value is the token OPENURL rather than a display sentence.
	 */
	OTH_1(41, "OPENURL"),
	Delivery(52, "提配订单"),
	OWN_ATTENTION_CARGO_LARGE_PUSH(53, "您关注的货主发布新货源啦，赶紧查看并抢单吧");//关注推送
	private int key;
	private String value;

	PushNotificationType(int key, String value) {
		this.key = key;
		this.value = value;
	}

	public int getKey() {
		return key;
	}

	/**
	 * Setters change the shared enum constant, so a new key or value is seen everywhere that
	 * constant is used.
	 */
	public void setKey(int key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
