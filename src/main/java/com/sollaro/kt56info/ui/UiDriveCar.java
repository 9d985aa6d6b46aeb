/*
 * Shows the vehicle whose code arrives as the "code" intent extra: plate, a combined type line,
 * details text and a vehicle photo. One background thread runs loadDetails inline, which fetches
 * the detail JSON with AppClient, puts the text fields on screen through runOnUiThread and keeps
 * the photo URL in a field. The same thread then downloads and decodes that URL into the bitmap
 * field and sends message 0x1122, whose main-thread handler sets the bitmap on iv_carphoto. The
 * fields imageUrl_iv_carphoto and bitmap carry data between these steps, so the order inside the
 * thread matters.
 */
package com.sollaro.kt56info.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.AppManager;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;

public class UiDriveCar extends Activity {
	/**
	 * Created in initView on the main thread, so handleMessage runs there and may touch views.
	 */
	private Handler myHandler;
	private Runnable loadDetails;
	private TextView tv_carNumber;
	private TextView tv_carType;
	private TextView tv_carDtails;
	private String result;
	private AppClient appClient;
	private String code;
	private ImageView iv_carphoto;
	private ImageView iv_body;// 车身
	private ImageView iv_drive;// 司机本
	private ImageView iv_walk;// 行作本
	private Boolean isBody;
	private Boolean isDrive;
	private Boolean isWalk;
	private String imageUrl_iv_carphoto;
	private Bitmap bitmap;
	private Runnable run;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_drivecar);
		AppManager.getAppManager().addActivity(this);
		code = getIntent().getStringExtra("code");
		initView();
	}

	private void initView() {
		tv_carNumber = (TextView) findViewById(R.id.tv_carNumber);
		tv_carType = (TextView) findViewById(R.id.tv_carType);
		tv_carDtails = (TextView) findViewById(R.id.tv_carDtails);
		iv_body = (ImageView) findViewById(R.id.iv_body);
		iv_carphoto = (ImageView) findViewById(R.id.iv_carphoto);
		iv_drive = (ImageView) findViewById(R.id.iv_drive);
		iv_walk = (ImageView) findViewById(R.id.iv_walk);
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 0x1122 is the only code sent, and only by the loader thread once the image step
				// is over.
				if (msg.what == 0x1122) {
					iv_carphoto
							.setImageBitmap(bitmap);
				}
			}
		};
		// Called directly by the loader thread, not posted, so it blocks that thread until the
		// request is done.
		loadDetails = new Runnable() {
			@Override
			public void run() {
				 String url =
				 "http://m.logistics.example/vehicle/vehicleDetail?vehicleCode="
				 + code;
				try {
						//网络的请求
				appClient = new AppClient(url);
				result = appClient.get(url);
				JSONObject json = new JSONObject(result);
				JSONObject jsonObject = json.getJSONObject("info");
				
				final String details = jsonObject.getString("disposeString");
				final String number = jsonObject.getString("licenseNumber");
				// The three values are joined with no separator, length first, then typeCode, then
				// typeName.
				final String type = jsonObject.getString("length")+jsonObject.getString("typeCode")+jsonObject.getString("typeName");
				// 视图只能在主线程中更新
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tv_carDtails.setText(details);
						tv_carNumber.setText(number);
						tv_carType.setText(type);
					}
				});
				// Set only if every earlier step succeeded; otherwise it stays null, new URL below
				// throws, bitmap stays null, and the 0x1122 message is still sent.
				imageUrl_iv_carphoto = jsonObject.getString("vehicleImg");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		new Thread() {
			public void run() {
				// 先取车辆详情，其中有车辆图片的地址
				loadDetails.run();
				try {
				// The stream is closed only after decodeStream returns; if decoding throws, the
				// catch skips close.
				URL url = new URL(imageUrl_iv_carphoto);
				InputStream input = url.openStream();
				// 解析输入输出流得到位图
				bitmap = BitmapFactory.decodeStream(input);

				input.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 更改UI需要post到Handler的消息队列中
				myHandler.sendEmptyMessage(0x1122);

			};
		}.start();
	}
}
