/*
 * Lazily created singleton that opens an image picker over external storage; the chosen image
 * comes back in the caller's onActivityResult under requestCode.
 */
package com.sollaro.kt56info.comm.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public class GalleryMan {
	private static GalleryMan instance;

	public static GalleryMan getInstance() {
		if (instance == null) {
			instance = new GalleryMan();
		}
		return instance;
	}

	/** 打开相册选图 */
	public void openGallery(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
	}
}
