/*
 * Parses a login response string into a user record: the constructor reads the outer JSON for the
 * success flag and message, then the nested info object for role, identity, cooperative site and
 * login-site map. Any JSONException sets isSuc to false. Fields assigned before the failure keep
 * their values and the rest keep their defaults. The setters and getters then let callers
 * overwrite or read the values.
 */
package com.sollaro.kt56info.ui.model;

import com.sollaro.kt56info.ui.custom.CooperativeSite;
import com.sollaro.kt56info.util.JsonHelper;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	public String phone = ""; // 账号
	public String name = ""; // 姓名
	public String userCode = ""; // 用户编号
	public String code = ""; // 角色编号
	public CooperativeSite cooper = new CooperativeSite(); // 合作站点
	public String msg = ""; // 登录是否成功消息
	public String sites = ""; // site string
	public boolean isSuc = false; // 是否登录成功
	/**
	 * A full parse replaces this with the map built from loginSitesInfo, so the HashMap declared
	 * here only holds until then.
	 */
	public Map loginInfo = new HashMap<String, Object>();
	
	public UserInfo(String retStr) {
		// save login info.

		try {
			JSONObject jsonObj = new JSONObject(retStr);
			this.isSuc = jsonObj.getString("returnCode").equals("SUCCESS");
			this.msg = jsonObj.getString("message");
			// info arrives as a JSON string inside the outer object, so it is read with getString
			// and parsed a second time; loginSitesInfo is also read as text before conversion.
			JSONObject info = new JSONObject(jsonObj.getString("info"));
			this.code = info.getString("roleCode");
			// Only this role code is checked; other roles skip the vehicle requirement.
			if (this.code.equals("46edc801ae35484c8b05b0304ebcf855")) {
				// 仅校验 vehicle 字段存在，缺失时抛出 JSONException
				info.getString("vehicle");
			}
			
			this.userCode = info.getString("code");
			this.phone = info.getString("phone");
			this.name = info.getString("name");
			JSONArray coopers = info.getJSONArray("coopers");
			// Each element builds a fresh CooperativeSite and replaces cooper, so with two
			// elements cooper ends up holding the second; with an empty array cooper keeps its
			// default instance. A ParseException from the bean mapping is only printed.
			if (coopers.length() != 0) {
				for (int i = 0; i < coopers.length(); i++) {
					jsonObj = coopers.getJSONObject(i);
					this.cooper = new CooperativeSite();
					try {
						JsonHelper.toJavaBean(this.cooper, jsonObj.toString());
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
			this.loginInfo = JsonHelper.toMap(info.getString("loginSitesInfo"));
		} catch (JSONException e) {
			// This overrides returnCode, e.g. a SUCCESS reply whose info lacks coopers still ends
			// with isSuc false.
			this.isSuc = false;
			e.printStackTrace();
		}
		
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return this.code;
	}

	public void setCooper(CooperativeSite cooper) {
		this.cooper = cooper;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setSites(String sites) {
		this.sites = sites;
	}

	public String getSites() {
		return this.sites;
	}

	public void setIsSuc(boolean suc) {
		this.isSuc = suc;
	}
	
	public void setLoginInfo(Map map){
		this.loginInfo = map;
	}
}
