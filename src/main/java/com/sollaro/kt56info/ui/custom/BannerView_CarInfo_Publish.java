/*
 * Runs an image carousel in a ViewPager for the vehicle-publishing area, showing a bundled asset
 * image until a background sync finishes. The worker fetches a JSON list for its typeFlag,
 * downloads missing images into its own imagePath folder, removes local files not listed, and
 * decodes the rest into bannerViewList and remarks. It then messages handler_flush, which installs
 * a new adapter and adds dot indicators on the view's thread. A Timer advances pages every five
 * seconds through handler, and page selection moves the highlighted dot. The timer is created in
 * the constructor, cancelled on detach and recreated on reattach.
 */
package com.sollaro.kt56info.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sollaro.app.driver.R;
import com.sollaro.kt56info.util.AppClient;
import com.sollaro.kt56info.util.CommonUtils;
import com.sollaro.kt56info.util.FileUtil;
import com.sollaro.kt56info.util.ImageHelper;
import com.sollaro.kt56info.util.SharedPreferencesUtil;
import com.sollaro.kt56info.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>Description:广告图轮播</p>
 */
public class BannerView_CarInfo_Publish extends LinearLayout {
	
	/**
	 * Bound to the constructing thread; the download thread messages it once both lists are
	 * filled.
	 */
	private Handler handler_flush;	
	/**
	 * Dot container whose child i corresponds to page i.
	 */
	private ViewGroup group;
	
	private BannerViewAdapter pagerAdapter;
	/**
	 * Filled off the UI thread and displayed by handler_flush; its size gates timer rotation.
	 */
	private List<ImageView> bannerViewList = new ArrayList<ImageView>();
	/**
	 * Index-aligned with the pages; shared by the default adapter and the later one.
	 */
	private ArrayList<String> remarks = new ArrayList<String>();
	/**
	 * URL-derived names from this sync, used to find stale local files.
	 */
	private List<String> fileNameList = new ArrayList<String>();
	
	/**
	 * Only the bundled default image, shown before the sync completes.
	 */
	private List<ImageView> bannerViewList_temp = new ArrayList<ImageView>();
	
	private int highlightedDot;// 高亮圆点位置
	private ViewPager adViewPager;// 轮播ViewPager
	
	/**
	 * Moves the pager to the index sent by the timer task, on the view's thread.
	 */
	private Handler handler;
	
	/**
	 * Null while detached, which is how onAttachedToWindow knows to build a new one.
	 */
	private Timer bannerTimer;
	private BannerTimerTask bannerTimerTask;
	
	//针对各个区域不同的广告图进行同名更新的标识区分
	private String typeFlag = "APP_OWNER_PUBLISH_VEHICLE_INDEXPIC";
	/**
	 * This banner's cache folder under FileUtil.SDPATH; typeFlag also prefixes its remark keys.
	 */
	private String imagePath = "ad" + File.separator + "app_owner_publish_vehicle_indexpic";
	

