/*
 * Collects a driver's carpooling offer on a form, validates it and sends it as one HTTP GET on a
 * background thread, then reports the outcome through a main-thread Handler. The start place and
 * destination are filled by popup windows that call back into PassAddress and PassDestination. The
 * vehicle comes from a MyCarWindow grid, and the pick is applied on the UI thread through
 * carPickedHandler. A photo taken with the camera or picked from the gallery is uploaded by an
 * AsyncTask, and the path it returns is kept in imageUrl and sent with the offer. Fields such as
 * leave, arrive, vehicleCode and imageUrl are shared state: listeners write them and the request
 * thread reads them.
 */
package com.sollaro.kt56info.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.BaseApp;
import com.sollaro.kt56info.BaseUi;
import com.sollaro.kt56info.entity.Fahuojieguo;
import com.sollaro.kt56info.ui.custom.MyCarWindow;
import com.sollaro.kt56info.ui.custom.MyDestinationWindow;
import com.sollaro.kt56info.ui.custom.MyCommonRoadsSelectWindow;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.AppManager;
import com.sollaro.kt56info.util.ImageUtil;
import com.sollaro.kt56info.util.NetUtil;
import com.sollaro.kt56info.util.StringUtil;
import com.sollaro.kt56info.util.UiUtil;
import com.google.gson.Gson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 司机发布拼车
 */
public class UiDriverReleaseCarpooling extends BaseUi implements SortFindLogistics {
	
	/**
	 * Request code for the camera intent, matched in onActivityResult; gallery picks use the
	 * literal 2 instead.
	 */
	public static final int REQUSET = 1;
	
	private Button btn_startoff_clear, btn_arriver_clear;
	
	private EditText contactET, cube, phoneET, licenseNoET, priceET, destinationET,surplusET, startPlaceET;
	private RadioButton everytimeRB, cheapRB, agreementRB;
	private RadioGroup timeRG;
	private Button selectBtn;
	private CheckBox usualCityCB;
	private ImageView img;
	/**
	 * Default send-time label, kept until the time radio group listener replaces it with the label
	 * of the checked button.
	 */
	private String sendTime = "随时发货";
	/**
	 * Read once when the activity object is constructed, so the user info must already be loaded
	 * in BaseApp at that point.
	 */
	private String userCode = BaseApp.getContext().getUserInfo().getCode();
	private String configure = "拼车配货";
	private String leave, arrive, cubeS, linkman, linkmanPhone, vehicleCode, price, licenseNo, load;
	private String licenseNumber;
	private RadioGroup radio_surplusRG;
	private RadioButton radio_surplusWeight , radio_surplusVolume;
	
	private String startPlace, destination;
	private MyCarWindow mcw;
	private MyCommonRoadsSelectWindow msw;
	private MyDestinationWindow mdw;
	private String filename;
	private String isOften;
	private String imageUrl;

