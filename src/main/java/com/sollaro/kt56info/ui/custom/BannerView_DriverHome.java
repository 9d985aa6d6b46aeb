/*
 * Displays a paged advertisement banner that starts with a bundled default picture and later
 * replaces it with images named by a server JSON list. A background thread downloads only uncached
 * images into a local directory, stores each new image's remark in shared preferences, deletes
 * cached files the list no longer names, then loads every cached file into views and messages
 * handler_flush to swap the adapter and add indicator dots. A Timer task moves the page forward
 * every five seconds through a Handler, page changes update the dots through changePointView, and
 * attach and detach callbacks recreate or cancel the Timer.
 */
package com.sollaro.kt56info.ui.custom;

import android.annotation.SuppressLint;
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

@SuppressLint("HandlerLeak")
public class BannerView_DriverHome extends LinearLayout {

	/** 广告图片轮播控件 */
	private ViewPager adViewPager;
	/** 滚动图片View的集合 */
	private List<ImageView> bannerViewList = new ArrayList<ImageView>();
	/** 图片备注信息集合 */
	private ArrayList<String> remarks = new ArrayList<String>();
	/** 广告图片文件名集合 */
	private List<String> fileNameList = new ArrayList<String>();
	/**
	 * Placeholder list holding just the default image; while it is shown, bannerViewList is empty
	 * and the timer task sends no page changes.
	 */
	private List<ImageView> bannerViewList_temp = new ArrayList<ImageView>();
	/** 图片滚动当前图片下标 */
	private int highlightedDot;
	/** 图片轮播定时器 */
	private Timer bannerTimer;
	/** 用于控制图片轮播 */
	private Handler handler;
	/** 刷新UI,加载网络图 */
	private Handler handler_flush;
	/** 图片滚动任务 */
	private BannerTimerTask bannerTimerTask;
	/**
	 * Holds the indicator dots, indexed to match pager pages.
	 */
	private ViewGroup group;

	/** 图片适配器 */
	private BannerViewAdapter pagerAdapter;
	/**
	 * Becomes the picIndexType query value and the prefix for remark keys in shared preferences.
	 */
	private String typeFlag;
	/**
	 * Cache folder under FileUtil.SDPATH; anything in it is loaded as a banner page.
	 */
	private String imagePath;

	public BannerView_DriverHome(Context context) {
		super(context);

	}

	public BannerView_DriverHome(final Context context, AttributeSet attrs) {
		super(context, attrs);
		// Assigned before initView because the download thread it starts reads typeFlag and
		// imagePath.
		typeFlag = "APP_OWNER_INDEXPIC";
		imagePath = "ad" + File.separator + "app_owner_indexpic";

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.banner_view, this);

		initView(context);

