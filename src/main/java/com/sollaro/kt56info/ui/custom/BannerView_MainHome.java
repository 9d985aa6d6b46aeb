/*
 * Shows an image carousel that advances on its own and caches its pictures from a server list in a
 * local directory. Construction inflates the layout, shows a bundled placeholder page and starts a
 * background thread. That thread downloads missing images, prunes cached files the list no longer
 * names, and loads every cached file into an ImageView with a matching remark. It then hands off
 * to handler_flush, which swaps in the real adapter on the UI thread and builds one indicator dot
 * per image. A Timer posts page indices to handler every five seconds, and window attach and
 * detach recreate or cancel that Timer.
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
public class BannerView_MainHome extends LinearLayout {

	private ViewPager adViewPager;
	private List<ImageView> bannerViewList = new ArrayList<ImageView>();
	/**
	 * Remark for each page, filled in the same order as bannerViewList, so index i of both lists
	 * describes the same image.
	 */
	private ArrayList<String> remarks = new ArrayList<String>();
	private BannerViewAdapter pagerAdapter;
	private Handler handler_flush;
	private ViewGroup group;
	/**
	 * File names from the server list in this sync; a cached file whose name is absent here gets
	 * deleted.
	 */
	private List<String> fileNameList = new ArrayList<String>();
	/**
	 * Holds only the placeholder page shown until the downloaded images are ready.
	 */
	private List<ImageView> bannerViewList_temp = new ArrayList<ImageView>();

	private Handler handler;
	private BannerTimerTask bannerTimerTask;
	private Timer bannerTimer;
	/**
	 * Index of the dot currently drawn as selected; dot i belongs to page i, and it starts at 0.
	 */
	private int highlightedDot;

	/**
	 * Serves as both the request parameter and the prefix of each remark key, so a file "a.jpg"
	 * keeps its remark under typeFlag + "a.jpg".
	 */
	private String typeFlag = "APP_NOT_LOGININDEXPIC";
	/**
	 * Cache directory, relative to FileUtil.SDPATH, holding this banner's downloaded images.
	 */
	private String imagePath = "ad" + File.separator
	+ "app_not_loginindexpic";

	/**
	 * Inflates nothing and leaves handler and bannerTimer null, so onAttachedToWindow starts no
	 * rotation for a view built this way.
	 */
	public BannerView_MainHome(Context context) {
		super(context);
	}

	public BannerView_MainHome(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.banner_view, this);
		initView(context);
		// Bound to the constructing thread's Looper, so page indices posted from the Timer thread
		// are applied to the pager on this thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				adViewPager.setCurrentItem(msg.what);
			}
		};
		bannerTimer = new Timer();
		// The first automatic page change comes five seconds after construction.
		bannerStartPlay();
	}
	
	/**
	 * The context must be an Activity, because it is cast to one to read display metrics.
	 */
	public void initView(final Context context) {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.view_pager_content);
		adViewPager = (ViewPager) findViewById(R.id.viewPager1);
		adViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		group = (ViewGroup) findViewById(R.id.iv_image);
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout
				.getLayoutParams();
		// Fixes the pager container at 120 dp, converted to pixels for this device.
		params.height = CommonUtils.dip2px(context, 120);
		layout.setLayoutParams(params);

		// 添加默认图片-------------------------begin-----------------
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
		// The bundled placeholder stays as the only page until the sync posts its message, or for
		// good if the sync fails.
		bannerViewList_temp.add(imageView);
		pagerAdapter = new BannerViewAdapter(context, bannerViewList_temp,
				remarks);
		adViewPager.setAdapter(pagerAdapter);
		// 添加默认图片-------------------------end-----------------

		handler_flush = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Runs after the background sync has filled bannerViewList and remarks, so the new
				// adapter is built over complete lists.
				int size = bannerViewList.size();
				
				pagerAdapter = new BannerViewAdapter(context, bannerViewList,
						remarks);
				adViewPager.setAdapter(pagerAdapter);
				
				// Appends one dot per loaded image to group; with three images they read selected,
				// normal, normal, which matches highlightedDot at 0.
				for (int i = 0; i < size; i++) {
					// 添加要显示的点
					ImageView pointImageView = new ImageView(context);
					// 第一个点为选中，其余未选中
					if (i == 0) {
						pointImageView
								.setBackgroundResource(R.drawable.feature_point_cur);
					} else {
						pointImageView
								.setBackgroundResource(R.drawable.feature_point);
					}
					group.addView(pointImageView);
				}
				super.handleMessage(msg);
			}
		};
		// Network and file work run off the UI thread; any exception ends the whole sync before
		// the flush message is sent.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String url = "http://m.banner-host.example/pic/repic?verifyCode=YOUR_VERIFY_CODE&picIndexType=" + typeFlag;
				AppClient appClient = new AppClient();
				try {
					String res = appClient.get(url);
					JSONObject jsonObject = new JSONObject(res);
					JSONArray ja = jsonObject.getJSONArray("list");
					InputStream is = null;
					Bitmap bitmap;
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jsonObject2 = ja.getJSONObject(i);
						String imageUrl = jsonObject2.getString("url");
						if(!StringUtil.isEmpty(imageUrl)){
							// The name is whatever follows the last slash, so a url ending in
							// "/pic/a.jpg" is cached as "a.jpg".
							String fileName = imageUrl.substring(imageUrl.lastIndexOf("/")+1);
							fileNameList.add(fileName);
							// 判断手机中是否存在该图片
							boolean exist = new File(FileUtil.SDPATH + imagePath
									+ File.separator + fileName).exists();
							// Only files not already cached are downloaded, so a cached image
							// keeps the remark stored when it was first saved.
							if (!exist) {
								is = getImageStream(imageUrl);
								if (is == null) {
									// A non-200 response skips the entry, and no file or remark is
									// written, though its name stays in fileNameList.
									continue;
								}
								bitmap = BitmapFactory.decodeStream(is);
								is.close();
								FileUtil.saveBitmap(bitmap, imagePath, fileName);

								// 保存remark注解值
								String remark = jsonObject2.getString("remark");
								SharedPreferencesUtil.saveData(context, typeFlag+fileName, remark);
							}
						}
					}
					// 来判断下本地目录是否多余了图片，即：删除该服务器已经删除的图片
					File[] fs = new File(FileUtil.SDPATH + imagePath)
							.listFiles();
					// Pruning runs only when the counts differ; three listed names against three
					// cached files count as in sync, and nothing is deleted.
					if (fileNameList.size() != fs.length) {
						fs = new File(FileUtil.SDPATH + imagePath).listFiles();
						for (File f : fs) {
							String name = f.getName();
							boolean isDelete = true;
							for (String fileNameO : fileNameList) {
								if (name.equals(fileNameO)) {
									isDelete = false;
									break;
								}
							}
							if (isDelete){
								f.delete();
								// Removes the deleted file's remark so no key outlives its image.
								SharedPreferencesUtil.deletePreference(context, typeFlag + f.getName());
							}
						}
					}

					// 将手机中的图片绑定到imageview中
					fs = new File(FileUtil.SDPATH + imagePath).listFiles();
					// Page order follows the directory listing, not the server list, and each
					// remark is looked up by file name so it stays paired with its image.
					for (File f : fs) {
						ImageView imageView = new ImageView(context);
						imageView
								.setImageBitmap(ImageHelper.decodeSampledBitmapFromResource(f
										.toString()));
						bannerViewList.add(imageView);
						
						//取图片对就的备注
						String remark = (String) SharedPreferencesUtil.getData(context, typeFlag + f.getName());
						remarks.add(remark);
					}

					Message msg = new Message();
					msg.what = 0;
					// Hands the filled lists to handler_flush for the adapter rebuild on the UI
					// thread.
					handler_flush.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * A TimerTask cannot be scheduled twice, so any earlier task is cancelled and a fresh one
	 * fires every 5000 ms after a 5000 ms delay. Nothing happens while bannerTimer is null, as
	 * after a detach.
	 */
	public void bannerStartPlay() {
		if (bannerTimer != null) {
			if (bannerTimerTask != null) {
				bannerTimerTask.cancel();
			}
			bannerTimerTask = new BannerTimerTask();
			bannerTimer.schedule(bannerTimerTask, 5000L,
					5000L);
		}
	}

	/**
	 * Cancels only the task; the Timer and its thread stay alive, so bannerStartPlay can schedule
	 * on it again.
	 */
	public void bannerStopPlay() {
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
		// The handler check skips views from the one-argument constructor, and bannerTimer is null
		// here only after a detach, since a cancelled Timer takes no new tasks.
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
			bannerTimer.cancel();
			// Setting it to null lets onAttachedToWindow see that a new Timer is needed.
			bannerTimer = null;
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Runs on the Timer thread, so it only picks the next page index and leaves the pager change
	 * to handler.
	 */
	class BannerTimerTask extends TimerTask {

		@Override
		public void run() {
			Message msg = new Message();
			// Zero or one image gives nothing to rotate. With three, pages go 0 to 1, 1 to 2, and
			// 2 wraps back to 0.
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

	// 将网图上下载的图片数据转换为inputstream输入流数据
	public InputStream getImageStream(String path) throws Exception {
		// Sends a GET with a 5 second connect timeout and returns the body stream, or null for any
		// status other than 200. The caller decodes and closes the stream.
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
	 * Passes each page selection, whether from a swipe or the timer, to changePointView so the
	 * dots follow the pager.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			//切换当前点的选中状态
			changePointView(arg0);
		}

	}
	
	/**
	 * 改变点视图
	 * @param newPosition 新位置
	 */
	public void changePointView(int newPosition){
		// Swaps the two dots and moves highlightedDot only when both dots exist. Going from 0 to
		// 2, dot 2 becomes selected and dot 0 normal. While group has no dots, both lookups return
		// null and nothing changes.
		View oldView = group.getChildAt(highlightedDot);
		View newView = group.getChildAt(newPosition);
		if(newView != null && oldView != null){
			ImageView newDot = (ImageView) newView;
			ImageView oldDot = (ImageView) oldView;
			newDot.setBackgroundResource(R.drawable.feature_point_cur);
			oldDot.setBackgroundResource(R.drawable.feature_point);
			highlightedDot = newPosition;
		}
		
	}
	
}
