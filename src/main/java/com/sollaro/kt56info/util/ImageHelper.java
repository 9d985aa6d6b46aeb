/*
 * Decodes an image file scaled toward the device's full screen size, using the system display
 * metrics so no Context is needed.
 */
package com.sollaro.kt56info.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

public class ImageHelper {
	/** 按屏幕大小缩小采样，解码图片文件；文件不可读时返回 null */
	public static Bitmap decodeSampledBitmapFromResource(String filePath) {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return ImageUtil.decodeSampled(filePath, dm.widthPixels, dm.heightPixels);
	}
}
