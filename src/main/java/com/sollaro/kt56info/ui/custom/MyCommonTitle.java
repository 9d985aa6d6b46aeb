/*
 * A reusable title bar inflated from ui_mycommontitle into this RelativeLayout, with a left
 * button, a right text, a right button, a title and a subtitle. The constructor binds the three
 * controls and gives the left button a default that finishes the hosting Activity, while the right
 * text starts with an empty listener. The setters change text, visibility, backgrounds and
 * listeners, and most look the view up again by id before use. The two background setters show one
 * right control and hide the other, so whichever was called last decides which one appears.
 */
package com.sollaro.kt56info.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.util.UiUtil;

public class MyCommonTitle extends RelativeLayout {
	// 左击按钮
	private Button mLeftBtn;

	// 右击按钮
	private TextView mRightText;
	
	private Button mRightBtn;

	public MyCommonTitle(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 套用特定的样式
		LayoutInflater.from(context).inflate(R.layout.ui_mycommontitle, this);

		// 设置控件
		mLeftBtn = (Button) findViewById(R.id.aci_left_btn);
		mRightText = (TextView) findViewById(R.id.aci_right_tv);
		mRightBtn=(Button)findViewById(R.id.aci_right_btn);
		// 设置左击按钮事件
		mLeftBtn.setOnClickListener(new OnClickListener() {
			// Casting getContext() to Activity means the bar must sit in an Activity's layout; any
			// other context throws ClassCastException on tap.
			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});
		// 设置右击按钮事件
		mRightText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	/**
	 * GONE frees the button's space in the layout, unlike setLeftBtnVisible(false), which uses
	 * INVISIBLE and keeps it.
	 */
	public void SetLeftButtonHide(){
		if(mLeftBtn.getVisibility() == View.VISIBLE){
			mLeftBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * 
	 * @param backListener
	 *            左击按钮事件
	 * @param editListener
	 *            右击按钮事件
	 */
	public void setLisener(final OnClickListener backListener, final OnClickListener editListener) {
		mLeftBtn = (Button) findViewById(R.id.aci_left_btn);
		mRightText = (TextView) findViewById(R.id.aci_right_tv);
		
		// A null listener restores a default rather than leaving the control without one: finish
		// for the left button, a toast for the right text.
		if (backListener == null) {
			mLeftBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					((Activity) getContext()).finish();
				}
			});
		} else {
			mLeftBtn.setOnClickListener(backListener);
		}

		if (editListener == null) {
			mRightText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					UiUtil.makeText(getContext(), "You clicked Edit button", Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			mRightText.setOnClickListener(editListener);
		}
	}

	/**
	 * 
	 * @param flag
	 *            是否显示
	 */
	public void setRightTextVisible(boolean flag) {
		mRightText = (TextView) findViewById(R.id.aci_right_tv);
		if (flag) {
			mRightText.setVisibility(VISIBLE);
		} else {
			// INVISIBLE keeps the text's space in the layout, so neighbouring views are not laid
			// out again.
			mRightText.setVisibility(INVISIBLE);
		}
	}

	/**
	 * 
	 * @param text
	 *            右击区域的文字
	 */
	public void setRightText(String text) {
		mRightText = (TextView) findViewById(R.id.aci_right_tv);
		mRightText.setText(text);
	}
	
	public void setRightListener(OnClickListener editListener){
		mRightText = (TextView) findViewById(R.id.aci_right_tv);
		mRightText.setOnClickListener(editListener);
	}

	/**
	 * 
	 * @param title
	 *            标题文字
	 */
	public void setTitle(String title) {
		TextView titleText = (TextView) findViewById(R.id.aci_title_tv);
		titleText.setText(title);
	}

	/**
	 * 
	 * @param subtitle
	 *            副标题文字
	 */
	public void setSubTitle(String subtitle) {
		TextView subtitleText = (TextView) findViewById(R.id.aci_subtitle_tv);
		// Made visible on every call; no method of this class hides the subtitle again.
		subtitleText.setVisibility(View.VISIBLE);
		subtitleText.setText(subtitle);
	}
	
	/**
	 * 
	 * @param flag
	 *            设置返回按钮是否可见
	 */
	public void setLeftBtnVisible(boolean flag){
		mLeftBtn=(Button) findViewById(R.id.aci_left_btn);
		if(flag){
			mLeftBtn.setVisibility(View.VISIBLE);
		}else{
			mLeftBtn.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 
	 * @param flag
	 *            设置右边按钮是否可见
	 */
	public void setRightBtnVisible(boolean flag){
		mRightBtn=(Button) findViewById(R.id.aci_right_btn);
		if(flag){
			mRightBtn.setVisibility(View.VISIBLE);
		}else{
			mRightBtn.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 
	 * @param resId
	 *            设置返回按钮的背景 
	 */
	public void setLeftBackground(int resId) {
		// Uses the field bound in the constructor without a new lookup.
		mLeftBtn.setBackgroundResource(resId);
	}
	
	/**
	 * 
	 * @param resId
	 *            设置右边文字的背景
	 */
	public void setRightTextBackground(int resId){
		// The right text and right button are treated as alternatives: this call shows the text
		// and removes the button with GONE, and setRightBtnBackground does the reverse.
		mRightText.setVisibility(View.VISIBLE);
		mRightText.setBackgroundResource(resId);
		mRightBtn.setVisibility(View.GONE);
	}
	
	/**
	 * 
	 * @param resId
	 *            设置右边按钮的背景
	 */
	public void setRightBtnBackground(int resId){
		mRightText.setVisibility(View.GONE);
		mRightBtn.setVisibility(View.VISIBLE);
		mRightBtn.setBackgroundResource(resId);
	}
	/**
	 * 
	 * @param text
	 *  右击区域的文字
	 */
	public void setRightBtnText(String text) {
		// The null check only matters if the inflated layout lacks aci_right_btn, since
		// findViewById then returns null.
		if(mRightBtn!=null){
			mRightBtn.setText(text);
		}
	}
	/**
	 * @param editListener
	 * 为mRightBtn添加事件
	 */
	public void setRightBtnListener(OnClickListener editListener) {
		mRightBtn = (Button) findViewById(R.id.aci_right_btn);
		// Replaces any earlier listener on the right button, including one set before this call.
		mRightBtn.setOnClickListener(editListener);
	}

	public void setRightBtnTextColor(int color) {
		if(mRightBtn!=null){
			mRightBtn.setTextColor(color);
		}
	}
	public void setRightBtnWidth(int pixels){
		if(mRightBtn!=null){
			mRightBtn.setWidth(pixels);
		}
	}
	
	public void setRightBtnHeight(int pixels){
		if(mRightBtn!=null){
			mRightBtn.setHeight(pixels);
		}
	}
}
