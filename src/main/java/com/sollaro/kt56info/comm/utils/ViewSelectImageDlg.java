/*
 * Shows a picture-source dialog. One option launches the camera and keeps the image path it
 * returns; the other opens the gallery. A single static instance is shared, and getInstance
 * rebinds it to the calling activity.
 */
package com.sollaro.kt56info.comm.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sollaro.app.driver.R;

public class ViewSelectImageDlg {
	
	private AlertDialog mAlertDialog;
	/**
	 * The static instance can keep a reference to the last activity passed in.
	 */
	private static ViewSelectImageDlg instance = null;
	private Activity activity;
	private String mImagePath;
	
	public ViewSelectImageDlg(Activity parentActivity){
		this.activity = parentActivity;
	}
	
	public static ViewSelectImageDlg getInstance(Activity parentActivity){
		if (ViewSelectImageDlg.instance == null){
			ViewSelectImageDlg.instance = new ViewSelectImageDlg(parentActivity);
		}
		// When the activity changes, the old dialog reference is dropped, so hide will not try to
		// dismiss a dialog owned by the previous activity.
		if (ViewSelectImageDlg.instance.activity != parentActivity){
			ViewSelectImageDlg.instance.activity = parentActivity;
			ViewSelectImageDlg.instance.reset();
		}		
		return ViewSelectImageDlg.instance;
	}
	
	public void show(){
		// A new dialog is built on each call, replacing the reference that hide dismisses.
		mAlertDialog = new AlertDialog.Builder(activity)
			.setTitle(R.string.chose_operation)
			.setItems(R.array.picture_opertions, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {					
				    // The 'which' argument contains the index position
				    // of the selected item
					switch(which){
					case 0:
						// Stores the camera's returned path so getImagePath can read it later;
						// choosing the gallery leaves the previous path in place.
						mImagePath = CameraMan.getInstance().openCamera(activity, 1);
						break;
					case 1:
						GalleryMan.getInstance().openGallery(activity, 2);						
						break;
					}
				}
			})
			.setNegativeButton("\u0221\ufffd\ufffd",null).show();
	}
	
	public void hide(){
		if (mAlertDialog != null)
			mAlertDialog.dismiss();
	}
	
	public String getImagePath(){
		return mImagePath;
	}
	
	private void reset(){
		mAlertDialog = null;
	}
}
