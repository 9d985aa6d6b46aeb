/*
 * Feeds a list view with product rows showing each product's name, remaining count, integral value
 * and picture. The picture is fetched through Volley's ImageLoader backed by a BitmapCache.
 * getView inflates a row layout only when no recycled view is passed in, and keeps the looked-up
 * child views in a ViewHolder stored as the view's tag. Every call rebinds those views for the
 * given position from the list the adapter was built with.
 */
package com.sollaro.kt56info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.comm.BitmapCache;
import com.sollaro.kt56info.ui.model.ProductModel;
import com.sollaro.kt56info.util.StringUtil;

import java.util.List;

public class ProductListAdapter extends BaseAdapter {

	private Context context;
	private List<ProductModel> products;
	private ImageLoader mImageLoader;

	public ProductListAdapter(Context context, List<ProductModel> products) {
		this.context = context;
		this.products = products;

		// Each adapter instance creates its own request queue, and the ImageLoader shares that
		// queue and one BitmapCache for all rows' image requests.
		RequestQueue mQueue = Volley.newRequestQueue(context);
		mImageLoader = new ImageLoader(mQueue, new BitmapCache());
	}

	public int getCount() {
		// A null list counts as zero rows, so the list view never asks getItem or getView for a
		// position.
		return products == null ? 0 : products.size();
	}

	public Object getItem(int position) {
		return products.get(position);
	}

	public long getItemId(int position) {
		// Row ids follow the position, not any product identity.
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {

		ViewHolder holder;
		// A recycled row already carries its ViewHolder tag, which saves the findViewById lookups
		// on each scroll.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.ui_mypoints_logistic_items,null);
			holder = new ViewHolder();
			holder.productName_tview = (TextView) view.findViewById(R.id.productName_tview);
			holder.productPrice_tview = (TextView) view.findViewById(R.id.productPrice_tview);
			holder.remain_tview = (TextView) view.findViewById(R.id.remain_tview);
			holder.product_iview = (ImageView) view.findViewById(R.id.product_iview);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		ProductModel product = products.get(position);
		
		holder.productName_tview.setText(product.getName());
		holder.remain_tview.setText("剩余:" + product.getCount() + "件");
		holder.productPrice_tview.setText(product.getIntegral());

		String imageUrlString = product.getImagePath();
		// With no image path the logo is set as the view background. Otherwise the listener shows
		// the logo while loading and again if the request fails.
		if (StringUtil.isEmpty(imageUrlString)) {
			holder.product_iview.setBackgroundResource(R.drawable.acd_logo);
		} else {
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.product_iview, R.drawable.acd_logo,R.drawable.acd_logo);
			mImageLoader.get(imageUrlString, listener);
		}

		return view;
	}

	/**
	 * 控件缓存
	 */
	static class ViewHolder {
		private ImageView product_iview;
		private TextView productName_tview;
		private TextView remain_tview;
		private TextView productPrice_tview;
	}
}
