/*
 * Builds the app folder path under external storage once, when the class loads, and writes bitmaps
 * into subfolders of it.
 */
package com.sollaro.kt56info.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtil {
	/** 应用在外部存储上的目录，以分隔符结尾 */
	public static String SDPATH = SDUtil.getSDPath() + File.separator + "kt56info" + File.separator;

	public static String getSDPath() {
		return SDUtil.getSDPath();
	}

	/** 保存图片到 SDPATH + subDir/fileName */
	public static void saveBitmap(Bitmap bm, String subDir, String fileName) {
		File dir = new File(SDPATH + subDir);
		// mkdirs returns false when the folder already exists, so its result is ignored. A real
		// failure shows up as the stream's exception below.
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, fileName));
			try {
				// PNG is used only for names ending in .png, in any letter case. Any other name
				// gets JPEG at quality 90, a value PNG ignores.
				bm.compress(fileName.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
						: Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			// Errors are printed, not thrown, so the caller cannot tell whether the file was
			// written.
			e.printStackTrace();
		}
	}
}
