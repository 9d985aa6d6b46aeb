/*
 * Returns the external storage root directory as a path string.
 */
package com.sollaro.kt56info.util;

import android.os.Environment;

public class SDUtil {
	/** 外部存储根目录 */
	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}
}
