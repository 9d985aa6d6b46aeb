package com.sollaro.kt56info.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page built in code (not an Activity): the subclass inflates showView in init() and wires it in
 * setListener(); the host puts getView() into its pager.
 */
public abstract class BaseView {
	protected Context context;
	protected ViewGroup showView;

	public BaseView(Context context, Bundle bundle) {
		this.context = context;
		init();
		setListener();
	}

	protected abstract void init();

	protected abstract void setListener();

	public View getView() {
		return showView;
	}

	protected void onResume() {
	}

	protected void onPause() {
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
