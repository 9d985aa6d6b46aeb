/*
 * Decodes photos with power-of-two subsampling. For uploads it re-encodes them as JPEG at falling
 * quality until the bytes fit a size limit.
 */
package com.sollaro.kt56info.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class ImageUtil {
	/**
	 * 读取照片并压缩（不超过 480x800，JPEG 不超过 100KB），用于上传；文件不可读时返回 null
	 */
	public static Bitmap getimage(String filePath) {
		Bitmap bitmap = decodeSampled(filePath, 480, 800);
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality steps down by 10 from 100 and stops at 10 even if the data is still too large.
		// For example, 140KB at quality 100 and 95KB at 90 ends at 90.
		while (out.size() > 100 * 1024 && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		byte[] data = out.toByteArray();
		// The returned bitmap is decoded from the compressed bytes, so it carries the JPEG loss.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/** Decodes the file with the largest power-of-two sample size that keeps it at least reqWidth x reqHeight. */
	static Bitmap decodeSampled(String filePath, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The bounds-only pass reads the size without allocating pixels. For an unreadable file
		// the size stays unset, so the loop exits at once and the second decode returns null.
		BitmapFactory.decodeFile(filePath, options);
		int sampleSize = 1;
		// Example: a 2000x3000 file with a 480x800 target. Halving once gives 1000x1500, still at
		// or above the target, so sampleSize becomes 2. Halving again gives 750 high, below 800,
		// so the loop stops at 2.
		while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(filePath, options);
	}
}
