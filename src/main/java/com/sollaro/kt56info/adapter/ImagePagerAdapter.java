/*
 * Backs a ViewPager over a list of ImageBean: for each page asked for it makes a new
 * center-cropped ImageView, starts the Universal Image Loader singleton fetching the bean's url
 * into it, and removes the view again when the pager discards that page.
 */
package com.sollaro.kt56info.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollaro.kt56info.entity.ImageBean;

import java.util.List;

/**
 * Banner pages: each page shows one ImageBean's picture, loaded from its url by the image loader
 * that BaseApp sets up.
 */
public class ImagePagerAdapter extends PagerAdapter {
	private Context context;
	private List<ImageBean> imageList;

	public ImagePagerAdapter(Context context, List<ImageBean> imageList) {
		this.context = context;
		this.imageList = imageList;
	}

	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// displayImage returns at once; the bitmap is set on the view when loading finishes.
		ImageLoader.getInstance().displayImage(imageList.get(position).getUrl(), imageView);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
