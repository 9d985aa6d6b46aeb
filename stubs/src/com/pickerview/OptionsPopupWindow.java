/*
 * Stand-in for the Android-PickerView library's OptionsPopupWindow: a popup at the bottom of the
 * screen with one or two wheels (NumberPickers) over the given lists and a 取消/确定 bar; 确定 hands
 * the wheels' indexes to the OnOptionsSelectListener (0 for a wheel not shown) and closes it.
 */
package com.pickerview;

import java.util.ArrayList;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

public class OptionsPopupWindow extends PopupWindow {

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	private final NumberPicker wheel1, wheel2;
	private OnOptionsSelectListener listener;

	public OptionsPopupWindow(Context context) {
		super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		LinearLayout bar = new LinearLayout(context);
		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		Button submit = new Button(context);
		submit.setText("确定");
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					listener.onOptionsSelect(wheel1.getValue(), wheel2.getVisibility() == View.VISIBLE ? wheel2.getValue() : 0, 0);
				}
			}
		});
		View gap = new View(context);
		bar.addView(cancel);
		bar.addView(gap, new LinearLayout.LayoutParams(0, 1, 1));
		bar.addView(submit);
		LinearLayout wheels = new LinearLayout(context);
		wheels.setGravity(Gravity.CENTER_HORIZONTAL);
		wheel1 = new NumberPicker(context);
		wheel2 = new NumberPicker(context);
		wheels.addView(wheel1);
		wheels.addView(wheel2);
		root.addView(bar);
		root.addView(wheels);
		setContentView(root);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	private static void fill(NumberPicker wheel, ArrayList<String> items, boolean cyclic) {
		wheel.setDisplayedValues(null);
		wheel.setMinValue(0);
		wheel.setMaxValue(Math.max(0, items.size() - 1));
		wheel.setDisplayedValues(items.isEmpty() ? null : items.toArray(new String[0]));
		wheel.setWrapSelectorWheel(cyclic);
		wheel.setValue(0);
	}

	public void setPicker(ArrayList<String> options1Items) {
		fill(wheel1, options1Items, false);
		wheel2.setVisibility(View.GONE);
	}

	/** Two independent wheels; cyclic lets them wrap around. */
	public void setPicker_new(ArrayList<String> options1Items, ArrayList<String> options2Items, boolean cyclic) {
		fill(wheel1, options1Items, cyclic);
		fill(wheel2, options2Items, cyclic);
		wheel2.setVisibility(View.VISIBLE);
	}

	public void setSelectOptions(int option1) {
		wheel1.setValue(option1);
	}

	public void setSelectOptions(int option1, int option2) {
		wheel1.setValue(option1);
		wheel2.setValue(option2);
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
		this.listener = listener;
	}
}
