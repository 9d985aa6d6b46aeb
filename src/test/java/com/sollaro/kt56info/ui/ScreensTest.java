/*
 * Opens every activity declared in the app package, one after another, each with an intent holding
 * the extras some callers put. Every failure is collected, instead of stopping at the first. An
 * activity fails if building it through setup throws, or if its content view has no children. The
 * single assertion at the end lists all failures, one per line.
 */
package com.sollaro.kt56info.ui;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import com.sollaro.kt56info.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every Activity the manifest declares opens from an intent with the extras its callers put, and shows its layout. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	@Test
	public void everyDeclaredActivityOpens() throws Exception {
		TestSupport.reset();
		TestSupport.login("13812345678", "123456");
		// GET_ACTIVITIES fills the activities array with the entries the app's manifest declares.
		ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo("com.sollaro.app.driver", PackageManager.GET_ACTIVITIES).activities;
		List<String> failed = new ArrayList<String>();
		for (ActivityInfo info : activities) {
			Intent intent = new Intent().setClassName("com.sollaro.app.driver", info.name);
			// the extras their callers put (ChooseProvinceActivity, ChooseCityActivity, Main_Activity)
			intent.putExtra("province", "河南省").putExtra("city", "郑州市")
					.putExtra("dataList", new Main_Activity.ParamWrapper(new ArrayList<Object>()));
			try {
				@SuppressWarnings("unchecked")
				Activity a = Robolectric.buildActivity((Class<Activity>) Class.forName(info.name), intent).setup().get();
				View content = a.findViewById(android.R.id.content);
				if (((ViewGroup) content).getChildCount() == 0)
					failed.add(info.name + ": no layout");
			} catch (Throwable e) {
				failed.add(info.name + ": " + e);
			}
		}
		assertTrue(String.join("\n", failed), failed.isEmpty());
	}
}
