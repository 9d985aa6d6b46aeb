package com.sollaro.kt56info.orders;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.TestSupport;
import com.sollaro.kt56info.ui.custom.XListView;
import com.sollaro.kt56info.ui.fragment.UiOrderManagerFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** What the order tests share besides TestSupport: order management opened as U10001, its lists and rows, confirmations. */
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

	/** Clicks the button in the row, then OK in the confirmation it asks. */
	static void clickAndConfirm(View row, int id) {
		row.findViewById(id).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Does the action with the stand-in out of reach (a failed request), then waits for this toast. */
	static void offline(Runnable action, String toast) {
		TestSupport.withoutPlainHttp(() -> {
			ShadowToast.reset();
			action.run();
			TestSupport.waitToast(toast);
		});
	}
}
