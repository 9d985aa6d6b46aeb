/*
 * Holds one cargo-source record with snake_case string fields, one boolean flag and two timestamp
 * objects. The timestamps are stored as fastjson JSONObjects. Their getters read the "time" entry
 * as epoch milliseconds and turn it into relative text through gettime: minutes under an hour,
 * hours under a day, and a yyyy-MM-dd date otherwise. The text depends on the current clock, so
 * the same object gives different output over time.
 */
package com.sollaro.kt56info.ui.model;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CargoSourceHallgoods {
    private String cargo_type_code;//初始货物类型编码
    private String vehicle_type_code;//车辆类型编码
    private String freight;//运费
    private String latitude;//定位后纬度
    private String start_off;
    private String remark;//详情
    private String attentioncode;//关注状态
    private String shipments_code;//货主编码 联系人
    private String arrive;//目的地城市
    private String configure_type_code;
    private String id;
    private String cargo_img;
    private String vehicle_goods_code;//车辆货物编码
    private String longitude;//定位后的经度
    private String quantity;
    private String address;
    private String vehicle_type_name;//车辆类型名称
    private String vehicle_length;//车辆长度
    private String update_code;//更新编码
    private String caeate_code;
    private String cargo_number;
    private String configure_type_name;
    private String name;
    private String shipments_name;//联系人 _手机
    private String cargo_type_name;//货物类型_配载名称
    private String status;//货源状态
    private boolean already_rober;//“已抢单”
    private String code;//货源编码
    /**
     * Kept as the raw JSON object; the getter expects a "time" entry in milliseconds since the
     * epoch.
     */
    private JSONObject update_time;
    private JSONObject create_time;
    public String getCargo_type_code() {
        return cargo_type_code;
    }

    public void setCargo_type_code(String cargo_type_code) {
        this.cargo_type_code = cargo_type_code;
    }

    public String getVehicle_type_code() {
        return vehicle_type_code;
    }

    public void setVehicle_type_code(String vehicle_type_code) {
        this.vehicle_type_code = vehicle_type_code;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getStart_off() {
        return start_off;
    }

    public void setStart_off(String start_off) {
        this.start_off = start_off;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAttentioncode() {
        return attentioncode;
    }

    public void setAttentioncode(String attentioncode) {
        this.attentioncode = attentioncode;
    }

    public String getShipments_code() {
        return shipments_code;
    }

    public void setShipments_code(String shipments_code) {
        this.shipments_code = shipments_code;
    }

    public String getArrive() {
        return arrive;
    }

    public void setArrive(String arrive) {
        this.arrive = arrive;
    }

    public String getConfigure_type_code() {
        return configure_type_code;
    }

    public void setConfigure_type_code(String configure_type_code) {
        this.configure_type_code = configure_type_code;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCargo_img() {
        return cargo_img;
    }

    public void setCargo_img(String cargo_img) {
        this.cargo_img = cargo_img;
    }

    public String getVehicle_goods_code() {
        return vehicle_goods_code;
    }

    public void setVehicle_goods_code(String vehicle_goods_code) {
        this.vehicle_goods_code = vehicle_goods_code;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getVehicle_type_name() {
        return vehicle_type_name;
    }

    public void setVehicle_type_name(String vehicle_type_name) {
        this.vehicle_type_name = vehicle_type_name;
    }

    public String getVehicle_length() {
        return vehicle_length;
    }

    public void setVehicle_length(String vehicle_length) {
        this.vehicle_length = vehicle_length;
    }

    public String getUpdate_code() {
        return update_code;
    }

    public void setUpdate_code(String update_code) {
        this.update_code = update_code;
    }

    public String getCaeate_code() {
        return caeate_code;
    }

    public void setCaeate_code(String caeate_code) {
        this.caeate_code = caeate_code;
    }

    public String getCargo_number() {
        return cargo_number;
    }

    public void setCargo_number(String cargo_number) {
        this.cargo_number = cargo_number;
    }

    public String getConfigure_type_name() {
        return configure_type_name;
    }

    public void setConfigure_type_name(String configure_type_name) {
        this.configure_type_name = configure_type_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShipments_name() {
        return shipments_name;
    }

    public void setShipments_name(String shipments_name) {
        this.shipments_name = shipments_name;
    }

    public String getCargo_type_name() {
        return cargo_type_name;
    }

    public void setCargo_type_name(String cargo_type_name) {
        this.cargo_type_name = cargo_type_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isAlready_rober() {
        return already_rober;
    }

    public void setAlready_rober(boolean already_rober) {
        this.already_rober = already_rober;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUpdate_time() {
        // setUpdate_time must have stored a non-null object first, since it is dereferenced
        // directly. Each call formats anew against the current clock.
        return gettime(this.update_time.getLong("time"));
    }

    public void setUpdate_time(JSONObject update_time) {
        this.update_time = update_time;
    }

    public String getCreate_time() {
    	// Same conversion as getUpdate_time, with the same requirement that create_time was set.
    	return gettime(this.create_time.getLong("time"));
    }

    public void setCreate_time(JSONObject create_time) {
        this.create_time = create_time;
    }
    
    /**
	 * 刷新时间显示形式“4小时前” 即刚过去的时间
	 */
	private String gettime(long time) {
		// The pattern is only used in the older-than-a-day branch, and it formats in the default
		// time zone.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());

		Date date;
		// Positive when time lies in the past; a time in the future gives a negative diff.
		long diff = curDate.getTime() - time;
		String timeText;
		// Any negative diff also lands here, however far ahead the time is: a time two days ahead
		// gives -172800000 ms, which is -2880 minutes, shown as 2880分前.
		if (diff < 3600 * 1000) {// 1小时
			// Integer division truncates toward zero: 150000 ms gives 2, and anything from -59999
			// to 59999 ms gives 0分前.
			String minutesText = diff / 1000 / 60 + "分前";
			// Removes the minus sign from a negative count, so -1 becomes 1分前.
			if (minutesText.contains("-")) {
				minutesText = minutesText.replace("-", "");
			}
			timeText = minutesText;
		} else if (diff < 3600 * 1000 * 24) {// 一天
			// Whole hours, truncated: 21240000 ms (5.9 hours) shows as 5小时前.
			timeText = diff / 1000 / 60 / 60 + "小时前";
		} else {
			// From 86400000 ms upward only the calendar date is shown, with no time of day.
			date = new Date(time);
			timeText = df.format(date);
		}
		return timeText;
	}
}
