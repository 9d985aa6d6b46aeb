package com.sollaro.kt56info.vehicle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.NumberPicker;

import com.sollaro.kt56info.Common;
import com.sollaro.kt56info.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the vehicle tests share: opening a screen, its toasts, the next screen, list and picker taps. */
final class Ui {
	private Ui() {
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	/** The vehicle type and length lists Common loads at the start (the editor and the filter read them). */
	static void lookupListsLoaded() {
		TestSupport.waitFor(() -> Common.getInstance().getVehicleLength_EditVehicle().size() > 1
				&& Common.getInstance().getVehicleTypeNames_EditVehicle().size() > 1, 15000);
	}

	static void clickItem(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Turns the wheels of the latest OptionsPopupWindow to the given indexes and taps its 确定. */
	static void pick(int... wheels) {
		ViewGroup root = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < wheels.length; i++)
			((NumberPicker) ((ViewGroup) root.getChildAt(1)).getChildAt(i)).setValue(wheels[i]);
		((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
	}
}