	/**
	 * Runs on the thread that created the activity, so the car grid callback posts here to update
	 * licenseNoET and close the popup. The callback sets licenseNo before sending the message.
	 */
	Handler carPickedHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			licenseNoET.setText(licenseNo);
			mcw.dismiss();
		}
	};

	 /**
	  * Overwritten by analysisData on the request thread and then read by mHandler after the
	  * message is posted.
	  */
	 Fahuojieguo jieguo=new Fahuojieguo(); 
		 /** 
		 * 发货结果处理 
		 */ 
		private Handler mHandler = new Handler() { 
		    @Override 
		    public void handleMessage(Message msg) { 
		        UiUtil.hideProgressBar(); 
		        // what 1 means analysisData found a message in the response, but the screen closes
		        // only when that message equals the server's success text. what 2 covers both a
		        // response without a message and any exception thrown during the request.
		        switch (msg.what) { 
		        // 加载成功 
		        case 1: 
		            if(jieguo.message.equals("货源添加成功")){
		            	 UiUtil.makeText(getApplicationContext(), "发布车源成功!", Toast.LENGTH_SHORT).show(); 
		            	 finish();
		            }else{
		            	UiUtil.makeText(getApplicationContext(), "发布车源失败!", Toast.LENGTH_SHORT).show();
		            }
		            break;
		        case 2:
		            UiUtil.makeText(getApplicationContext(), "发布车源失败!", Toast.LENGTH_SHORT).show();
		            break;
		        } 
		    } 
		}; 

		/**
		 * Bitmap of the last chosen photo. It is set in onActivityResult and shown in img after an
		 * upload returns a non-empty path.
		 */
		private Bitmap upbitmap;

		
	@Override
	protected void initView() {
		setContentView(R.layout.ui_driverrelease_carpooling);
		AppManager.getAppManager().addActivity(this); 
		// vehicleCode starts as the user's own vehicle and is replaced when a car is picked from
		// the grid. The publish check rejects an empty one.
		vehicleCode = BaseApp.getContext().getUserInfo().getVehicle().getCode();
		licenseNumber = BaseApp.getContext().getUserInfo().getVehicle().getLicenseNumber();
		TextView titleTV = (TextView) findViewById(R.id.aci_title_tv);
		titleTV.setText("发布拼车");

		cube = (EditText) findViewById(R.id.publish_surplus);

		startPlaceET = (EditText) findViewById(R.id.publish_startPlace);
		// TYPE_NULL keeps the soft keyboard from opening, so this field is filled through the
		// popup, whose choice arrives in PassAddress. The popup is stored in msw so that
		// PassAddress can dismiss it.
		startPlaceET.setInputType(InputType.TYPE_NULL);
		startPlaceET.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				msw = new MyCommonRoadsSelectWindow(UiDriverReleaseCarpooling.this);
				msw.showPopupWindow(v);

			}
		});
		destinationET = (EditText) findViewById(R.id.publish_Destination);
		destinationET.setInputType(InputType.TYPE_NULL);
		destinationET.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mdw = new MyDestinationWindow(UiDriverReleaseCarpooling.this);
				mdw.showPopupWindow(v);
			}
		});
		//照片
				img=(ImageView)findViewById(R.id.publish_img);
				img.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						show();
						        
					}
				});
		radio_surplusWeight=(RadioButton)findViewById(R.id.weight);
		radio_surplusVolume=(RadioButton)findViewById(R.id.volume);
		radio_surplusRG=(RadioGroup)findViewById(R.id.radio_surplus);
		radio_surplusRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==radio_surplusVolume.getId()){
					//显示体积
				}else{
					//显示重量
				}
				
			}
		});
		licenseNoET = (EditText) findViewById(R.id.publish_licenseNo);
		// Read-only in the same way; its text comes from the user's vehicle or from the car grid.
		licenseNoET.setInputType(InputType.TYPE_NULL);
		if (!StringUtil.isEmpty(licenseNumber))
			licenseNoET.setText(licenseNumber);

		priceET = (EditText) findViewById(R.id.publish_price);

		contactET = (EditText) findViewById(R.id.publish_contact);
		String nameString = BaseApp.getContext().getUserInfo().getName();
		if (nameString != null && nameString.length() > 0) {
			contactET.setText(nameString);
		}
		phoneET = (EditText) findViewById(R.id.publish_phone);
		String phonenumber = BaseApp.getContext().getUserInfo().getPhone();
		if (phonenumber != null && phonenumber.length() > 0) {
			phoneET.setText(phonenumber);
		}
		usualCityCB = (CheckBox) findViewById(R.id.publish_usualCityBox);

		timeRG = (RadioGroup) findViewById(R.id.publish_time);
		// Maps the checked button to the label sent as sendTime. An id that matches none of the
		// three buttons leaves the previous label in place.
		timeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == everytimeRB.getId()) {
					sendTime = "随时发货";

				} else if (checkedId == cheapRB.getId()) {
					sendTime = "低价急走";
				} else if (checkedId == agreementRB.getId()) {
					sendTime = "协定发车";
				}
			}
		});
		everytimeRB = (RadioButton) findViewById(R.id.publish_everytime);
		cheapRB = (RadioButton) findViewById(R.id.publish_cheap);
		agreementRB = (RadioButton) findViewById(R.id.publish_agreement);

		selectBtn = (Button) findViewById(R.id.publish_select);

		selectBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mcw = new MyCarWindow(UiDriverReleaseCarpooling.this);
				mcw.showPopupWindow(v);

				mcw.setGridListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Records the tapped car in the window and copies its plate and code. The
						// text field itself is updated through carPickedHandler.
						mcw.carInfo = mcw.carInfos.get(position);
						licenseNo = mcw.carInfo.getLicenseNumber();
						vehicleCode = mcw.carInfo.getCode();
						Message msg = new Message();
						carPickedHandler.sendMessage(msg);
					}
				});
			}
		});

		Button publishBtn = (Button) findViewById(R.id.ensure);
		publishBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Values are copied into fields because the request Runnable reads them later on
				// another thread.
				price = priceET.getText().toString();
				leave = startPlaceET.getText().toString();
				arrive = destinationET.getText().toString();
				linkman = contactET.getText().toString();
				linkmanPhone = phoneET.getText().toString();

				cubeS = cube.getText().toString();
				isOften = usualCityCB.isChecked() ? "true" : "false";

				// An empty price is sent as "0" rather than blocking the publish. The remaining
				// fields are checked in order, and only the first missing one is reported.
				if (StringUtil.isEmpty(price))
					price = "0";
				if (StringUtil.isEmpty(leave))
					UiUtil.makeText(UiDriverReleaseCarpooling.this, "请选择出发地!", Toast.LENGTH_LONG).show();
				else if (StringUtil.isEmpty(arrive))
					UiUtil.makeText(UiDriverReleaseCarpooling.this, "请选择目的地!", Toast.LENGTH_LONG).show();
				else if (StringUtil.isEmpty(linkman))
					UiUtil.makeText(UiDriverReleaseCarpooling.this, "请输入联系人!", Toast.LENGTH_LONG).show();
				else if (StringUtil.isEmpty(linkmanPhone))
					UiUtil.makeText(UiDriverReleaseCarpooling.this, "请输入联系电话!", Toast.LENGTH_LONG).show();
				else if (StringUtil.isEmpty(cubeS))
					UiUtil.makeText(UiDriverReleaseCarpooling.this, "请输入剩余空间!", Toast.LENGTH_LONG).show();
				else if(StringUtil.isEmpty(vehicleCode)){
					UiUtil.makeText(getApplicationContext(),"请选择车辆", Toast.LENGTH_SHORT).show();
				}else {
					// 加载数据
					UiUtil.showProgressBar(UiDriverReleaseCarpooling.this, "");
					
					Runnable run = new Runnable() {
						public void run() {
							// Every value goes through encodeParam so that spaces, ampersands and
							// non-ASCII place names cannot break the query string. imageUrl is
							// whatever the last upload returned.
							String url = "http://m.freight.example/vehicleGoodsApi/publishConfirm" 
									+ "?leave=" + encodeParam(leave) 
									+ "&arrive=" + encodeParam(arrive) 
									+ "&cube=" + encodeParam(cubeS) 
									+ "&linkman=" + encodeParam(linkman)
									+ "&linkmanPhone=" + encodeParam(linkmanPhone)
		                            + "&sendTime="+ encodeParam(sendTime)
		                            + "&configure="+ encodeParam(configure)
		                            + "&userCode="+encodeParam(userCode)
		                            + "&vehicleCode="+encodeParam(vehicleCode)
		                            + "&price="+encodeParam(price)
		                            + "&load="+encodeParam(load)+ "&imageUrl="+encodeParam(imageUrl)
		                            + "&isOften=" + encodeParam(isOften);
							try {
								AppClient appClient = new AppClient();
							
								String result=appClient.get(url);
									
								Message msg = Message.obtain();
								// analysisData returns 2 or 0, so any positive count selects the
								// success path.
								if (analysisData(result)>0) {
									msg.what = 1;
								} else {
									msg.what = 2;
								}
								mHandler.sendMessage(msg);
							} catch (Exception e) {
								e.printStackTrace();
								mHandler.sendEmptyMessage(2);
							}
						}
					};
					// 判断网络
					if (getNetworkType() == 0) {
						UiUtil.makeText(UiDriverReleaseCarpooling.this, "请检查网络..", Toast.LENGTH_LONG).show();
					} else {// 网络正常运行
						new Thread(run).start();
					}
					//判断网络结束
				}  
				
			}
		});
		
		// 出发地和到达地一键删除
		btn_startoff_clear = (Button) findViewById(R.id.btn_startoff_clear);
		btn_arriver_clear = (Button) findViewById(R.id.btn_arriver_clear);
		btn_startoff_clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					startPlaceET.setText("");
			}
		});
		btn_arriver_clear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				destinationET.setText("");
			}
		});
		// 出发地和到达地一键删除，结束
	}

	/**
	 * URL-encodes one query value as UTF-8. String.valueOf turns null into the text "null", so an
	 * unset imageUrl is sent as imageUrl=null. If UTF-8 were unsupported, the raw text would be
	 * returned unencoded.
	 */
	private static String encodeParam(String value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	@Override
	protected void initListener() {

	}

	@Override
	public void PassValue(String which) {
	}

	/**
	 * Callback from the start-place popup. It dismisses msw, which the click listener on
	 * startPlaceET creates, so it relies on that popup having been shown first.
	 */
	@Override
	public void PassAddress(String address) {
		startPlace = address;
		startPlaceET.setText(startPlace);
		msw.dismiss();
	}

	@Override
	public void PassDestination(String destination) {
		this.destination = destination;
		destinationET.setText(destination);
		mdw.dismiss();

	}
	   /*  
	     * 获得网络类型 
	     */
	    public int getNetworkType() {  
	        // Result codes: 0 means no active network, 1 any non-mobile network, 2 mobile, and 3
	        // mobile whose extra info is "cmnet" ignoring case. For example, a mobile connection
	        // with empty extra info returns 2.
	        int netType = 0;  
	        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
	        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();  
	        if(networkInfo==null){  
	            return netType ;  
	        }  
	        int nType = networkInfo.getType();  
	        if(nType == ConnectivityManager.TYPE_MOBILE){  
	            netType = 2;
	            String extraInfo = networkInfo.getExtraInfo();  
	            if(extraInfo!=null&&extraInfo.length() > 0 ){  
	                if(extraInfo.toLowerCase().equals("cmnet")) {  
	                    netType = 3;  
	                }else{  
	                    netType = 2;  
	                }  
	            }  
	        } else {  
	            netType = 1 ;  
	        }  
	      return netType;  
	    }  
	  
	    
	    /**
	   	 * 解析返回结果
	   	 * 
	   	 * @param result
	   	 *            数据
	   	 */
	   	private int analysisData(String result) {
	   		// Parses result with Gson into jieguo, replacing the previous object. A non-null
	   		// message gives 2; otherwise 0. If Gson throws on the body, the caller's catch posts a
	   		// failure message.
	   		int count=0;
			Gson gson=new Gson();
			 jieguo=gson.fromJson(result, Fahuojieguo.class);
			if(jieguo.message!=null){
				count=2;
			}
	   	
	   		return count;
	   	}
	   	
	   //上传图片
		protected String getAbsoluteImagePath(Uri uri) {
			// Queries the media provider for the DATA column of uri and returns the file path from
			// the first row. managedQuery ties the cursor to the activity's lifecycle.
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, proj, // Which columns to return
					null, // WHERE clause; which rows to return (all rows)
					null, // WHERE clause selection arguments (none)
					null); // Order-by clause (default order)

			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		}
		
		public void show(){
			new AlertDialog.Builder(UiDriverReleaseCarpooling.this)
			.setTitle(R.string.chose_operation)
			.setItems(R.array.picture_opertions,new DialogInterface.OnClickListener() {					
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Item 0 captures a photo into a new timestamped file in external storage. The
					// name is kept in filename so the result handler can load the file and later
					// delete it. Item 1 opens the gallery with request code 2.
					switch(which){
					case 0:
						Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
						filename="ktat" + System.currentTimeMillis() + ".jpg";
						intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File( Environment.getExternalStorageDirectory(),filename)));
						startActivityForResult(intent, REQUSET);
					break;
					case 1:
						Intent i = new Intent(Intent.ACTION_PICK, null);
						i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
						startActivityForResult(i,2);
						break;
					default:
						break;
					
					}
										
				}
			})
			.setNegativeButton("取消", null)
			.show();
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			
			// For the camera, the image is read from the file named when the capture started. For
			// the gallery, the path comes from the returned content URI, and a null intent stops
			// there. Other request codes are ignored.
			switch (requestCode) {
			case REQUSET://直接拍照
				upbitmap = ImageUtil.getimage(Environment.getExternalStorageDirectory().getPath()+"/"+filename);
				uploadPic();
				break;
			case 2://相册
				if(data!=null){
					upbitmap=ImageUtil.getimage(getAbsoluteImagePath(data.getData()));
					uploadPic();
					 	
				}else{
					return;
				}
				
				break;

			
			}
		}
		
		private void uploadPic(){
			// The upload runs only with a connection and a decoded bitmap. Otherwise nothing is
			// sent and imageUrl keeps its earlier value.
			if (!NetUtil.isConnected()) {
				Toast.makeText(UiDriverReleaseCarpooling.this, "请检查网络连接", Toast.LENGTH_LONG).show();
			} else {
				if (upbitmap != null) {
					UiUtil.showProgressBar(this, "正在上传图片，请稍等");
					new AsyncTask<Integer, Void, String>(){
						
						@Override
						protected void onPostExecute(String filePath) {
							// A non-empty returned path counts as success and shows the photo. The
							// camera file is deleted in either case once filename is set, and the
							// exists check covers a file that an earlier upload already removed.
							if (!StringUtil.isEmpty(filePath)) {
								
								
								if (upbitmap!=null) {
									img.setBackgroundDrawable(null);
									img.setImageBitmap(upbitmap);
								}
								UiUtil.makeText(UiDriverReleaseCarpooling.this, "上传成功！", Toast.LENGTH_LONG).show();
							} else {
								UiUtil.makeText(UiDriverReleaseCarpooling.this, "上传失败，请稍后再试！", Toast.LENGTH_LONG).show();
							}
							if(!StringUtil.isEmpty(filename)){
								File tempFile = new File(Environment.getExternalStorageDirectory(), filename);

								if (tempFile.exists()) {
									tempFile.delete();
								}
							}
							
							UiUtil.hideProgressBar();
							}
						
						@Override
						protected String doInBackground(Integer... params) {
							
							 // 实际上传照片的地址
	                        final String HOST = "http://m.freight.example/apiImgOnline/uploadFiles?imgType=jpg";
	                        // Runs off the UI thread. The result is stored in imageUrl before it
	                        // is returned, so a publish started after this point sends it, even
	                        // before onPostExecute runs.
	                        imageUrl = AppClient.upload(upbitmap, HOST);
                            return imageUrl;
						}
					}.execute(1);
				}
			}
		}
}
