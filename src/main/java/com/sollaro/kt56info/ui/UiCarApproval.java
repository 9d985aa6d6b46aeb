/*
 * Shows the signed-in user's vehicle verification items and lets the user replace the photo of any
 * item that is not yet approved. loadAttestations fetches the item list in the background and
 * binds it to the list view. Tapping an item records its index in touchNo and opens a
 * camera-or-gallery dialog. onActivityResult decodes the chosen picture into upbitmap, uploadPic
 * sends it to the image host, and uploadDatas submits the returned path for the item at touchNo,
 * replacing that list entry on success. touchNo, upbitmap and filename are the state shared across
 * these asynchronous steps.
 */
package com.sollaro.kt56info.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.BaseUi;
import com.sollaro.kt56info.adapter.AuthenticationAdapter;
import com.sollaro.kt56info.entity.Attestation;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.AppManager;
import com.sollaro.kt56info.util.FileUtil;
import com.sollaro.kt56info.util.ImageHelper;
import com.sollaro.kt56info.util.ImageUtil;
import com.sollaro.kt56info.util.NetUtil;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UiCarApproval extends BaseUi {

	private final static String UPLOADHOST = "http://m.freight.example/apiImgOnline/uploadFiles?imgType=jpg";
	AuthenticationAdapter authenticationAdapter;
	/**
	 * Replaced wholesale by the parsed server list in loadAttestations; it stays empty if the
	 * fetch or parse fails, and the list then shows no rows.
	 */
	private List<Attestation> attestations = new ArrayList<Attestation>();
	/**
	 * Plate text passed in under the "num" extra; it is only displayed.
	 */
	private String num = "";
	private TextView name_tv;
	private TextView carnum_tv;
	private ListView carappvoval_lv;
	private Button carapproval_btn;
	/**
	 * Decoded picture waiting to be uploaded; set in onActivityResult, read by the upload task and
	 * recycled in onDestroy.
	 */
	private Bitmap upbitmap;
	/**
	 * Camera output file name chosen in show(); onActivityResult rebuilds the photo's path from
	 * it.
	 */
	private String filename;
	private String resFileName = "";
	private String message;
	private Button aci_left_btn;

	private ImageView changeImage;

	private TextView cartype;
	/**
	 * Index of the tapped item; the upload and submit callbacks both use it to pick which entry to
	 * update, so it must not change between the tap and the submission.
	 */
	private int touchNo = 0;

	@Override
	protected void initView() {
		setContentView(R.layout.ui_carapproval);
		AppManager.getAppManager().addActivity(this);

		num = this.getIntent().getStringExtra("num");
		name_tv = (TextView) findViewById(R.id.carapproval_name_tv);
		name_tv.setText(BaseApp.getContext().getUserInfo().getName());

		carnum_tv = (TextView) findViewById(R.id.carapproval_carnum_tv);
		carnum_tv.setText(num);

		carappvoval_lv = (ListView) findViewById(R.id.carappvoval_lv);

		carapproval_btn = (Button) findViewById(R.id.carapproval_btn);

		aci_left_btn = (Button) findViewById(R.id.aci_left_btn);
		// Loading starts as soon as the views exist, so the list fills in asynchronously after the
		// screen appears.
		loadAttestations();
	}

	@Override
	protected void initListener() {

		carappvoval_lv.setOnItemClickListener(new myItemlistener());
		// This button and the top-left button both only close the screen; each item is already
		// submitted on its own in uploadDatas.
		carapproval_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});
		aci_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	/**
	 * Maps the server's audit status code to the label shown: "0" pending, "1" approved, "2"
	 * rejected; anything else, including null, shows as not reviewed.
	 */
	private String checkString(String str) {
		String temp = "";
		if ("0".equals(str)) {
			temp = "待审核";
		} else if ("1".equals(str)) {
			temp = "审核成功";
		} else if ("2".equals(str)) {
			temp = "审核失败";
		} else {
			temp = "未审核";
		}
		return temp;
	}

	private class mAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return attestations.size();
		}

		@Override
		public Object getItem(int position) {
			return attestations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = getLayoutInflater().inflate(R.layout.item_carappoval,
					parent, false);

			TextView item_carappoval_name = (TextView) view
					.findViewById(R.id.item_carappoval_name);

			item_carappoval_name
					.setText(attestations.get(position).getPcName());
			
			TextView textView_approvastatus = (TextView) view
					.findViewById(R.id.textView_approvastatus);
			TextView textView_option = (TextView) view
					.findViewById(R.id.textView_auoption);
			// Green for approved, red for rejected, grey for every other status; the opinion line
			// is shown only for a rejection that carries a non-empty opinion.
			if ("1".equals(attestations.get(position).getAuStatus())) {
				textView_approvastatus.setTextColor(Color.GREEN);
				textView_approvastatus.setText(checkString(attestations.get(
						position).getAuStatus()));

			} else if ("2".equals(attestations.get(position).getAuStatus())) {

				textView_approvastatus.setTextColor(Color.RED);

				if (!StringUtil.isEmpty(attestations.get(position)
						.getAuOpinion())) {
					textView_approvastatus.setText(checkString(attestations
							.get(position).getAuStatus()));
					textView_option.setText(attestations.get(position)
							.getAuOpinion());
					textView_option.setVisibility(View.VISIBLE);
				} else {
					textView_approvastatus.setText(checkString(attestations
							.get(position).getAuStatus()));
				}
			} else {
				textView_approvastatus.setTextColor(Color.GRAY);
				textView_approvastatus.setText(checkString(attestations.get(
						position).getAuStatus()));
			}

			ImageView imageview = (ImageView) view
					.findViewById(R.id.getimage_3);
			String imageURL = attestations.get(position).getImgPath();
			// Only the file name after the last slash is used: a path ending in "/auth/p12.jpg"
			// loads "p12.jpg" from the local auth folder under FileUtil.SDPATH, not from the
			// network.
			if (!StringUtil.isEmpty(imageURL)) {
				String imageName = imageURL.substring(imageURL
						.lastIndexOf("/") + 1);
				imageview.setImageBitmap(ImageHelper
						.decodeSampledBitmapFromResource(
								FileUtil.SDPATH + "auth" + File.separator
										+ imageName));
			}

			return view;
		}
	}

	private class myItemlistener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String auStatu = attestations.get(position).getAuStatus();

			// Approved items ("1") ignore taps; items with any other or missing status can have
			// their photo replaced.
			if (StringUtil.isEmpty(auStatu) || !"1".equals(auStatu)) {
				touchNo = position;
				show();
			}
		}
	}

	/**
	 * Uploads upbitmap to UPLOADHOST off the main thread, then passes the returned path to
	 * uploadDatas for the item at touchNo.
	 */
	private void uploadPic() {
		if (!NetUtil.isConnected()) {
			Toast.makeText(this, "请检查网络连接", Toast.LENGTH_LONG).show();
			return;
		}
		// With no decoded bitmap nothing happens and no message is shown.
		if (upbitmap != null) {
			UiUtil.showProgressBar(this, "正在上传图片，请稍等");
			new AsyncTask<Integer, Void, String>() {

				@Override
				protected void onPostExecute(String filePath) {
					UiUtil.hideProgressBar();

					// A non-empty response is taken as the stored image path; empty or null counts
					// as a failed upload.
					if (!StringUtil.isEmpty(filePath)) {

						Attestation at = attestations.get(touchNo);
						at.setImgPath(filePath);
						// Status "0" (pending) is set on the item before submitting, so after a
						// successful submit the row shows as pending and can still be tapped.
						at.setAuStatus("0");
						uploadDatas(at);

					} else {
						UiUtil.makeText(UiCarApproval.this, "上传失败，请稍后再试！",
								Toast.LENGTH_LONG).show();
					}
				}

				@Override
				protected String doInBackground(Integer... params) {
					resFileName = AppClient.upload(upbitmap, UPLOADHOST);

					return resFileName;
				}

			}.execute(1);
		}
	}

	/**
	 * Fetches the verification items for the current vehicle code; the response is read as
	 * object.basicVehicleAuthen, a JSON array parsed into Attestation objects.
	 */
	private void loadAttestations() {

		if (!NetUtil.isConnected()) {
			UiUtil.makeText(UiCarApproval.this, "请检查网络连接", Toast.LENGTH_LONG)
					.show();
		} else {
			UiUtil.showProgressBar(this, "正在加载，请稍等");

			new AsyncTask<Integer, Void, Void>() {

				@Override
				protected void onPostExecute(Void result) {

					// The adapter is built here on the main thread, after the background fetch has
					// replaced attestations, so it receives the fetched list; uploadDatas later
					// notifies this same adapter.
					authenticationAdapter = new AuthenticationAdapter(
							attestations, UiCarApproval.this);

					carappvoval_lv.setAdapter(authenticationAdapter);

					UiUtil.hideProgressBar();
				}

				@Override
				protected Void doInBackground(Integer... params) {
					AppClient appClient = new AppClient();
					String url = "http://m.freight.example/api/authentiction/ownerAuth?userCode="
							+ BaseApp.getContext().getUserInfo().getVehicle()
									.getCode();
					String json = null;

					try {
						json = appClient.get(url);
						if (!StringUtil.isEmpty(json)) {

							String tempStr = new JSONObject(json)
									.getJSONObject("object").getString(
											"basicVehicleAuthen");

							attestations = JSON.parseArray(tempStr,
									Attestation.class);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					return null;
				}

			}.execute(1);
		}

	}

	/**
	 * Resolves a gallery content URI to a file path by reading the MediaStore DATA column of the
	 * first row; managedQuery ties the cursor to this activity's lifecycle.
	 */
	protected String getAbsoluteImagePath(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		@SuppressWarnings("deprecation")
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Offers the picture sources from R.array.picture_opertions: entry 0 starts the camera with
	 * request code 1 and entry 1 the gallery picker with request code 2, matching the cases in
	 * onActivityResult.
	 */
	public void show() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.chose_operation)
				.setItems(R.array.picture_opertions,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {

								switch (which) {

								case 0:

									Intent intent = new Intent(
											"android.media.action.IMAGE_CAPTURE");
									// The name is ktat followed by the current millisecond count,
									// then .jpg, so each capture goes to its own file on external
									// storage.
									filename = "ktat"
											+ System.currentTimeMillis()
											+ ".jpg";
									intent.putExtra(MediaStore.EXTRA_OUTPUT,
											Uri.fromFile(new File(Environment
													.getExternalStorageDirectory(),
													filename)));
									startActivityForResult(intent, 1);
									break;

								case 1:

									Intent intent2 = new Intent(
											"android.intent.action.PICK", null);
									intent2.setDataAndType(
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											"image/*");
									startActivityForResult(intent2, 2);

									break;

								default:
									break;

								}

							}
						}).setNegativeButton("取消", null).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:// 相机返回图片
			upbitmap = ImageUtil.getimage(Environment
					.getExternalStorageDirectory().getPath()
					+ "/"
					+ filename);

			// Broadcasting a media scan for the new file makes the photo visible to the gallery
			// and to other media apps.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory(), filename)); // 指定存储路径

			intent.setData(uri);
			sendBroadcast(intent);
			uploadPic();
			break;
		case 2:// 相册返回图片
			// A cancelled pick returns no data, so nothing is decoded or uploaded.
			if (data != null) {

				upbitmap = ImageUtil.getimage(getAbsoluteImagePath(data
						.getData()));
				uploadPic();

			}
			break;
		default:
			break;

		}
	}

	/**
	 * Submits the item's type code, new image path, ID and code as query parameters to the
	 * authentication endpoint; on a non-empty reply it stores the updated item at touchNo and
	 * refreshes the list.
	 */
	private void uploadDatas(final Attestation at) {

		new AsyncTask<Integer, Void, String>() {

			@Override
			protected void onPostExecute(String result) {

				UiUtil.hideProgressBar();

				if (!StringUtil.isEmpty(result)) {
					UiUtil.makeText(UiCarApproval.this, "提交成功！",
							Toast.LENGTH_LONG).show();
					// at is the object taken from this slot in uploadPic and already updated
					// there; notifyDataSetChanged redraws the row with its new status and image.
					attestations.set(touchNo, at);
					authenticationAdapter.notifyDataSetChanged();

				} else {
					UiUtil.makeText(UiCarApproval.this, "提交失败，请稍后再试",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			protected String doInBackground(Integer... params) {

				message = "ok";
				String userCode = BaseApp.getContext().getUserInfo()
						.getVehicle().getCode();

				String authType = "VEHICLE";// 认证类型

				String pcCode = at.getPcCode();
				String imagePath = at.getImgPath();
				String auID = at.getAuID();
				String auCode = at.getAuCode();

				String uploadURL = "http://m.freight.example/api/authentiction/authentiction?userCode="
						+ userCode
						+ "&typeCode="
						+ pcCode
						+ "&imagePath="
						+ imagePath
						+ "&auID="
						+ auID
						+ "&authType="
						+ authType + "&auCode=" + auCode;

				AppClient appClient = new AppClient();

				try {
					// message ends up as the raw server reply, or null if the request threw, and
					// that value decides success in onPostExecute.
					message = appClient.get(uploadURL);

				} catch (Exception e) {
					message = null;
					e.printStackTrace();
				}

				return message;
			}

		}.execute(1);
	}

	@Override
	protected void onDestroy() {

		// Frees the bitmap's pixel memory before the activity goes away.
		if (upbitmap != null) {
			upbitmap.recycle();
		}
		super.onDestroy();
	}

}