	public BannerView_CarInfo_Publish(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Must precede initView so the inflated children can be found.
		inflater.inflate(R.layout.carbannerview, this);
		initView(context);

		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				adViewPager.setCurrentItem(msg.what);
				super.handleMessage(msg);
			};
		};
		
		/// 开始轮播---间隔5s
		bannerTimer = new Timer();
		// First page change after 5 s, then every 5 s.
		bannerStartPlay();
	}

	public void initView(final Context context) {
		
		RelativeLayout view_pager_layout = (RelativeLayout) findViewById(R.id.view_pager_content);
		adViewPager = (ViewPager) findViewById(R.id.viewPager1);
		adViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		group = (ViewGroup) findViewById(R.id.iv_image);
		
		// 动态设置轮播区域大小
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Requires view_pager_layout's parent in carbannerview to be a LinearLayout.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view_pager_layout.getLayoutParams(); 
		
		//默认使用230dp的高度
		linearParams.height = CommonUtils.dip2px(context, 230);
		
		view_pager_layout.setLayoutParams(linearParams);
		
		//默认显示的一张图片
		ImageView default_adImage = new ImageView(context);
		InputStream is = null;
		try {
			is = context.getAssets().open("defaultADImage.png");
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			default_adImage.setImageBitmap(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The default page gets no dot, so dot updates do nothing until real images arrive.
		bannerViewList_temp.add(default_adImage);
		
		pagerAdapter = new BannerViewAdapter(context, bannerViewList_temp, remarks);
		adViewPager.setAdapter(pagerAdapter);
		
		
		
		// Replaces the adapter on the view's thread and adds one dot per image, with dot 0
		// highlighted to agree with highlightedDot = 0.
		handler_flush = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// The replacement adapter uses bannerViewList; the previous one only holds the
				// default image.
				pagerAdapter = new BannerViewAdapter(context, bannerViewList, remarks);
				adViewPager.setAdapter(pagerAdapter);
				
				//增加小圆点，并自动设置第一个圆点为强调的圆点
				for (int i = 0; i < bannerViewList.size(); i++) {
					ImageView bannerDotImageView = new ImageView(context);
					if (i == 0) {
						bannerDotImageView
								.setBackgroundResource(R.drawable.feature_point_cur);
					} else {
						bannerDotImageView
								.setBackgroundResource(R.drawable.feature_point);
					}
					group.addView(bannerDotImageView);
				}
				super.handleMessage(msg);
			};
		};
		
		// Runs network and disk work off the UI thread; on any exception the default image
		// remains.
		new Thread(new Runnable() {
			@Override
			public void run() {
				//车主发布车源区域轮播广告图的请求url
				String url = "http://m.banner-service.example/pic/repic?verifyCode=YOUR_VERIFY_CODE&picIndexType=" + typeFlag;
				
				AppClient appClient = new AppClient();
				try {
					// Expects a JSON object whose list array holds entries with url and remark.
					String res = appClient.get(url);
					JSONArray ja = new JSONObject(res).getJSONArray("list");
					
					//下载本地尚不存在的广告图，并保存对应的文字备注
					for(int i = 0; i < ja.length(); i++) {
						JSONObject jsonObject = ja.getJSONObject(i);
						String imageUrl = jsonObject.getString("url");					
						if (!StringUtil.isEmpty(imageUrl)) {
							// Keeps the text after the last slash, e.g. .../img/b2.jpg gives
							// b2.jpg; it is added before downloading, so a failed download still
							// counts as current.
							String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
							fileNameList.add(fileName);
							String remark = "";
							
							File imageFile = new File(FileUtil.SDPATH + imagePath
									+ File.separator + fileName);
							// Files already cached are neither downloaded again nor given a new
							// remark.
							if (!imageFile.exists()) {
								
								InputStream is = getImageStream(imageUrl);
								// Non-200 responses skip the entry without saving anything.
								if (is == null) {
									continue;
								}
								Bitmap bitmap = BitmapFactory.decodeStream(is);
								is.close();
								
								FileUtil.saveBitmap(bitmap, imagePath, fileName);
								// Stored under typeFlag plus file name, matching the key read
								// during display.
								remark = jsonObject.getString("remark");
								
								/**
								 * 通过保存一次就显示一次来只保存文件名就可以得到固定的文字备注
								 */
								SharedPreferencesUtil.saveData(context, typeFlag + fileName, remark);
							}
						}
					}
					
					//删除广告图中无效的路径资源（已修改服务器上的图片）
					
					File[] fileList = new File(FileUtil.SDPATH + imagePath).listFiles();
					// Cleanup only runs on a count mismatch, e.g. 2 server names and 3 local
					// files.
					if (fileNameList.size() != fileList.length) {
						fileList = new File(FileUtil.SDPATH + imagePath).listFiles();
						for (File file : fileList) {
							// True when no name from this sync matches the local file, so the file
							// and a preference entry are removed.
							boolean solo = true;
							String locaFileName = file.getName();
							for (String fileNameO : fileNameList) {
								if (locaFileName.equals(fileNameO)) {
									solo = false;
									break;
								}
							}
							if (solo) {
								file.delete();
								SharedPreferencesUtil.deletePreference(context, typeFlag + file.getName().substring(0, file.getName().lastIndexOf(".")));
							}
						}						
					}
					
					//将加载得到的链接对应的图片进行显示
					fileList = new File(FileUtil.SDPATH + imagePath).listFiles();
					// Pages follow File.listFiles order, which is not guaranteed to match the
					// server list order.
					for (File file : fileList) {
						/**
						 * bitmap添加到imageView中~~~
						 */
						ImageView imageView = new ImageView(context);
						imageView.setImageBitmap(ImageHelper.decodeSampledBitmapFromResource(file.toString()));

						bannerViewList.add(imageView);
						
						/**
						 * 通过保存一次就显示一次来只保存文件名就可以得到固定的文字备注
						 */
						String remark = (String) SharedPreferencesUtil.getData(context, typeFlag+file.getName());
						// Appending one remark per file keeps index i matched with page i.
						remarks.add(remark);
					}
					
					//封装消息对象并发送
					Message msg = new Message();
					msg.what = 0;
					// what is unused by the receiver; the message just signals completion.
					handler_flush.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/*******
	 * 开始轮播
	 */
	public void bannerStartPlay(){
		// Does nothing while detached, since the timer is null then.
		if (bannerTimer != null ) {
			if (bannerTimerTask != null) {
				// Prevents two tasks from driving the pager on one timer.
				bannerTimerTask.cancel();
			}
			bannerTimerTask = new BannerTimerTask();
			// A TimerTask cannot be scheduled twice, so a new instance is made each time.
			bannerTimer.schedule(bannerTimerTask, 5000, 5000);
		}
	}

	/*******
	 * 停止轮播
	 */
	public void bannerStopPlay(){
		// The timer itself survives, so playback can be restarted.
		if (bannerTimerTask != null) {
			bannerTimerTask.cancel();
		}
	}

	/**
	 * 重新显示时重启轮播（首次显示时构造方法已启动）
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Skipped on first attach because the constructor's timer is still set; only a reattach
		// after detach builds one.
		if (bannerTimer == null && handler != null) {
			bannerTimer = new Timer();
			bannerStartPlay();
		}
	}

	/**
	 * 移出窗口时停止轮播定时器，结束其线程
	 */
	@Override
	protected void onDetachedFromWindow() {
		if (bannerTimer != null) {
			// A cancelled Timer stops its thread and cannot schedule again, so the field is
			// nulled.
			bannerTimer.cancel();
			bannerTimer = null;
		}
		super.onDetachedFromWindow();
	}
	
	/**
	 * 定时切换到下一张轮播图片
	 */
	class BannerTimerTask extends TimerTask {
		public void run() {
			
			//首先将下次针对handler的消息进行初始化
			Message msg = new Message();
			
			// No rotation with zero or one image, including before the sync ends.
			if(bannerViewList.size() > 1) {
				int currentIndex = adViewPager.getCurrentItem();
				
				// Wraps from the last page to 0: with 4 images, index 3 goes to 0.
				if(currentIndex == bannerViewList.size() - 1) {
					msg.what = 0;
				}else {
					msg.what = currentIndex + 1;
				}
				
				// Hands the index to handler so the pager is changed on its own thread.
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * 通过流信息获取相应的图片资源
	 * @param path
	 * @return
	 * @throws Exception
	 */
	public InputStream getImageStream(String path) throws Exception {
		// Yields the body stream only for HTTP 200, otherwise null; closing it is the caller's
		// job.
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			return conn.getInputStream();
		}
		return null;
	}

	/**
	 * 滑动回调函数
	 * @param cur
	 */
	public void changePointView(int cur) {
		View newPointView = group.getChildAt(cur);
		// highlightedDot is the previously highlighted dot. It updates only when both dots exist, so
		// before dots are added, calls change nothing.
		View oldPointView = group.getChildAt(highlightedDot);
		if (newPointView != null && oldPointView != null) {
			ImageView newPointImageView = (ImageView) newPointView;
			ImageView oldPointImageView = (ImageView) oldPointView;
			newPointImageView
					.setBackgroundResource(R.drawable.feature_point_cur);
			oldPointImageView.setBackgroundResource(R.drawable.feature_point);
			highlightedDot = cur;
		}
	}

	/**
	 * 滑动回调监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int position) {
			// Called for both swipes and timer-driven page changes, keeping the dots in step.
			changePointView(position);
		}
	}
}