		// 处理定时器传过来的页面切换任务
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				adViewPager.setCurrentItem(msg.what);
				super.handleMessage(msg);
			}

		};
		// 启动广告轮播
		bannerTimer = new Timer();
		// Starting here means the first onAttachedToWindow finds bannerTimer set and leaves it
		// alone.
		bannerStartPlay();

	}


	/**
	 * 初始化相关Data
	 */
	public void initView(final Context context) {
		
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.view_pager_content);
		adViewPager = (ViewPager) findViewById(R.id.viewPager1);
		// 页面切换时更新轮播小点
		adViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		group = (ViewGroup) findViewById(R.id.iv_image);
		
		DisplayMetrics dm = new DisplayMetrics();  
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm); 
        // Needs an Activity context for the cast above and a LinearLayout parent for
        // view_pager_content; the pager height is fixed at 120 dp in pixels.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        params.height = CommonUtils.dip2px(context, 120.0F);
        layout.setLayoutParams(params);

		// 缺省广告图集合
		ImageView imageView = new ImageView(context);
		InputStream is = null;
		try {
			is = context.getAssets().open("defaultADImage.png");
			Bitmap defaultBitmap = BitmapFactory.decodeStream(is);
			imageView.setImageBitmap(defaultBitmap);
		} catch (IOException e) {

			e.printStackTrace();
		}finally{
			try {
				is.close();
			} catch (IOException e) {
				
				e.printStackTrace();
			}
		}
		// 添加缺省广告图
		bannerViewList_temp.add(imageView);
		
		// 初始化适配器
		pagerAdapter = new BannerViewAdapter(context, bannerViewList_temp,
				remarks);
		adViewPager.setAdapter(pagerAdapter);
		handler_flush = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				// Executes on the constructing thread's looper; the adapter switches to the
				// downloaded views and the first dot is highlighted to agree with highlightedDot
				// starting at 0.
				pagerAdapter = new BannerViewAdapter(context,
						bannerViewList, remarks);
				adViewPager.setAdapter(pagerAdapter);
				for (int i = 0; i < bannerViewList.size(); i++) {
					ImageView dotView = new ImageView(context);

					if (i == 0) {
						dotView.setBackgroundResource(R.drawable.feature_point_cur);
					} else {
						dotView.setBackgroundResource(R.drawable.feature_point);
					}

					group.addView(dotView);

				}
				super.handleMessage(msg);
			}

		};
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String url = "http://banner.example/pic/repic?verifyCode=VERIFY_CODE_PLACEHOLDER&picIndexType="+typeFlag;
				AppClient appClient = new AppClient();
				try {
					String res = appClient.get(url);
					JSONObject json = new JSONObject(res);

					JSONArray ja = json.getJSONArray("list");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jsonObject = ja.getJSONObject(i);
						String imageUrl = jsonObject.getString("url");
						if (!StringUtil.isEmpty(imageUrl)) {
						String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
						// Added before downloading, so a listed name is kept as wanted even if its
						// download fails.
						fileNameList.add(fileName);
						File file = new File(FileUtil.SDPATH + imagePath
								+ File.separator + fileName);
						// A cached file skips both the download and the remark save, so remarks
						// are written only on first download.
						if (!file.exists()) {
							InputStream is = getImageStream(imageUrl);
							// A null stream means a non-200 reply; the entry is skipped.
							if (is == null) {
								continue;
							}
							Bitmap bitmap = BitmapFactory.decodeStream(is);
							is.close();
							FileUtil.saveBitmap(bitmap, imagePath,
									fileName);
							String remark = jsonObject.getString("remark");
							SharedPreferencesUtil.saveData(context,  typeFlag+ fileName, remark);							
						}
						}
						
					}

					File[] fileList1 = new File(FileUtil.SDPATH + imagePath).listFiles();
					// Deletion happens only on a count mismatch, e.g. two listed names against
					// three cached files deletes the file whose name is not listed.
					if (fileNameList.size()!= fileList1.length) {
						File[] fileList = new File(FileUtil.SDPATH + imagePath)
								.listFiles();
						for (File f : fileList) {
							boolean isDelete =true;
							String fileName = f.getName();
							for(String fileNameO : fileNameList){
								if(fileName.equals(fileNameO)){
									isDelete=false;
									break;
								}
							}
							if(isDelete){
								f.delete();
								SharedPreferencesUtil.deletePreference(context,typeFlag+f.getName().substring(0, f.getName().lastIndexOf(".")));
							} 
						}
					}
					

					// Page order is the order listFiles returns, which need not match the JSON
					// order.
					File[] fileList2 = new File(FileUtil.SDPATH+imagePath).listFiles();
					for (File f : fileList2) {
						ImageView imageView = new ImageView(context);
						imageView.setImageBitmap(ImageHelper
								.decodeSampledBitmapFromResource(f.toString()));
						bannerViewList.add(imageView);
						String remark = (String)SharedPreferencesUtil.getData(context, typeFlag+ f.getName());
						// 获取广告图备注
						remarks.add(remark);
					}
					Message msg = new Message();
					msg.what = 0;
					// The message carries no data the handler reads; it only signals that the
					// lists are ready.
					handler_flush.sendMessage(msg);
					
				} catch (Exception e) {

					// On any exception no message is sent, leaving the default picture and no
					// dots.
					e.printStackTrace();
				}
			}
		}).start();
		
	}

	/**
	 * 开始广告轮播
	 */
	public void bannerStartPlay() {
		// After detach bannerTimer is null, so nothing is scheduled until the view is attached
		// again.
		if (bannerTimer != null) {
			// 如果定时器任务存在，则停止
			if (bannerTimerTask != null) {
				bannerTimerTask.cancel();
			}
			// 创建定时器任务对象
			bannerTimerTask = new BannerTimerTask();
			// 指定定时器任务，5秒之后执行，每5秒执行一次
			bannerTimer.schedule(bannerTimerTask, 5 * 1000, 5 * 1000);
		}
	}

	/**
	 * 停止广告轮播
	 */
	public void bannerStopPlay() {
		// The Timer itself is kept, allowing bannerStartPlay to reschedule later.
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
		// The handler check keeps views built with the one-argument constructor from starting a
		// timer.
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
			// Cancel stops the timer thread and a cancelled Timer cannot take new tasks, hence the
			// reset to null.
			bannerTimer.cancel();
			bannerTimer = null;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * 图片的定时任务
	 * 
	 */
	class BannerTimerTask extends TimerTask {

		@Override
		public void run() {

			Message msg = new Message();
			// Rotation needs at least two pages; with 4 pages, index 3 wraps to 0 and any other
			// index advances by one.
			if (bannerViewList.size() > 1) {
				int currentIndex = adViewPager.getCurrentItem();
				if (currentIndex == bannerViewList.size() - 1) {
					msg.what = 0;
				} else {
					msg.what = currentIndex + 1;
				}
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * 根据path获取服务器图片
	 */
	public InputStream getImageStream(String path) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		// Only an HTTP 200 yields a stream; other status codes return null to the caller.
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			return conn.getInputStream();
		}
		return null;
	}

	/**
	 * 广告布局的监听
	 * 
	 */
	public class MyOnPageChangeListener implements
			android.support.v4.view.ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Swipes and timer-driven moves both update the dots here.
			changePointView(position);
		}
	}

	/**
	 * 动态改变轮播小点的背景
	 * 
	 * @param cur
	 */
	public void changePointView(int cur) {
		// E.g. highlightedDot 1 and cur 3: dot 3 gets the current drawable, dot 1 the plain one,
		// and highlightedDot becomes 3.
		View curView = group.getChildAt(highlightedDot);
		View view = group.getChildAt(cur);

		// Returns early while no dots exist yet or when either index is beyond the dot count.
		if (view == null || curView == null) {
			return;
		}
		ImageView iv = (ImageView) view;
		ImageView curIv = (ImageView) curView;
		iv.setBackgroundResource(R.drawable.feature_point_cur);
		curIv.setBackgroundResource(R.drawable.feature_point);
		highlightedDot = cur;
	}

	
}
