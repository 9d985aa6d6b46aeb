package com.sollaro.kt56info.cargo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.TestSupport;
import com.sollaro.kt56info.ui.UiCargoDetails;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** What the cargo tests share besides TestSupport: rows of the lists, the next screen, results handed back, a grab. */
final class Cargo {
	private Cargo() {
	}

	/** The text of view id in each row the list shows (its header and footer rows have none). */
	static List<String> texts(AbsListView list, int id) {
		List<String> out = new ArrayList<String>();
		for (int p = 0; p < list.getAdapter().getCount(); p++) {
			TextView tv = list.getAdapter().getView(p, null, list).findViewById(id);
			if (tv != null)
				out.add(tv.getText().toString());
		}
		return out;
	}

	/** The row the list shows whose view id reads text. */
	static View row(AbsListView list, int id, String text) {
		for (int p = 0; p < list.getAdapter().getCount(); p++) {
			View row = list.getAdapter().getView(p, null, list);
			if (row.findViewById(id) != null && text.equals(((TextView) row.findViewById(id)).getText().toString()))
				return row;
		}
		throw new AssertionError("no row " + text);
	}

	/** The screen the activity started last, built with the intent it was given. */
	static <T extends Activity> T opened(Activity from, Class<T> screen) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(screen, i).setup().get();
	}

	/** Hands the finished screen's result to the one that started it, as the system does. */
	static void back(Activity from, Activity done) {
		shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	/** The details screen the caller opened, once its cargo has loaded. */
	static UiCargoDetails details(Activity caller) {
		UiCargoDetails d = opened(caller, UiCargoDetails.class);
		TestSupport.waitFor(() -> TestSupport.text(d, R.id.goods_name).length() > 0, 15000);
		return d;
	}

	/** Quotes and grabs on the details screen, takes the success dialog's button and hands the result back. */
	static void grab(Activity caller, UiCargoDetails d, String quote, String button) {
		((TextView) d.findViewById(R.id.torob_getmoney)).setText(quote);
		d.findViewById(R.id.aci_delivery_btn).performClick();
		TestSupport.tap("抢单成功", button);
		back(caller, d);
	}
}
