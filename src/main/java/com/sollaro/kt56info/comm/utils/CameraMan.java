/*
 * Lazily created singleton that starts the camera app, asking it to write the photo to a new
 * time-stamped jpg under SDUtil.getSDPath().
 */
package com.sollaro.kt56info.comm.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.sollaro.kt56info.util.SDUtil;

import java.io.File;

public class CameraMan {
	private static CameraMan instance;

	public static CameraMan getInstance() {
		if (instance == null) {
			instance = new CameraMan();
		}
		return instance;
	}

	/** 打开相机拍照，返回照片将保存的路径 */
	public String openCamera(Activity activity, int requestCode) {
		File file = new File(SDUtil.getSDPath(), System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, requestCode);
		// The path is returned before the photo exists; keep it and read it in onActivityResult
		// for requestCode.
		return file.getPath();
	}
}
