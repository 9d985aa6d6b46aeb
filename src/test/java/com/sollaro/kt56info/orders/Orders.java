package com.sollaro.kt56info.orders;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.TestSupport;
import com.sollaro.kt56info.ui.custom.XListView;
import com.sollaro.kt56info.ui.fragment.UiOrderManagerFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What the order tests share: order management opened as U10001, its lists and rows, the app's dialogs and toasts. */
final class Orders {
	private Orders() {
	}

	/** Order management as its callers open it: no index (home tile), "1" (after a grab), "2" (from a push). */
	static Activity open(String index) {
		TestSupport.login("13812345678", "123456");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), UiOrderManagerFragment.class);
		return Robolectric.buildActivity(UiOrderManagerFragment.class, index == null ? i : i.putExtra("index", index)).setup().get();
	}

	/** The tab's list whose rows this adapter makes, once it holds n rows. */
	static XListView list(Activity a, Class<?> adapter, int n) {
		ViewPager pager = a.findViewById(R.id.vp_ordermanagerId);
		XListView[] found = new XListView[1];
		TestSupport.waitFor(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				XListView l = pager.getChildAt(i).findViewById(R.id.xlv_defaultsort);
				Object rows = ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter();
				if (adapter.isInstance(rows) && ((android.widget.Adapter) rows).getCount() == n)
					found[0] = l;
			}
			return found[0] != null;
		}, 15000);
		return found[0];
	}

	/** The view the list shows for row p (after its header). */
	static View row(XListView l, int p) {
		return l.getAdapter().getView(p + 1, null, l);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Clicks the button in the row, then OK in the confirmation it asks. */
	static void clickAndConfirm(View row, int id) {
		row.findViewById(id).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Waits until the app's toast (its own view or a plain one) shows this text. */
	static void toast(String text) {
		TestSupport.waitFor(() -> {
			Toast t = ShadowToast.getLatestToast();
			View v = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.aci_message_tv);
			return text.equals(v != null ? ((TextView) v).getText().toString() : ShadowToast.getTextOfLatestToast());
		}, 15000);
	}

	/** Waits until the activity starts another one, and returns its intent. */
	static Intent next(Activity a) {
		Intent[] next = new Intent[1];
		TestSupport.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 10000);
		return next[0];
	}
}
