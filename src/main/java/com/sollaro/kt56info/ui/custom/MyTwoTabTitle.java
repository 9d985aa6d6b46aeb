package com.sollaro.kt56info.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A two-tab title bar; BaseUi only declares a field of this type.
 */
public class MyTwoTabTitle extends LinearLayout {

	public MyTwoTabTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
