/*
 * Shows a rotating image carousel in a ViewPager: it starts with one bundled asset image, then
 * swaps in images synced from a server list by a background thread. The worker fetches a JSON
 * list, downloads images not yet on disk, deletes local files no longer listed, and decodes every
 * remaining file into bannerViewList and remarks. It then messages handler_flush, which installs a
 * new adapter and builds the dot indicators on the view's thread. A Timer task advances the page
 * every five seconds through a second handler, and page-change callbacks move the highlighted dot.
 * The timer is created in the constructor, cancelled on detach and recreated on reattach.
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
public class BannerView_CarInfo extends LinearLayout {
	
	/**
	 * Created in initView on the constructing thread; the download thread sends it exactly one
	 * message, after both image and remark lists are complete.
	 */
	private Handler handler_flush;	
	/**
	 * Holds the dot indicators; child index i is the dot for page i, which changePointView relies
	 * on.
	 */
	private ViewGroup group;
	
	private BannerViewAdapter pagerAdapter;
	/**
	 * Filled by the download thread and then shown by handler_flush; its size also decides whether
	 * the timer task rotates at all.
	 */
	private List<ImageView> bannerViewList = new ArrayList<ImageView>();
	/**
	 * Entry i is the stored remark for page i. The same list object is given to both the default
	 * adapter and the later one.
	 */
	private ArrayList<String> remarks = new ArrayList<String>();
	/**
	 * Names taken from the server URLs during this sync; any local file not in it is treated as
	 * stale.
	 */
	private List<String> fileNameList = new ArrayList<String>();
	
	/**
	 * Holds only the bundled default image shown until the download finishes.
	 */
	private List<ImageView> bannerViewList_temp = new ArrayList<ImageView>();
	
	private int highlightedDot;// 高亮圆点位置
	private int currentItem = 0;// 图片位置
	private ViewPager adViewPager;// 轮播ViewPager
	
	/**
	 * Turns the timer's page index into setCurrentItem on the thread that built the view.
	 */
	private Handler handler;
	
	/**
	 * Null while detached; onAttachedToWindow uses that null to know a new timer is needed.
	 */
	private Timer bannerTimer;
	private BannerTimerTask bannerTimerTask;
	
	//针对各个区域不同的广告图进行同名更新的标识区分
	private String typeFlag = "APP_SHIPMENT_FIND_VEHICLE_INDEXPIC";
	/**
	 * Folder under FileUtil.SDPATH where this banner's images are cached; typeFlag both selects
	 * the server list and prefixes the remark keys.
	 */
	private String imagePath = "ad" + File.separator + "app_shipment_find_vehicle_indexpic";
	

	public BannerView_CarInfo(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflation must come before initView, whose findViewById calls need these children.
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
		// The first page change happens 5 s after construction, then every 5 s.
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
		// The cast requires view_pager_layout's parent in carbannerview to be a LinearLayout.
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
		// No dot is added for the default page, so changePointView finds no children until the
		// real list arrives.
		bannerViewList_temp.add(default_adImage);
		
		pagerAdapter = new BannerViewAdapter(context, bannerViewList_temp, remarks);
		adViewPager.setAdapter(pagerAdapter);
		
		
		
		// Runs on the thread that built the view. It swaps in the downloaded list and adds one dot
		// per image. Dot 0 is highlighted to match highlightedDot's starting value of 0.
		handler_flush = new Handler() {
			public void handleMessage(android.os.Message msg) {
				// A new adapter over bannerViewList replaces the default one, which only ever
				// holds bannerViewList_temp.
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
		
		// Network and disk work run off the UI thread; any exception ends the sync and the default
		// image stays.
		new Thread(new Runnable() {
			@Override
			public void run() {
				//货找车区域轮播广告图的请求url
				String url = "http://m.banner-service.example/pic/repic?verifyCode=YOUR_VERIFY_CODE&picIndexType=" + typeFlag;
				
				AppClient appClient = new AppClient();
				try {
					// The response must be a JSON object with a list array whose entries carry url
					// and remark strings.
					String res = appClient.get(url);
					JSONArray ja = new JSONObject(res).getJSONArray("list");
					
					//下载本地尚不存在的广告图，并保存对应的文字备注
					for(int i = 0; i < ja.length(); i++) {
						JSONObject jsonObject = ja.getJSONObject(i);
						String imageUrl = jsonObject.getString("url");					
						if (!StringUtil.isEmpty(imageUrl)) {
							// The name is the text after the last slash, e.g. a URL ending
							// /img/a1.png gives a1.png. It is recorded before the download, so it
							// counts as current even if that download fails.
							String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
							fileNameList.add(fileName);
							String remark = "";
							
							File imageFile = new File(FileUtil.SDPATH + imagePath
									+ File.separator + fileName);
							// Files already on disk are not downloaded again and their remark is
							// not rewritten.
							if (!imageFile.exists()) {
								
								InputStream is = getImageStream(imageUrl);
								// A non-200 response skips this entry; no file or remark is saved
								// for it.
								if (is == null) {
									continue;
								}
								Bitmap bitmap = BitmapFactory.decodeStream(is);
								is.close();
								
								FileUtil.saveBitmap(bitmap, imagePath, fileName);
								// The remark is stored under typeFlag plus the file name, the same
								// key the display loop reads back.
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
					// Cleanup runs only when the counts differ: e.g. 3 listed names and 4 local
					// files trigger it, while equal counts skip it.
					if (fileNameList.size() != fileList.length) {
						fileList = new File(FileUtil.SDPATH + imagePath).listFiles();
						for (File file : fileList) {
							// solo stays true when the local file matches no name from this sync,
							// marking it for deletion along with a preference entry.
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
					// Page order follows the directory listing order, which File.listFiles does
					// not guarantee to match the server order.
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
						// One remark per file keeps remarks index i aligned with page i.
						remarks.add(remark);
					}
					
					//封装消息对象并发送
					Message msg = new Message();
					msg.what = 0;
					// The receiver ignores what; the message only signals that both lists are
					// ready.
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
		// After onDetachedFromWindow the timer is null, so this call does nothing then.
		if (bannerTimer != null ) {
			if (bannerTimerTask != null) {
				// Cancelling the old task keeps two tasks from advancing the pager on the same
				// timer.
				bannerTimerTask.cancel();
			}
			bannerTimerTask = new BannerTimerTask();
			// A TimerTask can be scheduled only once, hence the fresh instance each time.
			bannerTimer.schedule(bannerTimerTask, 5000, 5000);
		}
	}

	/*******
	 * 停止轮播
	 */
	public void bannerStopPlay(){
		// Leaves the timer alive so bannerStartPlay can schedule again later.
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
		// On first attach the constructor's timer is still non-null, so only a reattach after
		// detach creates a new one.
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
			// Timer.cancel drops all scheduled tasks and ends its thread; a cancelled Timer cannot
			// schedule again, so the field is cleared.
			bannerTimer.cancel();
			bannerTimer = null;
		}
		super.onDetachedFromWindow();
	}
	
	/**
	 * 定时切换到下一张轮播图片
	 */
	class BannerTimerTask extends TimerTask {
		/**
		 * Runs on the timer's thread.
		 */
		public void run() {
			
			//首先将下次针对handler的消息进行初始化
			Message msg = new Message();
			
			// With zero or one image nothing rotates, which includes the time before the download
			// finishes.
			if(bannerViewList.size() > 1) {
				int currentIndex = adViewPager.getCurrentItem();
				
				// Wraps around: with 3 images, index 2 goes to 0 and index 1 goes to 2.
				if(currentIndex == bannerViewList.size() - 1) {
					msg.what = 0;
				}else {
					msg.what = currentIndex + 1;
				}
				
				// Sent to handler so setCurrentItem runs on the thread that owns the view.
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
		// Returns the open response body only for HTTP 200 and null for any other status; the
		// caller closes the stream.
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
		// highlightedDot holds the index of the highlighted dot. Before the dots exist, getChildAt
		// returns null and nothing changes. Example: moving from 0 to 1 highlights dot 1, clears
		// dot 0, and sets highlightedDot to 1.
		View newPointView = group.getChildAt(cur);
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
			// Fires for user swipes and for timer-driven setCurrentItem alike, so the dots follow
			// both.
			changePointView(position);
		}
	}
}
