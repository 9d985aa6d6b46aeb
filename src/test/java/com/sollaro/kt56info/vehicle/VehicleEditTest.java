/*
 * Drives UiCarinfoEdit in its add and edit modes and checks the vehicles table and the user info
 * after saving. Pickers are worked through Ui.pick, which needs the lookup lists that setUp waits
 * for, while text fields are set directly. The last test walks through the checks a submit makes,
 * in their order, up to the server's refusal.
 */
package com.sollaro.kt56info.vehicle;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.TestSupport;
import com.sollaro.kt56info.ui.UiCarinfoEdit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

/** Job 1: adding or editing my vehicle (UiCarinfoEdit). */
@RunWith(RobolectricTestRunner.class)
public class VehicleEditTest {
	@Before
	public void setUp() {
		TestSupport.reset();
		// The type and length pickers read Common's lists, so every test waits until both of them
		// hold more than one entry.
		Ui.lookupListsLoaded();
	}

	/** As the home screen's "no vehicle yet" dialog opens it. */
	private UiCarinfoEdit openToAdd() {
		TestSupport.login("13998765432", "abc123");
		// These two extras give the add title 新增车辆, while the edit test, opened with no extras,
		// gets 修改信息.
		return Ui.open(UiCarinfoEdit.class, new Intent().putExtra("from", "addcar").putExtra("isfirst", "y"));
	}

	private static void type(UiCarinfoEdit edit, int id, String text) {
		((EditText) edit.findViewById(id)).setText(text);
	}

	@Test
	public void addedVehicleIsStoredAndBecomesMine() {
		UiCarinfoEdit edit = openToAdd();
		assertEquals("新增车辆", TestSupport.text(edit, R.id.aci_title_tv));
		edit.findViewById(R.id.tv_proshot).performClick();
		// The plate prefix picker has two wheels; indexes 10 and 1 give 浙B, which then shows in
		// tv_proshot.
		Ui.pick(10, 1);
		assertEquals("浙B", TestSupport.text(edit, R.id.tv_proshot));
		type(edit, R.id.et_carno, "12345");
		edit.findViewById(R.id.tv_cartype).performClick();
		Ui.pick(2);
		edit.findViewById(R.id.tv_carlength).performClick();
		Ui.pick(4);
		type(edit, R.id.et_carload, "15");
		type(edit, R.id.et_phone, "13998765432");
		edit.findViewById(R.id.btn_submit).performClick();
		TestSupport.waitFor(edit::isFinishing, 15000);
		assertEquals("保存成功", TestSupport.toast());
		// The stored plate is the picked prefix followed by the typed digits: 浙B plus 12345.
		JSONObject v = Store.find("vehicles", "licenseNumber", "浙B12345");
		// Type wheel index 2 is stored as 高栏车/VT03 and length index 4 as 9.6米; userCode is the
		// logged-in user.
		assertEquals("U10002 高栏车 VT03 9.6米 15 李明", String.join(" ", v.getString("userCode"), v.getString("typeName"),
				v.getString("typeCode"), v.getString("length"), v.getString("loadWeight"), v.getString("driverName")));
		// Saving also makes the new row the user's vehicle in the app's user info.
		assertEquals(v.getString("code"), BaseApp.getContext().getUserInfo().getVehicle().getCode());
	}

	@Test
	public void myVehicleIsEditedInPlace() {
		TestSupport.login("13812345678", "123456");
		UiCarinfoEdit edit = Ui.open(UiCarinfoEdit.class, new Intent());
		// With no extras the screen edits the user's own vehicle: the plate 浙A8K261 is split into
		// the prefix 浙A and 8K261, and type and length arrive already filled.
		assertEquals("修改信息 浙A 8K261 厢式车 9.6米", String.join(" ", TestSupport.text(edit, R.id.aci_title_tv), TestSupport.text(edit, R.id.tv_proshot),
				TestSupport.text(edit, R.id.et_carno), TestSupport.text(edit, R.id.tv_cartype), TestSupport.text(edit, R.id.tv_carlength)));
		type(edit, R.id.et_carload, "20");
		TestSupport.withoutPlainHttp(() -> { // the vehicle and its owner's phone go over HTTPS only
			edit.findViewById(R.id.btn_submit).performClick();
			TestSupport.waitFor(edit::isFinishing, 15000);
		});
		assertEquals("20", Store.find("vehicles", "code", "V20001").getString("loadWeight"));
		// The table still holds two vehicles, so the save changed V20001 instead of adding one.
		assertEquals(2, Store.list("vehicles").size());
		assertEquals("20", BaseApp.getContext().getUserInfo().getVehicle().getLoadWeight());
	}

	@Test
	public void wrongPlateUnpickedTypeOrLengthAndTheStandInsRefusal() {
		UiCarinfoEdit edit = openToAdd();
		type(edit, R.id.et_carno, "1234");
		edit.findViewById(R.id.btn_submit).performClick();
		// Four characters fail the plate check before type or length are looked at.
		assertEquals("请输入正确的车牌号！", TestSupport.toast());
		type(edit, R.id.et_carno, "8K261");
		edit.findViewById(R.id.btn_submit).performClick();
		// The checks run in the order plate, type, length, so each fix brings up the next toast.
		assertEquals("请选择车型！", TestSupport.toast());
		edit.findViewById(R.id.tv_cartype).performClick();
		Ui.pick(0);
		edit.findViewById(R.id.btn_submit).performClick();
		assertEquals("请选择车长！", TestSupport.toast());
		edit.findViewById(R.id.tv_carlength).performClick();
		Ui.pick(0);
		edit.findViewById(R.id.tv_proshot).performClick();
		// With prefix wheels 10 and 0 plus 8K261, every check on the screen passes and the submit
		// reaches the server.
		Ui.pick(10, 0);
		type(edit, R.id.et_carload, "5");
		type(edit, R.id.et_phone, "13998765432");
		edit.findViewById(R.id.btn_submit).performClick();
		// The refusal comes back in a reply, hence waitToast rather than an immediate toast read;
		// the screen stays open and no vehicle is stored for this user, U10002.
		TestSupport.waitToast("该车牌号已被登记");
		assertFalse(edit.isFinishing());
		assertNull(Store.find("vehicles", "userCode", "U10002"));
	}
}
