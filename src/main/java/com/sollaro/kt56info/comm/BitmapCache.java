/*
 * In-memory bitmap cache for Volley, keyed by the string Volley passes, least recently used
 * evicted first.
 */
package com.sollaro.kt56info.comm;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * Volley ImageLoader 的内存图片缓存（最多 10MB）
 */
public class BitmapCache implements ImageCache {
	private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(10 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Size in bytes: a 1000×800 ARGB_8888 bitmap is 4000 × 800 = 3,200,000, so three fit
			// in 10,485,760.
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	};

	@Override
	public Bitmap getBitmap(String url) {
		return mCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		mCache.put(url, bitmap);
	}
}
