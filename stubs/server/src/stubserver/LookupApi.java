// Part of the stand-in for the app's backend: the lookup lists (vehicle types and lengths, banks) the pickers load.
package stubserver;

import com.alibaba.fastjson.JSONObject;

public final class LookupApi {
	private LookupApi() {
	}

	static void register() {
		list("/paramConfig/vehicleTypeList", "vehicleTypes");
		list("/paramConfig/vehicleSearchLengthList", "vehicleSearchLengths");
		list("/paramConfig/vehicleLengthList", "vehicleLengths");
		list("/paramConfig/bankList", "banks");
	}

	/** {"list":[rows of the table]} */
	private static void list(String path, String table) {
		Routes.add(path, r -> new JSONObject().fluentPut("list", Store.list(table)));
	}
}
