/*
 * Robolectric tests of the shared lookup lists, the region data and the app's HTTP client, run
 * against StubServer, each starting from TestSupport.reset. Expected lists are built from the
 * Store tables, so they follow whatever rows the store holds rather than fixed values.
 */
package com.sollaro.kt56info;

import static org.junit.Assert.*;

import com.alibaba.fastjson.JSON;
import com.sollaro.kt56info.util.AppClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** The lookup lists, the regions, and the app's HTTP client reaching the stand-in with the settings only. */
@RunWith(RobolectricTestRunner.class)
public class InfraTest {
	@Before
	public void setUp() {
		TestSupport.reset();
	}

	/**
	 * Builds the expected list: the default entry first, then the given field of each row in table
	 * order, turned into a string.
	 */
	private static List<String> column(String table, String field, String first) {
		List<String> out = new ArrayList<String>();
		out.add(first);
		for (Map<String, Object> row : Store.list(table))
			out.add(String.valueOf(row.get(field)));
		return out;
	}

	@Test
	public void lookupListsComeFromTheStandInAfterTheirDefaultEntry() {
		final Common c = Common.getInstance();
		// The lists fill in the background. Waiting for more than one entry means the server rows
		// have arrived behind the default entry. The bank list has no default entry, so for it any
		// entry is enough.
		TestSupport.waitFor(() -> c.getVehicleTypeNames().size() > 1 && c.getVehicleLength().size() > 1
				&& c.getVehicleTypeNames_EditVehicle().size() > 1 && c.getVehicleLength_EditVehicle().size() > 1
				&& !c.getBankList().isEmpty(), 10000);
		// Names and codes must line up: a default name paired with code "0", then each row's name
		// and code at the same index.
		assertEquals(column("vehicleTypes", "name", "不限"), c.getVehicleTypeNames());
		assertEquals(column("vehicleTypes", "code", "0"), c.getVehicleTypeCodes());
		assertEquals(column("vehicleSearchLengths", "name", "不限"), c.getVehicleLength());
		assertEquals(column("vehicleSearchLengths", "code", "0"), c.getVehicleLengthCodes());
		// The edit-vehicle type list is built from the same table as the search list, while the
		// edit lengths come from a different table than the search lengths.
		assertEquals(column("vehicleTypes", "name", "不限"), c.getVehicleTypeNames_EditVehicle());
		assertEquals(column("vehicleLengths", "name", "不限"), c.getVehicleLength_EditVehicle());
		assertEquals(column("vehicleLengths", "code", "0"), c.getVehicleLengthCodes_EditVehicle());
		assertEquals(Store.list("banks").size(), c.getBankList().size());
	}

	@Test
	public void regionsGiveProvincesCitiesAndDistricts() {
		// The region data are read at once, with no waiting, and each city and district list
		// begins with a default entry before real names.
		CitiesCache cache = CitiesCache.getInstance();
		assertTrue(cache.getmProvinceDatas().contains("河南省"));
		List<String> cities = cache.getmCitisDatasMap().get("河南省");
		assertEquals("不限", cities.get(0));
		assertTrue(cities.contains("郑州市"));
		List<String> districts = cache.getmAreaDatasMap().get("郑州市");
		assertEquals("不限", districts.get(0));
		assertTrue(districts.contains("金水区"));
	}

	@Test
	public void appClientReachesTheStandInOverHttpFormPostAndHttps() throws Exception {
		// A plain GET must return a list array holding one item per vehicleTypes row.
		String types = new AppClient().get("http://m.freight-info.example/paramConfig/vehicleTypeList");
		assertEquals(Store.list("vehicleTypes").size(), JSON.parseObject(types).getJSONArray("list").size());

		// the form POST of the login; then a location fix makes BaseApp upload a track point over https
		TestSupport.login("13812345678", "123456");
		// Requesting a fix starts BaseApp's upload of a track point over https with the stored
		// session.
		BaseApp.mLocationClient.requestLocation();
		// The upload runs in the background, so the tracks table is polled until a row for U10001
		// appears.
		TestSupport.waitFor(() -> !Store.findAll("tracks", "userCode", "U10001").isEmpty(), 10000);
		assertEquals("34.7786", String.valueOf(Store.findAll("tracks", "userCode", "U10001").get(0).get("latitude")));
	}
}
