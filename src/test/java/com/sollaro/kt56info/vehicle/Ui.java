package com.sollaro.kt56info.vehicle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.Common;
import com.sollaro.kt56info.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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

	/** The text of the latest toast: the app's toast view, or a plain toast's text. */
	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		View v = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.aci_message_tv);
		return v != null ? ((TextView) v).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	static void waitToast(String text) {
		TestSupport.waitFor(() -> text.equals(toast()), 15000);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Intent next(Activity a) {
		Intent[] next = new Intent[1];
		TestSupport.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 5000);
		return next[0];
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
