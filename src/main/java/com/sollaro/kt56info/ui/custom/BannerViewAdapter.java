package com.sollaro.kt56info.ui.custom;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the banner carousels: one ImageView per page. The remarks (one caption per image)
 * are taken but not shown.
 */
public class BannerViewAdapter extends PagerAdapter {
	private List<ImageView> mViews;

	public BannerViewAdapter(Context context, List<ImageView> views, ArrayList<String> remarks) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = mViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
