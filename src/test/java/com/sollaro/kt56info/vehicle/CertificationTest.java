/*
 * Takes a user through certifying vehicle V20003, from its details screen to UiCarApproval. One
 * document photo is given by camera and one from the gallery, and each is uploaded. photoFor and
 * save act as the outside apps. photoFor answers the chooser and returns the intent the screen
 * started. save copies a fixed PNG to wherever that intent or the gallery record says the photo
 * is. After the uploads, every auth record in the Store is marked as passed, and a new details
 * screen must then report the vehicle certified.
 */
package com.sollaro.kt56info.vehicle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.TestSupport;
import com.sollaro.kt56info.ui.UiCarApproval;
import com.sollaro.kt56info.ui.Ui_Vehicle_Details;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Job 2: certifying my vehicle (UiCarApproval), and the certified check that follows the stand-in's review. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {
	/**
	 * This image is copied for every photo the test supplies; the path is relative to the working
	 * directory.
	 */
	private static final File PHOTO = new File("stubs/server/data/images/doc.png");

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	private static String statuses(ListView list) {
		StringBuilder s = new StringBuilder();
		// Each row's status text is appended with a trailing space, and trim removes the last one,
		// giving for example "已认证 已认证".
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			s.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_authentication_status)).getText()).append(' ');
		return s.toString().trim();
	}

	/** Taps a document's row and chooses camera (0) or gallery (1); answers the intent the screen started. */
	private static Intent photoFor(UiCarApproval screen, ListView list, int row, int choice) {
		Ui.clickItem(list, row);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		return shadowOf(screen).getNextStartedActivityForResult().intent;
	}

	/** Where the camera or the gallery keeps the photo. */
	private static void save(File file) throws Exception {
		file.getParentFile().mkdirs();
		Files.copy(PHOTO.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	@Test
	public void photosAreUploadedAndWaitForReview() throws Exception {
		TestSupport.login("15867001234", "666888");
		Ui_Vehicle_Details details = Ui.open(Ui_Vehicle_Details.class, new Intent().putExtra("carcode", "V20003"));
		// The details screen must first show the vehicle as not fully certified before the certify
		// button is used.
		TestSupport.waitFor(() -> "未完成认证".equals(TestSupport.text(details, R.id.tv_auth)), 15000);
		details.findViewById(R.id.btn_auth).performClick();
		UiCarApproval screen = Ui.open(UiCarApproval.class, TestSupport.next(details, 5000));
		ListView list = screen.findViewById(R.id.carappvoval_lv);
		TestSupport.waitFor(() -> list.getAdapter() != null, 15000);
		assertEquals("苏E3G578", TestSupport.text(screen, R.id.carapproval_carnum_tv));
		// There are five rows in order; row 4 (not certified) and row 3 (refused) are the ones
		// given new photos below.
		assertEquals("已认证 已认证 等待审核 审核未通过 未认证", statuses(list));

		// Row 4 goes through the camera; the photo is written at the EXTRA_OUTPUT path before
		// RESULT_OK is returned.
		Intent camera = photoFor(screen, list, 4, 0);
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		save(new File(output.getPath()));
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
		TestSupport.waitToast("提交成功！");

		Intent gallery = photoFor(screen, list, 3, 1);
		// The gallery pick must target the external images content uri.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DISPLAY_NAME, "licence.png");
		image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		// A MediaStore record is inserted so that the returned uri resolves; its DATA column gives
		// the file path the photo is copied to.
		Uri picked = screen.getContentResolver().insert(gallery.getData(), image);
		try (Cursor c = screen.getContentResolver().query(picked, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			c.moveToFirst();
			save(new File(c.getString(0)));
		}
		// The earlier success toast is cleared, so waitToast waits for the one from this upload.
		ShadowToast.reset();
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		TestSupport.waitToast("提交成功！"); // the screen shows the state as soon as the photo is up; the stand-in has it once this is told
		// Both resubmitted rows now show the same waiting status as row 2.
		assertEquals("已认证 已认证 等待审核 等待审核 等待审核", statuses(list));

		for (String type : Arrays.asList("a6", "a7")) {
			JSONObject doc = Store.findAll("vehicleAuths", "vehicleCode", "V20003").stream().filter(d -> type.equals(d.getString("pcCode"))).findFirst().get();
			assertEquals("0", doc.getString("auStatus"));
			// The regex keeps the digits between /uploads/ and .jpg in imgPath; they must match an
			// uploads record.
			String upload = doc.getString("imgPath").replaceFirst("^http://m\\.freight\\.example/uploads/(\\d+)\\.jpg$", "$1");
			assertNotNull(Store.find("uploads", "code", upload));
		}

		// the stand-in's reviewer passes them: the certified check (the home screen's, also shown on the vehicle's details) follows
		for (JSONObject doc : Store.findAll("vehicleAuths", "vehicleCode", "V20003"))
			Store.update("vehicleAuths", doc.getString("code"), new JSONObject().fluentPut("auStatus", "1"));
		Ui_Vehicle_Details reviewed = Ui.open(Ui_Vehicle_Details.class, new Intent().putExtra("carcode", "V20003"));
		TestSupport.waitFor(() -> "已认证".equals(TestSupport.text(reviewed, R.id.tv_auth)), 15000);
	}
}
