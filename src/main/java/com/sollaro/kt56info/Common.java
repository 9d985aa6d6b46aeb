/*
 * Holds app-wide lookup lists in one lazily created instance: vehicle type and length names with
 * their codes for two screens, the bank list, fixed vehicle and business type labels, province
 * abbreviations and the letters A to Z. The constructor first seeds each name list with "不限" and
 * its code list with "0", then initDatas sends five GET requests whose responses append server
 * entries after that seed, or replace the bank list. Responses arrive asynchronously, so a getter
 * can return a seed-only list until its request finishes. Getters hand out the live list objects,
 * so entries appended later show up in lists callers already hold.
 */
package com.sollaro.kt56info;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.sollaro.kt56info.ui.model.BankModel;
import com.sollaro.kt56info.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Common {

	/**
	 * The single shared instance, created by the first getInstance call and reused after that.
	 */
	private static Common common = null;

	// 是否检查过升级
	private boolean isCheckUpdate;

	/**
	 * Created in initDatas, which queues all five lookup requests on it.
	 */
	private RequestQueue mRequestQueue;

	// 省
	private String PRO_SHORT = "京,津,冀,晋,蒙,辽,吉,黑,沪,苏,浙,皖,闽,赣,鲁,豫,鄂,楚,湘,粤,桂,琼,渝,川,蜀,贵,黔,云,滇,藏,陕,秦,甘,陇,青,宁,新,港,澳,台";
	/**
	 * Split on commas in the constructor into ABC_List, giving 26 single-letter entries in
	 * alphabetical order.
	 */
	private String ABC = "A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z";
	/**
	 * Endpoint for the cargo hall vehicle types; its JSON is read by addNamesAndCodes into
	 * vehicleTypeNames and vehicleTypeCodes.
	 */
	private String url_loadVehicleTypes = "http://m.freight-info.example/paramConfig/vehicleTypeList";
	private String url_loadvehicleLength = "http://m.freight-info.example/paramConfig/vehicleSearchLengthList";
	// 用于获取车辆类型及车辆长度
	private String url_loadVehicleTypes_EditVehicle = "http://m.freight-info.example/paramConfig/vehicleTypeList";
	/**
	 * Uses a different path from url_loadvehicleLength, so the edit screen's length options come
	 * from a separate list.
	 */
	private String url_loadvehicleLength_EditVehicle = "http://m.freight-info.example/paramConfig/vehicleLengthList";

	// 银行
	private String url_loadBankList = "http://m.freight-info.example/paramConfig/bankList";
	// 物流列表

	private String url_loadLogisticsMarkets = "http://m.freight-info.example";

	// 车辆的显示(用于获取车辆类型及车辆长度 相关进行货物匹配)
	private List<String> vehicleTypeNames_EditVehicle = new ArrayList<String>();
	/**
	 * Kept index-aligned with vehicleTypeNames_EditVehicle, so code i belongs to name i; index 0
	 * is "0", matching "不限".
	 */
	private List<String> vehicleTypeCodes_EditVehicle;
	private List<String> vehicleLength_EditVehicle;
	private List<String> vehicleLengthCodes_EditVehicle;
	// 车辆的显示(用于获取货物源大厅的相关内容)
	private List<String> vehicleTypeNames;
	private List<String> vehicleTypeCodes;
	private List<String> vehicleLength;
	private List<String> vehicleLengthCodes;
	/**
	 * Starts empty with no seed entry, and is replaced as a whole when the bank response arrives.
	 */
	private List<BankModel> bankList;
	// 车辆类型
	private List<String> vehicleTypes;
	// 业务类型
	private List<String> domainTypes;

	/**
	 * Province abbreviations in the order they appear in PRO_SHORT.
	 */
	private ArrayList<String> proShot_List;
	private ArrayList<String> ABC_List;

	/**
	 * Private, so the only instance comes from getInstance; the seeding runs before any request,
	 * so every name and code list has at least one entry even if its request fails.
	 */
	private Common() {
		// Each name list gets "不限" at index 0 and each code list gets "0" at index 0, so a
		// no-limit choice always sits before the server entries.
		vehicleTypeNames_EditVehicle.add("不限");
		vehicleTypeCodes_EditVehicle = new ArrayList<String>();
		vehicleTypeCodes_EditVehicle.add("0");
		vehicleLength_EditVehicle = new ArrayList<String>();
		vehicleLength_EditVehicle.add("不限");
		vehicleLengthCodes_EditVehicle = new ArrayList<String>();
		vehicleLengthCodes_EditVehicle.add("0");

		vehicleTypeNames = new ArrayList<String>();
		vehicleTypeNames.add("不限");

		vehicleTypeCodes = new ArrayList<String>();
		vehicleTypeCodes.add("0");

		vehicleLength = new ArrayList<String>();
		vehicleLength.add("不限");

		vehicleLengthCodes = new ArrayList<String>();
		vehicleLengthCodes.add("0");

		bankList = new ArrayList<BankModel>();

		// Fixed labels; no request ever changes them.
		vehicleTypes = new ArrayList<String>();
		vehicleTypes.add("三轮");
		vehicleTypes.add("平板4米");
		vehicleTypes.add("单排3米");
		vehicleTypes.add("箱车");

		// 业务模式：1、小商品城一期；2、小商品城二期；3、仓库；4物流
		domainTypes = new ArrayList<String>();
		domainTypes.add("小商品城一期");
		domainTypes.add("小商品城二期");
		domainTypes.add("仓库");
		domainTypes.add("物流");

		// 获取省名称
		proShot_List = new ArrayList<String>();
		// One array element per comma-separated abbreviation, copied into a growable ArrayList.
		String strs[] = PRO_SHORT.split(",");
		for (String item : strs) {
			proShot_List.add(item);
		}
		// 获取ABC
		ABC_List = new ArrayList<String>();
		strs = ABC.split(",");
		for (String item : strs) {
			ABC_List.add(item);
		}

		// Called last so that the seed entries are already in place before any response can append
		// to them.
		initDatas();
	}

	/**
	 * The first call builds the instance, which also starts the network requests, so
	 * BaseApp.getContext() must already be usable at that point.
	 */
	public static Common getInstance() {

		if (common == null) {
			common = new Common();
		}

		return common;
	}

	public void initDatas() {

		// Each call builds a new request queue from BaseApp.getContext().
		mRequestQueue = Volley.newRequestQueue(BaseApp.getContext());
		// 获取车辆类型(用于获取货物源大厅的相关内容)
		JsonObjectRequest jr_loadVehicleTypes = new JsonObjectRequest(Method.GET, url_loadVehicleTypes, null, new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// A null response is skipped, and a JSONException is only printed, so the list
				// keeps whatever it held before.
				if (null != response) {
					try {
						addNamesAndCodes(response, vehicleTypeNames, vehicleTypeCodes);
					} catch (JSONException e) {

						e.printStackTrace();
					}
				}

			}
		}, new ErrorListener() {

			// Network errors are ignored, which leaves the lists with only their seed entries.
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		mRequestQueue.add(jr_loadVehicleTypes);

		// 获取车辆长度(用于获取货物源大厅的相关内容)
		JsonObjectRequest jr_loadVehicleLength = new JsonObjectRequest(Method.GET, url_loadvehicleLength, null, new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				if (null != response) {
					try {
						addNamesAndCodes(response, vehicleLength, vehicleLengthCodes);
					} catch (JSONException e) {

						e.printStackTrace();
					}
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		mRequestQueue.add(jr_loadVehicleLength);

		// 获取车辆类型(用于编辑车辆信息)
		JsonObjectRequest jr_loadVehicleTypes_EditVehicle = new JsonObjectRequest(Method.GET, url_loadVehicleTypes_EditVehicle, null, new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				if (null != response) {
					try {
						addNamesAndCodes(response, vehicleTypeNames_EditVehicle, vehicleTypeCodes_EditVehicle);
					} catch (JSONException e) {

						e.printStackTrace();
					}
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		mRequestQueue.add(jr_loadVehicleTypes_EditVehicle);

		// 获取车辆长度(用于编辑车辆信息)
		JsonObjectRequest jr_loadVehicleLength_EditVehicle = new JsonObjectRequest(Method.GET, url_loadvehicleLength_EditVehicle, null,
				new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if (null != response) {
							try {
								addNamesAndCodes(response, vehicleLength_EditVehicle, vehicleLengthCodes_EditVehicle);
							} catch (JSONException e) {

								e.printStackTrace();
							}
						}
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		mRequestQueue.add(jr_loadVehicleLength_EditVehicle);

		// 获取银行列表
		JsonObjectRequest jr_loadBankList = new JsonObjectRequest(Method.GET, url_loadBankList, null, new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				if (null != response) {
					try {

						// getString throws JSONException when "list" is absent; the catch below
						// handles that.
						String listString = response.getString("list");
						// An empty list string keeps the previous bankList, which starts out
						// empty.
						if (!StringUtil.isEmpty(listString)) {
							// fastjson builds a new list and the field points to it, so a list a
							// caller fetched earlier does not receive these banks.
							bankList = JSON.parseArray(listString, BankModel.class);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		mRequestQueue.add(jr_loadBankList);

	}

	/**
	 * Appends one name and one code per element of the "list" array; for example,
	 * {"list":[{"name":"A","code":"7"}]} turns ["不限"] and ["0"] into ["不限","A"] and ["0","7"]. It
	 * throws JSONException when "list", "name" or "code" is missing.
	 */
	private void addNamesAndCodes(JSONObject result, List<String> names, List<String> codes) throws JSONException {
		JSONArray list = result.getJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			// Reuses the parameter for each array element, since the outer object is not needed
			// once the array is read.
			result = list.getJSONObject(i);
			names.add(result.getString("name"));
			codes.add(result.getString("code"));
		}
	}

	/**
	 * Only stores the flag; callers set and read it.
	 */
	public boolean isCheckUpdate() {
		return isCheckUpdate;
	}

	public void setCheckUpdate(boolean isCheckUpdate) {
		this.isCheckUpdate = isCheckUpdate;
	}

	public List<BankModel> getBankList() {
		return bankList;
	}

	public void setBankList(List<BankModel> bankList) {
		this.bankList = bankList;
	}

	public List<String> getVehicleTypeNames_EditVehicle() {
		return vehicleTypeNames_EditVehicle;
	}

	public void setVehicleTypeNames_EditVehicle(List<String> vehicleTypeNames_EditVehicle) {
		this.vehicleTypeNames_EditVehicle = vehicleTypeNames_EditVehicle;
	}

	public List<String> getVehicleTypeCodes_EditVehicle() {
		return vehicleTypeCodes_EditVehicle;
	}

	public void setVehicleTypeCodes_EditVehicle(List<String> vehicleTypeCodes_EditVehicle) {
		this.vehicleTypeCodes_EditVehicle = vehicleTypeCodes_EditVehicle;
	}

	public List<String> getVehicleLength_EditVehicle() {
		return vehicleLength_EditVehicle;
	}

	public void setVehicleLength_EditVehicle(List<String> vehicleLength_EditVehicle) {
		this.vehicleLength_EditVehicle = vehicleLength_EditVehicle;
	}

	public List<String> getVehicleLengthCodes_EditVehicle() {
		return vehicleLengthCodes_EditVehicle;
	}

	public void setVehicleLengthCodes_EditVehicle(List<String> vehicleLengthCodes_EditVehicle) {
		this.vehicleLengthCodes_EditVehicle = vehicleLengthCodes_EditVehicle;
	}

	public List<String> getVehicleTypeNames() {
		return vehicleTypeNames;
	}

	/**
	 * The response callbacks read the fields when they run, so a list set here before a response
	 * arrives is the one that gets appended to.
	 */
	public void setVehicleTypeNames(List<String> vehicleTypeNames) {
		this.vehicleTypeNames = vehicleTypeNames;
	}

	public List<String> getVehicleTypeCodes() {
		return vehicleTypeCodes;
	}

	public void setVehicleTypeCodes(List<String> vehicleTypeCodes) {
		this.vehicleTypeCodes = vehicleTypeCodes;
	}

	public List<String> getVehicleLength() {
		return vehicleLength;
	}

	public void setVehicleLength(List<String> vehicleLength) {
		this.vehicleLength = vehicleLength;
	}

	public List<String> getVehicleLengthCodes() {
		return vehicleLengthCodes;
	}

	public void setVehicleLengthCodes(List<String> vehicleLengthCodes) {
		this.vehicleLengthCodes = vehicleLengthCodes;
	}

	public List<String> getVehicleTypes() {
		return vehicleTypes;
	}

	public void setVehicleTypes(List<String> vehicleTypes) {
		this.vehicleTypes = vehicleTypes;
	}

	public List<String> getDomainTypes() {
		return domainTypes;
	}

	public void setDomainTypes(List<String> domainTypes) {
		this.domainTypes = domainTypes;
	}

	/**
	 * Returns the live, mutable list.
	 */
	public ArrayList<String> getProShot_List() {
		return proShot_List;
	}

	public void setProShot_List(ArrayList<String> proShot_List) {
		this.proShot_List = proShot_List;
	}

	public ArrayList<String> getABC_List() {
		return ABC_List;
	}

	public void setABC_List(ArrayList<String> aBC_List) {
		ABC_List = aBC_List;
	}

}
